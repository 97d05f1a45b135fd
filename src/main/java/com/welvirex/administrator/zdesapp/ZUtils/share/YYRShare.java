/*
 * Builds share actions for a web link or a bitmap and hands them to other installed apps. The
 * factory methods return a Website or a Picture. Website gathers address, title, content and
 * thumbnail address through chained setters. Each on* method then checks which target package is
 * installed and either sends a text or image intent through the private Natives helpers, or, for
 * WeChat, loads a thumbnail with YYRGlide and sends a webpage request through the WeChat SDK.
 * Picture always sends its bitmap as an image intent. The checked failure cases end in a toast or
 * a log entry.
 */
package com.welvirex.administrator.zdesapp.ZUtils.share;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.request.transition.Transition;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.ZLang.ZString;
import com.welvirex.administrator.zdesapp.ZUtils.picture.ZPictureUtils;
import com.welvirex.administrator.zdesapp.ZUtils.system.ZOutput;
import com.welvirex.administrator.zdesapp.ZUtils.system.ZToast;
import com.welvirex.administrator.zdesapp.okHttp.utils.YYRGlide;
import com.welvirex.administrator.zdesapp.okHttp.utils.ZWebsites;
import com.welvirex.administrator.zdesapp.wxapi.WXutils;

import java.util.List;

public class YYRShare {
    /**
     * Log tag passed to ZOutput.error by the Natives helpers.
     */
    private static final String tag = "ShareLinkUtil";
    /**
     * Launcher icon resource, decoded as the fallback thumbnail when loading thumbnailurl fails,
     * in both the WeChat and MICRO_BLOG link paths.
     */
    private static final int ThumbnailId = R.mipmap.ic_launcher;

    /**
     * The returned Website keeps its default address, title and content until the setters replace
     * them.
     */
    public static Website newWebsite(Context context) {
        return new Website(context);
    }

    /**
     * Uses the two-argument Picture constructor, so the bitmap field is set.
     */
    public static Picture newPicture(Context context, Bitmap bitmap) {
        return new Picture(context, bitmap);
    }

    /*
     * 判断是否安装该应用
     */
    private static boolean isInstallApp(Context context, String packagename) {
        // Compares each installed package name in turn; flag 0 asks for no extra package details,
        // and a null list counts as not installed.
        List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                if (packagename.equals(packageInfos.get(i).packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 内部静态类
     */
    public static class Natives {
        /**
         * 文本分享
         */
        private static void onShareText(Context context, String packageNames, String title, String text) {
            // Exceptions from building or starting the intent go to ZOutput.error and are not
            // rethrown, so callers see no failure.
            try {
                Intent sendMail = new Intent();
                sendMail.setAction(Intent.ACTION_SEND);
                sendMail.setType("text/*");
                // EXTRA_TITLE carries the dialog_share string, while the chooser heading comes
                // from the title argument.
                sendMail.putExtra(Intent.EXTRA_TITLE, context.getString(R.string.dialog_share));
                sendMail.putExtra(Intent.EXTRA_TEXT, text);
                sendMail.setPackage(packageNames);
                context.startActivity(Intent.createChooser(sendMail, title));
            } catch (Exception e) {
                ZOutput.error(tag, e);
            }
        }

        /**
         * 图片分享
         */
        private static void onShareImage(Context context, String packageNames, Uri uri) {
            // A null uri, including one passed on by the bitmap overload when ZPictureUtils yields
            // null, ends in a toast and an error log, and no intent is sent.
            if (uri != null) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.setPackage(packageNames);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                // setPackage restricts the intent to one package, so the chooser lists only that
                // app's matching activities.
                Intent chooser = Intent.createChooser(intent, "分享");
                chooser.putExtra(Intent.EXTRA_SUBJECT, "分享");
                context.startActivity(chooser);
            } else {
                ZOutput.toast(context, "uri 为空");
                ZOutput.error(tag, "uri 为空");
            }
        }

        private static void onShareImage(Context context, String packageNames, Bitmap bitmap) {
            if (bitmap != null) {
                // Turns the bitmap into a uri through ZPictureUtils and delegates, so both
                // overloads share the null-uri handling.
                Uri uri = ZPictureUtils.getUriFormBitmap(context, bitmap);
                onShareImage(context, packageNames, uri);
            } else {
                ZOutput.toast(context, "uri 为空");
                ZOutput.error(tag, "uri 为空");
            }
        }

        /**
         * 弹出选择框，进行图文分享
         */
        private static void onShareImageText(final Context context, final String packageNames, final String title, final String text, Bitmap bitmap) {
            // Unlike onShareText, the catch here covers the bitmap-to-uri conversion as well as
            // startActivity, and it shows and logs the exception message.
            if (bitmap != null) {
                Uri uri;
                try {
                    uri = ZPictureUtils.getUriFormBitmap(context, bitmap);
                    if (uri != null) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND);
                        intent.setType("text/*");

                        intent.setType("image/*");
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                        intent.putExtra(Intent.EXTRA_TITLE, context.getString(R.string.dialog_share));
                        intent.putExtra(Intent.EXTRA_TEXT, text);
                        intent.setPackage(packageNames);
                        context.startActivity(Intent.createChooser(intent, title));
                    } else {
                        ZToast.toast(context, "图片保存失败");
                    }
                } catch (Exception e) {
                    ZOutput.toast(context, e.getMessage());
                    ZOutput.error(tag, e.getMessage());
                }
            } else {
                ZOutput.toast(context, "bitmap为空");
                ZOutput.error(tag, "bitmap为空");
            }
        }

    }


