/*
 * Checks a user's VIP status with an HTTP query and reports the outcome through an OnResult
 * callback. queryIsVip reads user_level from the response body and lets the callback's onResult
 * decide whether the check passes. It then calls onSuccess or onFailure. By default onResult
 * passes any level above 0, and onFailure opens the ZVipDialog VIP dialog. queryIsArticleVip
 * reuses queryIsVip with its own rule, which also passes users with fewer than 5 articles. It
 * forwards every callback, including the dialog's buy and cancel ones, to the caller's OnResult.
 */
package com.welvirex.administrator.zdesapp.ZUtils.vip;

import android.app.Activity;

import com.welvirex.administrator.zdesapp.ZLang.ZJson;
import com.welvirex.administrator.zdesapp.ZView.dialog.ZVipDialog;
import com.welvirex.administrator.zdesapp.model.OkhttpModel;
import com.welvirex.administrator.zdesapp.okHttp.my.ZMeOkhttps;
import com.welvirex.administrator.zdesapp.okHttp.utils.ZOkhttpUtil;

public class VipUtils {


    public static abstract class OnResult extends ZVipDialog.OnResult {
        /**
         * Both the raw body and the parsed level are passed in, so a subclass can decide on other
         * fields of the same response.
         */
        public boolean onResult(String data, int vipLevel) { //返回true验证成功
            if (vipLevel > 0) return true;
            return false;
        }

        public void onSuccess(int vipLevel) {
        }

        public void onFailure(Activity activity, int vipLevel) {
            ZVipDialog.onActicleVip(activity, this);
        }
    }


    public static void queryIsVip(final Activity doc, final OnResult result) {
        final Activity activity = doc;

        new ZMeOkhttps(doc).queryDataOkHttp(new ZOkhttpUtil.OnOkhttpAsyncResult() {
            @Override
            public void onResult(final OkhttpModel okhttpModel) {
                // With no callback the response is dropped without being parsed.
                if (result == null) return;
                try {
                    // A missing user_level reads as 0, which the default rule treats as not VIP.
                    // An exception while parsing ends in onFailure with level 0.
                    final int vipLevel = new ZJson.Builder(okhttpModel.getBody()).getInt("user_level", 0);
                    if (result.onResult(okhttpModel.getBody(), vipLevel)) {
                        result.onSuccess(vipLevel);
                    } else {
                        result.onFailure(activity, vipLevel);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    result.onFailure(activity, 0);
                }
            }
        });

    }


    // VIP 用户或文章数少于 5 的用户验证通过
    public static void queryIsArticleVip(final Activity doc, final OnResult result) {
        final Activity activity = doc;

        queryIsVip(doc, new OnResult() {
            @Override
            public boolean onResult(String data, int vipLevel) {
                if (vipLevel > 0) return true;
                try {
                    // A missing userarticle reads as 9999, so it never passes this branch. For
                    // example, 3 passes and 5 does not.
                    int article = new ZJson.Builder(data).getInt("userarticle", 9999);
                    if (article < 5) return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }

            @Override
            public void onSuccess(int vipLevel) {
                result.onSuccess(vipLevel);
            }

            @Override
            public void onFailure(Activity activity, int vipLevel) {
                result.onFailure(activity, vipLevel);

            }

            @Override
            public void onCancelBuyVIP(Activity vipDialog) {
                result.onCancelBuyVIP(vipDialog);
            }

            @Override
            public void onGotoBuyVIP(Activity vipDialog) {
                result.onGotoBuyVIP(vipDialog);

            }

            @Override
            public void onOther(Activity vipDialog) {
                result.onOther(vipDialog);
            }
        });
    }


}
