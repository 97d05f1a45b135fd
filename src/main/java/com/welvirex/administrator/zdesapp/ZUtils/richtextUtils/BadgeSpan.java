/*
 * A background-colour span whose updateDrawState ignores the colour given to its constructors and
 * sets the paint's background colour from a fixed parsed colour string.
 */
package com.welvirex.administrator.zdesapp.ZUtils.richtextUtils;

import android.graphics.Color;
import android.os.Parcel;
import android.text.TextPaint;
import android.text.style.BackgroundColorSpan;

public class BadgeSpan extends BackgroundColorSpan {
    public BadgeSpan(int color) {
        super(color);
    }
    public BadgeSpan(Parcel src) {
        super(src);
    }
    @Override
    public void updateDrawState(TextPaint ds) {
        ds.bgColor = Color.parseColor("#");//只要改变这一个就可以了
    }
}