    /**
     * 分享链接
     */
    public static class Website {
        /**
         * Used for package checks, toasts, the clipboard, Glide loading and creating the WeChat
         * api, for as long as this Website lives.
         */
        private Context context;
        /**
         * Created on the first WeChat share and reused by later shares from the same Website.
         */
        private IWXAPI api;
        private String weburl = "https://www.share-site.example";//分享网站
        private String title = "来自示例社群的分享";//分享标语
        private String content = "生意人写创业故事的社群，故事讲得好，生意做到老";//分享内容
        /**
         * Stays null until thumbnailUrl is called with a value, and is passed as it stands to
         * ZWebsites.getPictureUrl.
         */
        private String thumbnailurl;//缩略图网络地址

        public Website(Context context) {
            this.context = context;

        }

        /**
         * 设置要分享的网站
         */
        public Website website(String url) {
            // Each setter returns this for chaining and keeps the current value when
            // ZString.isNotNull rejects the argument, so website(null).title("A") keeps the
            // default address and sets only the title.
            if (ZString.isNotNull(url)) {
                this.weburl = url;
            }
            return this;
        }

        /**
         * 设置要分享的标题
         */
        public Website title(String title) {
            if (ZString.isNotNull(title)) {
                this.title = title;
            }
            return this;
        }

        /**
         * 设置要分享的主要内容
         */
        public Website content(String content) {
            if (ZString.isNotNull(content)) {
                this.content = content;
            }
            return this;
        }

        /**
         * 设置缩略图的网络地址
         */
        public Website thumbnailUrl(String thumbnail) {
            if (ZString.isNotNull(thumbnail)) {
                this.thumbnailurl = thumbnail;
            }
            return this;
        }

        /**
         * 分享给QQ或QQi好友
         */
        public void onQQ() {
            // Packages.QQ is tried first and QQ_INTERNATIONAL only when it is absent; both get the
            // same three lines: title, content, then the address.
            if (isInstallApp(context, Packages.QQ)) {
                String text = title + "\n" + content + "\n" + weburl;
                Natives.onShareText(context, Packages.QQ, title, text);
            } else if (isInstallApp(context, Packages.QQ_INTERNATIONAL)) {
                String text = title + "\n" + content + "\n" + weburl;
                Natives.onShareText(context, Packages.QQ_INTERNATIONAL, title, text);
            } else {
                ZToast.toast(context, "您未安装QQ,请先安装最新版QQ");
            }
        }

