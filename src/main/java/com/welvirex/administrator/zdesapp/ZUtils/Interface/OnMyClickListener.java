/*
 * Wraps click handling so each click first passes the view to ZViewUtils.Delayed, then calls
 * onMyClick.
 */
package com.welvirex.administrator.zdesapp.ZUtils.Interface;

import android.view.View;

import com.welvirex.administrator.zdesapp.ZViewUtil.ZViewUtils;

public abstract class OnMyClickListener implements View.OnClickListener{

    @Override
    public void onClick(View view) {
        ZViewUtils.Delayed(view);
        onMyClick(view);
    }

    public abstract void onMyClick(View view);
}
