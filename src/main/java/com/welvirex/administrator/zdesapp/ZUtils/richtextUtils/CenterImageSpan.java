/*
 * Draws an image span centred on the text around it. getSize gives the drawable's right bound as
 * width and, when the layout passes font metrics, rewrites them so the line makes room for the
 * image. draw then shifts the canvas so the image's middle sits midway between the font's ascent
 * and descent.
 */
package com.welvirex.administrator.zdesapp.ZUtils.richtextUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenterImageSpan extends ImageSpan {
    private static final int ALIGN_FONTCENTER = 2;
    public CenterImageSpan(Drawable d) {
        super(d, ALIGN_FONTCENTER);
    }

    public CenterImageSpan(Context context, Bitmap bitmap) {
        super(context, bitmap, ALIGN_FONTCENTER);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();//得到drawable对象，即要插入的图片
        canvas.save();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // The default case rests the image on the line bottom, and the baseline case lifts it by
        // the descent. For centring, baseline 100, ascent -40 and descent 10 give (10+200-40)/2 =
        // 85; a drawable bottom of 60 gives 55, so it spans 55 to 115.
        int transY = bottom - b.getBounds().bottom;
        if (mVerticalAlignment == ALIGN_BASELINE) {
            transY -= fm.descent;
        } else if (mVerticalAlignment == ALIGN_FONTCENTER) {
            transY = (fm.descent + y + y + fm.ascent) / 2
                    - b.getBounds().bottom / 2;
        }
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        if (fm != null) {// 按图片高度调整字体度量，使图片相对文字居中
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;

            // Drawable height 60 and font height 50 give 18 and 42, so ascent -42 and descent 18
            // span exactly the image height.
            int top = drHeight / 2 - fontHeight / 4;
            int bottom = drHeight / 2 + fontHeight / 4;

            fm.ascent = -bottom;
            fm.top = -bottom;
            fm.bottom = top;
            fm.descent = top;
        }

        return rect.right;
    }
}