        /**
         * 分享给微信好友
         */
        public void onWeChat() {
            // WXSceneSession sends to a single chat; onWeChatRYQ passes WXSceneTimeline to the
            // same path.
            shareWXUtils0(SendMessageToWX.Req.WXSceneSession);
        }

        /**
         * 分享到微信朋友圈
         */
        public void onWeChatRYQ() {
            shareWXUtils0(SendMessageToWX.Req.WXSceneTimeline);
        }

        /**
         * 分享微信分享
         */
        private void shareWXUtils0(final int flag) {
            // The install check and the version check both return early with a toast, before any
            // thumbnail is requested.
            if (api == null) {
                api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
            }
            if (!api.isWXAppInstalled()) {
                ZToast.toast(context, "您未安装微信,请先安装最新版微信");
                return;
            }
            // 微信支持分享到朋友圈的最低 SDK 版本
            if (api.getWXAppSupportAPI() < 553779201) {
                ZToast.toast(context, "当前微信版本不支持分享功能");
                return;
            }
            // The request is sent from the YYRGlide callbacks, with the loaded 50 by 50 bitmap on
            // success or the decoded launcher icon on failure.
            new YYRGlide.Builder(context)
                    .url(ZWebsites.getPictureUrl(thumbnailurl))
                    .into(new YYRGlide.OnBitmap(50, 50) {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            shareWXUtils1(api, resource, flag);
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            shareWXUtils1(api, ZPictureUtils.getBitmapFormID(context, ThumbnailId), flag);
                        }
                    });
        }

        /**
         * 分享微信分享
         */
        private void shareWXUtils1(IWXAPI api, Bitmap bitmap, final int flag) {
            // A null bitmap from either callback stops here with a toast, and nothing is sent.
            if (bitmap == null) {
                ZOutput.toast(context, "bitmap为空");
            } else {
                try {
                    api.registerApp("YOUR_WECHAT_APP_ID");
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = weburl;
                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    msg.title = title;
                    msg.description = content;
                    // The bitmap is scaled to 50 by 50 again before encoding, so the thumbnail
                    // bytes have a fixed pixel size whatever the callback delivered.
                    Bitmap thumbNails = Bitmap.createScaledBitmap(bitmap, 50, 50, true);
                    msg.thumbData = WXutils.bmpToByteArray(thumbNails, true);
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // The current time in milliseconds gives each request its transaction id.
                    req.transaction = String.valueOf(System.currentTimeMillis());
                    req.message = msg;
                    req.scene = flag;
                    api.sendReq(req);
                } catch (Exception e) {
                    ZOutput.toast(context, e.getMessage());
                    e.printStackTrace();
                }
            }
        }

        /**
         * 分享微博
         */
        public void onWeibo() {
            // The MICRO_BLOG package gets an image-and-text share with a loaded thumbnail, while
            // MICRO_BLOG_INTERNATIONAL gets text only, built here with no image.
            if (isInstallApp(context, Packages.MICRO_BLOG)) {
                shareWeiboiUtil0();
            } else if (isInstallApp(context, Packages.MICRO_BLOG_INTERNATIONAL)) {
                // Puts the hash-tagged community name in front of the same title, content and
                // address lines.
                String text = "#示例社群#" + title + "\n" + content + "\n" + weburl;
                Natives.onShareText(context, Packages.MICRO_BLOG_INTERNATIONAL, title, text);
            } else {
                ZToast.toast(context, "您未安装微博,请先安装最新版微博");
            }
        }

