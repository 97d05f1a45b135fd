/*
 * Shows a non-cancelable alert about VIP benefits with three actions: the negative button only
 * closes it, the positive button opens MainVIPActivity, and the neutral bottom button opens the
 * ZWebsites.getVipWelfare page through the app's web activity. Each handler dismisses the dialog
 * before it navigates.
 */
package com.welvirex.administrator.zdesapp.ZView.dialog;

import android.content.Context;
import android.view.View;

import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.ZLang.YIntent;
import com.welvirex.administrator.zdesapp.ZLang.ZIntent;
import com.welvirex.administrator.zdesapp.ZView.YYRDialog.YAlertDialog;
import com.welvirex.administrator.zdesapp.ZView.YYRDialog.YDialog;
import com.welvirex.administrator.zdesapp.layout.vip.MainVIPActivity;
import com.welvirex.administrator.zdesapp.okHttp.utils.ZWebsites;

public class ZDialogUtils {

    /**
     * The context is final so the anonymous handlers can launch screens with it after the builder
     * has used it.
     */
    public static void showVip(final Context context) {
        new YAlertDialog.Builder(context)
                .title(R.string.yyr_vip_benefit_h)
                .content(R.string.yyr_vip_benefit_p)
                .cancelable(false)
                .onNegative(new YDialog.OnNegativeListener() {
                    @Override
                    public void onClick(YDialog dialog, View which) {
                        dialog.dismiss();
                    }
                })
                .onPositive(R.string.yyr_goto_buy_vip, new YDialog.OnPositiveListener() {
                    @Override
                    public void onClick(YDialog dialog, View which) {
                        dialog.dismiss();
                        YIntent.go(context, MainVIPActivity.class);
                    }
                })
                .onNeutralBottom("\u67e5\u770bVIP\u6743\u76ca", new YDialog.OnNeutralListener() {
                    @Override
                    public void onClick(YDialog dialog, View which) {
                        dialog.dismiss();
                        ZIntent.gotoWebActivity(context, ZWebsites.getVipWelfare);
                    }
                })
                .show();
    }

}
