package com.welvirex.administrator.zdesapp.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Picture files of the older editor, written from its callers.
 */
public class PicFileUtils {
    private Context context;

    public PicFileUtils(Context context) {
        this.context = context;
    }

    public boolean hasSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** The app's external cache folder, or its internal one when there is none. */
    public String getDiskCacheDir() {
        File dir = hasSdcard() ? context.getExternalCacheDir() : null;
        return (dir != null ? dir : context.getCacheDir()).getPath();
    }

    /** The bitmap as base64 JPEG text. */
    public String bitmapString(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
