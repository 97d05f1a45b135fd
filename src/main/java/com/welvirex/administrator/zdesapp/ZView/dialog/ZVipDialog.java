/*
 * Shows a dialog that cannot be cancelled by back or an outside touch, telling the user a feature
 * needs VIP and offering cancel, buy and view-benefits buttons. Each button forwards to an
 * OnResult whose default methods finish the activity, open MainVIPActivity or open the benefits
 * web page, so callers override only the reactions they want to change.
 */
package com.welvirex.administrator.zdesapp.ZView.dialog;

import android.view.View;

import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.ZLang.YIntent;
import com.welvirex.administrator.zdesapp.ZLang.ZIntent;
import com.welvirex.administrator.zdesapp.ZView.YYRDialog.YAlertDialog;
import com.welvirex.administrator.zdesapp.ZView.YYRDialog.YDialog;
import com.welvirex.administrator.zdesapp.layout.vip.MainVIPActivity;
import com.welvirex.administrator.zdesapp.okHttp.utils.ZWebsites;

/**
 * 功能：点击事件 -- 需要VIP
 */

public class ZVipDialog {


    public static void show(final String content, final android.app.Activity activity, final OnResult listener_) {
        OnResult listener = listener_;
        // A null listener is replaced by an instance with every default, so each button always has
        // a handler.
        if (listener == null) {
            listener = new OnResult() {
            };
        }
        // listener is reassigned above and so is not effectively final, and anonymous classes can
        // only capture it through this final copy.
        final OnResult finalListener = listener;
        // With cancelable(false), only the buttons react. The neutral handler does not dismiss, so
        // the dialog is still showing after onOther runs.
        new YAlertDialog.Builder(activity)
                .content(content)
                .cancelable(false)
                .onNegative(new YDialog.OnNegativeListener() {
                    @Override
                    public void onClick(YDialog dialog, View view) {
                        dialog.dismiss();
                        finalListener.onCancelBuyVIP(activity);
                    }
                })
                .onPositive(R.string.yyr_goto_buy_vip, new YDialog.OnPositiveListener() {
                    @Override
                    public void onClick(YDialog dialog, View view) {
                        dialog.dismiss();
                        finalListener.onGotoBuyVIP(activity);
                    }
                })
                .onNeutralBottom("查看VIP权益", new YDialog.OnNeutralListener() {
                    @Override
                    public void onClick(YDialog dialog, View view) {
                        finalListener.onOther(activity);
                    }
                })
                .show();
    }


    public static void onActicleVip(android.app.Activity activity, OnResult listener) {
        // The number 5 fills the format argument of the yyr_not_vip_article string resource.
        show(activity.getString(R.string.yyr_not_vip_article, 5),
                activity,
                listener);
    }

    /**
     * Abstract but with no abstract methods, so an empty subclass is valid, as show() builds one
     * for a null listener.
     */
    public static abstract class OnResult {
        public void onCancelBuyVIP(android.app.Activity activity) {
            // By default, declining VIP closes the calling activity.
            activity.finish();
        }

        public void onGotoBuyVIP(android.app.Activity activity) {
            YIntent.go(activity, MainVIPActivity.class);
        }


        public void onOther(android.app.Activity activity) {
            ZIntent.gotoWebActivity(activity, ZWebsites.getVipWelfare);

        }
    }


}
