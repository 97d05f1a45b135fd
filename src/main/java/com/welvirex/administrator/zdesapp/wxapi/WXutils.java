/*
 * Turns a bitmap into lossless PNG bytes for a WeChat thumbnail.
 */
package com.welvirex.administrator.zdesapp.wxapi;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 微信分享工具
 */
public class WXutils {

    /**
     * 图片转成字节数组（微信缩略图），needRecycle 为 true 时回收原图
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        // Recycling comes only after compress has written the bytes, so the returned array stays
        // complete. bmp must not be drawn afterwards.
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }
}
