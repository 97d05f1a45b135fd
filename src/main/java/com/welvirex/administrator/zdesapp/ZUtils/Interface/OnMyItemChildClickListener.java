/*
 * Item-child click wrapper: after ZViewUtils.Delayed, the view's tag is cast to int as the
 * position, so each view needs an Integer tag.
 */
package com.welvirex.administrator.zdesapp.ZUtils.Interface;

import android.view.View;

import com.welvirex.administrator.zdesapp.ZViewUtil.ZViewUtils;

public abstract class OnMyItemChildClickListener implements View.OnClickListener{


    @Override
    public void onClick(View v) {
        ZViewUtils.Delayed(v);
        OnMyItemChildClick((int) v.getTag(), v);
    }

    public abstract void OnMyItemChildClick(int position, View view);
}
