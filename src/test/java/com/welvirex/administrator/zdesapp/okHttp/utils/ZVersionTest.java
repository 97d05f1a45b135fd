package com.welvirex.administrator.zdesapp.okHttp.utils;

import static com.welvirex.administrator.zdesapp.okHttp.ServerTestHelper.await;
import static com.welvirex.administrator.zdesapp.okHttp.ServerTestHelper.server;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.welvirex.administrator.zdesapp.ZUtils.system.ZVersion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

@RunWith(RobolectricTestRunner.class)
public class ZVersionTest {

    /** The version request names the server's release, whose APK then downloads at the size given. */
    @Test
    public void versionAndApk() throws Exception {
        server();
        Activity a = Robolectric.buildActivity(Activity.class).get();
        BlockingQueue<Object> q = new LinkedBlockingQueue<>();
        new ZVersion.Upload(a).getIsUpdate(new ZVersion.OnUpdateEnableCall() {
            @Override
            protected void onCall(ZVersion.Model model) {
                q.add(model);
            }
        });
        ZVersion.Model v = (ZVersion.Model) await(q);
        assertEquals("2.0.0", v.getNewVersion());
        new DownloadOkhttp(a, v.getApkFileUrl(), a.getCacheDir().getPath(), "zdes.apk", new DownloadOkhttp.OnDownloadCall() {
            @Override
            public void onSuccess(File file, String path) {
                q.add(file);
            }

            @Override
            public void onFailed(Exception e, String path) {
                q.add(path);
            }
        }).down();
        assertEquals(Long.parseLong(v.getApkSize()), ((File) await(q)).length());
    }
}
