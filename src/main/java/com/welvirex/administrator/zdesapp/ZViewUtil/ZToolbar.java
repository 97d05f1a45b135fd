package com.welvirex.administrator.zdesapp.ZViewUtil;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.StringRes;

import com.welvirex.administrator.zdesapp.utils.myView.MyBarView;

/**
 * 标题栏: the toolbar used as the action bar, with a centred title and a right-hand text button (MyBarView's).
 */
public class ZToolbar extends MyBarView {

    public ZToolbar(Context context) {
        super(context);
    }

    public ZToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCenterTitle(@StringRes int Rid) {
        setMyCenterTitle(Rid);
    }

    public void setCenterTitle(CharSequence text) {
        setMyCenterTitle(text);
    }

    public void setCenterTextSize(int size) {
        setMyCenterTextSize(size);
    }
}
