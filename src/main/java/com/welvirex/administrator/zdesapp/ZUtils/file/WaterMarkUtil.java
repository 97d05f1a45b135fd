/*
 * Renders a laid-out view to a bitmap and stamps a line of text on it. getBitmap draws the first
 * child of a LinearLayout onto an RGB_565 bitmap with a white background, then hands it to the
 * three-argument addTextWatermark, which centres fixed text near the bottom. Every
 * addTextWatermark overload draws on a mutable copy and returns that copy; the first two recycle
 * the source on success, the third only when asked, so callers must not touch a recycled source.
 * On an exception each overload returns the source instead.
 */
package com.welvirex.administrator.zdesapp.ZUtils.file;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;

import com.welvirex.administrator.zdesapp.ZLang.ZString;

public class WaterMarkUtil {

    public static Bitmap getBitmap(LinearLayout linearLayout){
        if(linearLayout!=null){

            // Only the first child is captured; its current width and height set the bitmap size,
            // so it must already be laid out, since a zero size makes createBitmap throw.
            View view = linearLayout.getChildAt(0);

            int h = view.getHeight();
            // The white background is set on the child itself and stays after the capture; without
            // it, transparent areas would come out black, as RGB_565 has no alpha channel.
            view.setBackgroundColor(Color.parseColor("#ffffff"));
            Bitmap bmp = Bitmap.createBitmap(view.getWidth(), h , Bitmap.Config.RGB_565);
            Canvas c = new Canvas(bmp);
            view.draw(c);
            // Paint.setTextSize takes pixels, so 24 means 24 pixels whatever the screen density.
            Bitmap bitmap = addTextWatermark(bmp,"— 来自择地而生的分享 —",24);
            // On success addTextWatermark has already recycled bmp and returned a different
            // bitmap, so nothing happens here; on failure it returns bmp itself, and the bmp !=
            // bitmap test keeps that returned bitmap alive.
            if(bmp!=null&&bmp!=bitmap&&!bmp.isRecycled()){
                bmp.recycle();
                bmp=null;
            }
            return bitmap;
        }
        return null;
    }

    // 文字水印制作
    public static Bitmap addTextWatermark(Bitmap src, String content, int textSize) {
        if (src == null&&content==null) {
            return src;
        }
        try {
            // 获取原始图片的宽与高
            int mSrcWidth = src.getWidth();
            int mSrcHeight = src.getHeight();

            // 创建一个bitmap
            Bitmap mBitmap = src.copy(src.getConfig(), true);

            // 在canvas上绘制一个已存在的Bitmap。这样,dstBitmap就成了src的一个拷贝
            // new一个Canvas，在拷贝的dstBitmap上绘图

            Canvas mCanvas = new Canvas(mBitmap);

            // 配置画笔
            Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mPaint.setColor(Color.BLACK);
            mPaint.setTextSize(textSize);
            mPaint.setAlpha(255);
            mPaint.setTypeface(Typeface.DEFAULT);

            Rect bounds = new Rect();
            // bounds receives the text's pixel extent at this paint size, used below for centring
            // and for the bottom offset.
            mPaint.getTextBounds(content, 0, content.length(), bounds);

            // Centres the text horizontally: a 720-pixel-wide image with text 300 pixels wide
            // starts at (720 - 300) / 2 = 210.
            int mWidthPixels = (mSrcWidth - bounds.width()) / 2; // 水印文字起始位置
            int mRightTop = 10; // 换行起始位置
            // The baseline sits the text height plus 10 pixels above the bottom edge: for height
            // 1000 and text height 24 that is 1000 - 24 - 10 = 966.
            mCanvas.drawText(content, mWidthPixels, mSrcHeight - bounds.height() - mRightTop, mPaint);

            // Recycling here means the caller's original bitmap is unusable after a successful
            // call.
            if (!src.isRecycled()) {
                src.recycle();
            }
            return mBitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception, giving back the source, which this method has not
        // recycled.
        return src;
    }



    /**
     * 文字水印制作
     *
     * @param src
     * 原始图片
     * @param content
     * 目标文字
     * @param textSize
     * 文字size
     * @param x
     * 文字所绘制位置坐标
     * @param y
     * 文字所绘制位置坐标
     */
    public static Bitmap addTextWatermark(Bitmap src, String content, int textSize, float x, float y) {
        if (src == null && !ZString.isNotNull(content)) {
            return src;
        }
        try {
            // 创建一个bitmap
            Bitmap mBitmap = src.copy(src.getConfig(), true);

            // 在canvas上绘制一个已存在的Bitmap。这样,dstBitmap就成了src的一个拷贝
            // new一个Canvas，在拷贝的dstBitmap上绘图

            Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            Canvas mCanvas = new Canvas(mBitmap);

            // 配置画笔
            mPaint.setColor(Color.parseColor("#80000000"));
            mPaint.setTextSize(textSize);
            Rect bounds = new Rect();
            mPaint.getTextBounds(content, 0, content.length(), bounds);

            // x is the left edge and y the text baseline, so a y near 0 puts most of the glyphs
            // above the visible area.
            mCanvas.drawText(content, x, y, mPaint);

            // As in the centred overload, the caller's source bitmap is recycled after a
            // successful draw.
            if (!src.isRecycled()) {
                src.recycle();
            }
            return mBitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return src;
    }

    /**
     * 文字水印制作
     *
     * @param src
     * 原始图片
     * @param content
     * 目标文字
     * @param textSize
     * 文字size
     * @param textColor
     * 文字颜色
     * @param x
     * 文字所绘制位置坐标
     * @param y
     * 文字所绘制位置坐标
     */
    public static Bitmap addTextWatermark(Bitmap src, String content, int textSize, int textColor, float x, float y, boolean isRecycle) {
        // Unlike the other overloads, a null source gives null, and isRecycle decides whether the
        // source is recycled, so passing false lets the caller keep using it.
        if (src == null) {
            return null;
        }
        Bitmap mBitmap = null;
        try {
            // 创建一个bitmap
            mBitmap = src.copy(src.getConfig(), true);

            // 在canvas上绘制一个已存在的Bitmap。这样,dstBitmap就成了src的一个拷贝
            // new一个Canvas，在拷贝的dstBitmap上绘图

            Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            Canvas mCanvas = new Canvas(mBitmap);

            // 配置画笔
            mPaint.setColor(textColor);
            mPaint.setTextSize(textSize);
            Rect bounds = new Rect();
            mPaint.getTextBounds(content, 0, content.length(), bounds);

            // The text is drawn in the caller's colour at the given left edge and baseline.
            mCanvas.drawText(content, x, y, mPaint);
            if (isRecycle && !src.isRecycled()) {
                src.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On an exception the source comes back unrecycled whatever isRecycle says.
            return src;
        }
        return mBitmap;
    }




}
