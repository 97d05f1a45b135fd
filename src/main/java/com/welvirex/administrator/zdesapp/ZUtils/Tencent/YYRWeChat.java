/*
 * Starts WeChat login and shares web pages through the WeChat Open SDK. Each method creates its
 * own IWXAPI with the app id and shows a toast instead of acting when WeChat is not installed.
 * Logon sends an authorization request and closes the calling activity; Share.onWebsite also
 * checks the supported API level and a non-null bitmap, then sends a webpage message with a
 * thumbnail.
 */
package com.welvirex.administrator.zdesapp.ZUtils.Tencent;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.welvirex.administrator.zdesapp.ZUtils.system.ZOutput;
import com.welvirex.administrator.zdesapp.ZUtils.system.ZToast;
import com.welvirex.administrator.zdesapp.wxapi.WXutils;

public class YYRWeChat {
    /*
    * 分享/微信登陆
    * */



    public static final   int SHARE_FRIENDS = 0 ;//微信好友
    /**
     * SHARE_FRIENDS and SHARE_PYQ are passed unchanged as the request's scene in onWebsite.
     */
    public static final   int SHARE_PYQ = 1;//朋友圈

    public YYRWeChat() {

    }

    public static void Logon(Activity activity) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        if ((api == null) || !api.isWXAppInstalled()) {
            ZToast.toast(activity,"用户未安装微信");
        }else{
            SendAuth.Req req = new SendAuth.Req();
            // Requests the user-info scope; the fixed state string travels with the request and is
            // returned with WeChat's response.
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test_neng";
            api.sendReq(req);
            // The activity is finished right after sending, without waiting for any result.
            activity.finish();
        }
    }
    public static class Share {
        /*
        网页分享
        code , 是分享到微信好友或者朋友圈  SHARE_FRIENDS  SHARE_PYQ
        * */
        public static void onWebsite(Context context,String websiteUrl,String title,String text,Bitmap bitmap,int code) {
            final IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
            if (!api.isWXAppInstalled()) {
                ZToast.toast(context, "您未安装微信,请先安装最新版微信");
                return;
            }
            // getWXAppSupportAPI gives the installed app's supported API level; anything below
            // this fixed threshold gets a toast and no share.
            if (api.getWXAppSupportAPI() < 0x21020001) {
                ZToast.toast(context, "当前微信版本不支持分享功能");
                return;
            }
            // A null bitmap only logs and returns, with no toast, so the user sees nothing happen.
            if (bitmap == null ) {
                ZOutput.put("微信分享 : bitmap 为空");
                return;
            }
            try {
                api.registerApp("YOUR_WECHAT_APP_ID");

                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = websiteUrl;
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = title;
                msg.description = text;
                // Scaling to 50 by 50 pixels keeps thumbData small whatever the size of the source
                // bitmap.
                Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 50, 50, true);
                msg.thumbData = WXutils.bmpToByteArray(thumb, true);
                final SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The current time in milliseconds serves as the transaction id, setting this
                // request apart from earlier ones.
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = msg;
                req.scene = code;
                api.sendReq(req);
            } catch (Exception e) {
                // Any exception while building or sending is only printed; the caller gets no
                // signal.
                e.printStackTrace();
            }

        }


    }

}
