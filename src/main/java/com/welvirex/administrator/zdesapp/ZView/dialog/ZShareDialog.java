/*
 * Builds share pickers on top of YAlertDialog, one for a Bitmap and one for a web link. Each
 * picker shows five entries taken from a pair of parallel label and icon arrays. A switch routes
 * the clicked position to the matching YYRShare action, so the order of labels, icons and case
 * numbers must stay in step. Website collects the link, title, content and thumbnail through
 * chained setters and hands them to the static onShow, which can also be called directly.
 */
package com.welvirex.administrator.zdesapp.ZView.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.ZLang.ZString;
import com.welvirex.administrator.zdesapp.ZUtils.picture.ZPictureUtils;
import com.welvirex.administrator.zdesapp.ZUtils.share.YYRShare;
import com.welvirex.administrator.zdesapp.ZUtils.system.ZOutput;
import com.welvirex.administrator.zdesapp.ZUtils.system.ZToast;
import com.welvirex.administrator.zdesapp.ZView.YYRDialog.YAlertDialog;
import com.welvirex.administrator.zdesapp.ZView.YYRDialog.YDialog;

/**
 * 功能：快速实现分享对话框
 */
public class ZShareDialog {
    /**
     * Log tag used by both pickers when they report a null argument through ZOutput.error.
     */
    private static String tag = "YYRShareDialog";

    /**
     * Labels for the picture picker. They must match iconsIMage element by element and the case
     * numbers in Picture.show. Position 4 saves the bitmap to the device instead of sharing it.
     */
    private static final String[] itemsImage = {
            "QQ",
            "微信好友",
            "朋友圈",
            "新浪微博",
            "下载",
    };
    private static final int[] iconsIMage = {
            R.drawable.yyr_ic_qq,
            R.drawable.yyr_ic_wechat,
            R.drawable.yyr_ic_wechat_pyq,
            R.drawable.yyr_ic_sina_microblog,
            R.drawable.yyr_ic_download_color
    };

    /**
     * Labels for the link picker. The first four entries are the same as in the picture list, but
     * position 4 copies the link instead of downloading.
     */
    private static final String[] itemstext = {
            "QQ",
            "微信好友",
            "朋友圈",
            "新浪微博",
            "复制",
    };
    private static final int[] iconstext = {
            R.drawable.yyr_ic_qq,
            R.drawable.yyr_ic_wechat,
            R.drawable.yyr_ic_wechat_pyq,
            R.drawable.yyr_ic_sina_microblog,
            R.drawable.yyr_ic_copy
    };

    //分享图片
    public static class Picture {
        public static void show(final Activity activity, final Bitmap bitmap) {
            if (activity == null || bitmap == null) {
                ZOutput.error(tag, "分享图片：activity || bitmap 为空");
            }
            // The share helper is built once, before the dialog opens, so every click reuses the
            // same instance bound to the captured activity and bitmap.
            final YYRShare.Picture share = new YYRShare.Picture(activity, bitmap);

            new YAlertDialog.Builder(activity)
                    .title(R.string.yyr_share)
                    .item(itemsImage, iconsIMage)
                    .onItemClickListener(new YDialog.OnItemClickListener() {
                        @Override
                        public void onClick(YDialog dialog, int count, int position) {
                            // The dialog is dismissed before the action runs, so it closes even
                            // when the action throws.
                            dialog.dismiss();
                            // Any exception from a share target or from saving is caught here and
                            // only printed, so a failing click does not propagate out of the
                            // listener.
                            try {
                                switch (position) {
                                    case 0:
                                        share.onQQ();
                                        break;
                                    case 1:
                                        share.onWeChat();
                                        break;
                                    case 2:
                                        share.onWeChatPYQ();
                                        break;
                                    case 3:
                                        share.onWeibo();
                                        break;
                                    case 4:
                                        // A null result from onSavePicture counts as a failed
                                        // save, and any non-null result counts as saved.
                                        if (ZPictureUtils.onSavePicture(activity, bitmap) != null) {
                                            ZToast.toast(activity, "保存成功");
                                        } else {
                                            ZToast.toast(activity, "保存失败");
                                        }
                                        break;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .show();
        }

    }

    public static class Website {
        private Context context;
        private String link;
        /**
         * Defaults used when the caller gives no title or content. The constructor and setters
         * overwrite a field only when ZString.isNotNull accepts the new value, so a rejected value
         * keeps the previous one.
         */
        private String title = "来自择地而生的分享";
        private String content = "爱写作的生意人，生意都不会差";
        /**
         * link has no default and starts as null, so show() logs an error and opens nothing until
         * a link has been set.
         */
        private String thumbnailUrl;

        public Website(Context context) {
            this.context = context;
        }

        public Website(Context context, String link, String title, String content) {
            this.context = context;
            if (ZString.isNotNull(link)) this.link = link;
            if (ZString.isNotNull(title)) this.title = title;
            if (ZString.isNotNull(content)) this.content = content;
        }


        public Context getContext() {
            return context;
        }

        /**
         * Each setter returns this for chaining, for example new
         * Website(ctx).link(url).title(t).show().
         */
        public Website link(String link) {
            if (ZString.isNotNull(link)) this.link = link;
            return this;
        }

        public Website title(String title) {
            if (ZString.isNotNull(title)) this.title = title;
            return this;
        }

        public Website content(String content) {
            if (ZString.isNotNull(content)) this.content = content;
            return this;
        }

        public Website thumbnailUrl(String thumbnailUrl) {
            if (ZString.isNotNull(thumbnailUrl)) this.thumbnailUrl = thumbnailUrl;
            return this;
        }

        public void show() {
            onShow(context, title, content, link, thumbnailUrl);
        }

        /**
         * Static, so it can be used without building a Website. Only a null link is rejected here,
         * and any non-null string is passed on to YYRShare.Website.
         */
        public static void onShow(Context context, final String title, final String content, final String link, final String thumbnailUrl) {
            if (context == null) {
                ZOutput.error(tag, "分享: context 为空");
                return;
            }
            if (link == null) {
                ZOutput.error(tag, "分享: website 为空");
                return;
            }
            final YYRShare.Website share = new YYRShare.Website(context)
                    .website(link)
                    .title(title)
                    .content(content)
                    .thumbnailUrl(thumbnailUrl);

            new YAlertDialog.Builder(context)
                    .title(R.string.yyr_share)
                    .item(itemstext, iconstext)
                    .onItemClickListener(new YDialog.OnItemClickListener() {
                        @Override
                        public void onClick(YDialog dialog, int count, int position) {
                            // The dialog is dismissed before the chosen share action runs. Unlike
                            // the picture picker, exceptions here are not caught.
                            dialog.dismiss();
                            switch (position) {
                                case 0:
                                    share.onQQ();
                                    break;
                                case 1:
                                    share.onWeChat();
                                    break;
                                case 2:
                                    share.onWeChatRYQ();
                                    break;
                                case 3:
                                    share.onWeibo();
                                    break;
                                case 4:
                                    share.onCopy("链接");
                                    break;
                            }
                        }
                    })
                    .show();
        }

    }


}
