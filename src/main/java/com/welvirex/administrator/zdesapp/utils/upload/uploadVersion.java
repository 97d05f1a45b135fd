package com.welvirex.administrator.zdesapp.utils.upload;

import android.app.Activity;
import android.content.Intent;

import androidx.core.content.FileProvider;

import com.welvirex.administrator.zdesapp.okHttp.utils.DownloadOkhttp;

import java.io.File;

/**
 * The older version's update download, written from its caller on DownloadOkhttp: fetches the
 * apk into the cache folder, then asks the system to install it (as ZVersion does).
 */
public class uploadVersion {

    public static void upload(String url, final Activity activity) {
        new DownloadOkhttp(activity, url, activity.getCacheDir().getPath(), "zdes.apk", new DownloadOkhttp.OnDownloadCall() {
            @Override
            public void onSuccess(File file, String filePath) {
                Intent intent = new Intent(Intent.ACTION_VIEW).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(FileProvider.getUriForFile(activity,
                        "com.welvirex.administrator.zdesapp.fileprovider", file), "application/vnd.android.package-archive");
                activity.startActivity(intent);
            }

            @Override
            public void onFailed(Exception e, String filePath) {
                e.printStackTrace();
            }
        }).down();
    }
}
