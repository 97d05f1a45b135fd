package com.welvirex.administrator.zdesapp.ZUtils.richtextUtils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * Draws the covered text inside a rounded stroke border. The span's width grows by the radius and
 * horizontal padding.
 */
public class BorderToTopSpan extends ReplacementSpan {
    private int color;//边框颜色
    private int width = 1;//边框厚度
    private float left = 2;//字符左边距
    private float top = 2;//字符上边距
    private float right = 2;//字符右边距
    private float bottom = 2;//字符底边距
    private int radius;//边框圆角角度
    private int size;//宽度

    public BorderToTopSpan(int color, int radius) {
        super();
        this.color = color;
        this.radius = radius;
    }
    public void setPadding(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * Has the side effect of storing size, which draw uses as the border's right edge, so draw
     * depends on this having run first. fm is left untouched, so the line height does not grow for
     * the border. Example: text 40px, radius 4, left and right 2 each gives a size of 48 and a
     * return of 53.
     */
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // 计算指定范围内的文字的长度加上左右边距
        size = (int) (paint.measureText(text, start, end) + radius * 2 + left + right);
        return size + 5;
    }
    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // Color and stroke width are saved here and put back later, because the Paint is shared
        // with the rest of the text.
        int color = paint.getColor();
        float StrokeWidth = paint.getStrokeWidth();
        paint.setColor(this.color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(this.width);
        paint.setAntiAlias(true);
        paint.getFontMetricsInt();
        // ints is the text height, and top1 equals the line top plus descent. For example, an ascent
        // of -30 and a descent of 8 give ints 38 and top1 8 on a line whose top is 0.
        Float ints = paint.descent() - paint.ascent();
        float top1 = top + ints + paint.ascent();
        RectF rectF;
        //画边框
        rectF = new RectF(x + 2.5f, top1 + 2.5f, x + size, top1 + ints + this.bottom + this.top + radius * 2);
        canvas.drawRoundRect(rectF, radius, radius, paint);
        paint.setStyle(Paint.Style.FILL);//letter是全部填充
        paint.setStrokeWidth(StrokeWidth);
        // The baseline is worked out from the line top, ints, radius, width and top padding rather
        // than from y, so it sits inside the border.
        canvas.drawText(text, start, end, x + radius + width + this.left,    //调整字符的左右位置
                top + ints + radius + width + this.top, paint);       // 调整字符的顶部位置
        // 恢复颜色
        paint.setColor(color);
    }
}