        /**
         * 微博分享
         */
        private void shareWeiboiUtil0() {
            // Both callbacks build the same tagged text; success shares the loaded bitmap, and
            // failure shares the decoded launcher icon.
            new YYRGlide.Builder(context)
                    .url(ZWebsites.getPictureUrl(thumbnailurl))
                    .into(new YYRGlide.OnBitmap(50, 50) {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            String text = "#示例社群#" + title + "\n" + content + "\n" + weburl;
                            Natives.onShareImageText(context, Packages.MICRO_BLOG, title, text, resource);
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            String text = "#示例社群#" + title + "\n" + content + "\n" + weburl;
                            Natives.onShareImageText(context, Packages.MICRO_BLOG, title, text, ZPictureUtils.getBitmapFormID(context, ThumbnailId));
                        }
                    });
        }

        /**
         * 将链接进行复制处理
         *
         * @param label 复制内容的标签
         */
        public void onCopy(String label) {
            // Copies only the web address, not the title or content. A NullPointerException, as
            // when getSystemService returns null, leads to the failure toast; other exceptions
            // reach the caller.
            try {
                ClipData cd = ClipData.newPlainText(label, weburl);
                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setPrimaryClip(cd);
                ZToast.toast(context, R.string.yyr_copy_success);
            } catch (NullPointerException e) {
                ZToast.toast(context, R.string.yyr_copy_failure);
            }
        }
    }

    /**
     * 分享图片
     */
    public static class Picture {
        /**
         * bitmap is set only by the two-argument constructor, which newPicture uses. With the
         * one-argument form every share reaches the null-bitmap message.
         */
        private Context context;
        private Bitmap bitmap;

        public Picture(Context context) {
            this.context = context;
        }

        public Picture(Context context, Bitmap bitmap) {
            this.context = context;
            this.bitmap = bitmap;
        }

        /**
         * 分享给QQ或QQi好友
         */
        public void onQQ() {
            // Follows the same QQ then QQ_INTERNATIONAL order as Website.onQQ, but sends the
            // bitmap as an image stream instead of text.
            if (isInstallApp(context, Packages.QQ)) {
                Natives.onShareImage(context, Packages.QQ, bitmap);
            } else if (isInstallApp(context, Packages.QQ_INTERNATIONAL)) {
                Natives.onShareImage(context, Packages.QQ_INTERNATIONAL, bitmap);
            } else {
                ZToast.toast(context, "您未安装QQ,请先安装最新版QQ");
            }
        }

        /**
         * 分享微博
         */
        public void onWeibo() {
            // Both MICRO_BLOG packages receive the bare bitmap as an image intent, with none of
            // the tagged text Website.onWeibo adds.
            if (isInstallApp(context, Packages.MICRO_BLOG)) {
                Natives.onShareImage(context, Packages.MICRO_BLOG, bitmap);
            } else if (isInstallApp(context, Packages.MICRO_BLOG_INTERNATIONAL)) {
                Natives.onShareImage(context, Packages.MICRO_BLOG_INTERNATIONAL, bitmap);
            } else {
                ZToast.toast(context, "您未安装微博,请先安装最新版微博");
            }
        }

        /**
         * 分享给微信好友
         */
        public void onWeChat() {
            shareWeChat(SendMessageToWX.Req.WXSceneSession);
        }

        /**
         * 分享到微信朋友圈
         */
        public void onWeChatPYQ() {
            shareWeChat(SendMessageToWX.Req.WXSceneTimeline);
        }

        /**
         * 分享微信分享
         */
        private void shareWeChat(final int scene) {
            // Sends the bitmap as a plain image intent limited to Packages.WeChat, without going
            // through the WeChat SDK that Website uses.
            if (isInstallApp(context, Packages.WeChat)) {
                Natives.onShareImage(context, Packages.WeChat, bitmap);
            } else {
                ZToast.toast(context, "您未安装微信,请先安装最新版微信");
            }
        }
    }

    /**
     * 各分享应用的包名
     */
    private static class Packages {

        /**
         * 微信
         */
        private static final String WeChat = "com.tencent.mm";

        /**
         * QQ
         */
        private static final String QQ = "com.tencent.mobileqq";
        /**
         * QQ insternational
         */
        private static final String QQ_INTERNATIONAL = "com.tencent.mobileqqi";

        /**
         * MicroBlog微博
         */
        private static final String MICRO_BLOG = "com.sina.weibo";
        /**
         * 微博国际版，微博轻享版
         */
        private static final String MICRO_BLOG_INTERNATIONAL = "com.weico.international";

    }

}
