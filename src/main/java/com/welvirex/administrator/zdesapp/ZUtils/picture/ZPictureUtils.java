package com.welvirex.administrator.zdesapp.ZUtils.picture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;

import com.welvirex.administrator.zdesapp.ZUtils.file.ZFileUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片工具: base64 of a picture, a bitmap from a resource, a shareable Uri of a bitmap, saving a picture.
 */
public class ZPictureUtils {

    /**
     * 失败返回 null
     */
    public static String getBase64FormPath(String path) {
        try {
            return getBase64(new FileInputStream(path));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getBase64FormUri(Context context, Uri uri) {
        try {
            return getBase64(context.getContentResolver().openInputStream(uri));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String getBase64(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        }
    }

    public static Bitmap getBitmapFormID(Context context, int id) {
        return BitmapFactory.decodeResource(context.getResources(), id);
    }

    /**
     * 图片存入缓存目录，返回 FileProvider 的 Uri
     */
    public static Uri getUriFormBitmap(Context context, Bitmap bitmap) {
        File file = onSaveBitmap(bitmap, new File(context.getCacheDir(), "share"));
        return file == null ? null : ZFileUtil.getUriFromPath(context, file);
    }

    /**
     * 保存图片到相册目录，失败返回 null
     */
    public static File onSavePicture(Context context, Bitmap bitmap) {
        return onSaveBitmap(bitmap, context.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
    }

    private static File onSaveBitmap(Bitmap bitmap, File dir) {
        if (bitmap == null || dir == null || !(dir.isDirectory() || dir.mkdirs())) {
            return null;
        }
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
