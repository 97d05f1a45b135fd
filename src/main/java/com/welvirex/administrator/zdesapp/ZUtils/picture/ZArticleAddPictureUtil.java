/*
 * Lets the user insert a picture into an article, either from a web address or from the device. go
 * shows a two-item chooser. The web branch asks for a URL, previews it in a confirm dialog and
 * returns the URL as typed. The local branch opens the ZPhotoPicker, whose result must be routed
 * back through onActivityResult; there the first picked Uri is converted to base64 and uploaded
 * through ArticleOkhttp, and the reply's msg field goes through ZWebsites.getPictureUrl before
 * onSuccess. The callback and dialogs are kept in fields and reused across calls.
 */
package com.welvirex.administrator.zdesapp.ZUtils.picture;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.InputType;
import android.view.View;
import android.widget.ImageView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.ZUtils.system.ZToast;
import com.welvirex.administrator.zdesapp.ZView.YYRDialog.YAlertDialog;
import com.welvirex.administrator.zdesapp.ZView.YYRDialog.YDialog;
import com.welvirex.administrator.zdesapp.model.OkhttpModel;
import com.welvirex.administrator.zdesapp.okHttp.article.ArticleOkhttp;
import com.welvirex.administrator.zdesapp.okHttp.utils.YYRGlide;
import com.welvirex.administrator.zdesapp.okHttp.utils.ZOkhttpUtil;
import com.welvirex.administrator.zdesapp.okHttp.utils.ZWebsites;
import com.welvirex.administrator.zdesapp.model.ZCode;
import com.zhihu.matisse.Matisse;

import java.util.List;

import org.json.JSONObject;

/**
 * Article
 * 文章中 插入图片 辅助类
 */
public class ZArticleAddPictureUtil {


    private Activity activity;
    /**
     * Holds the URL typed in the web-picture dialog until the confirm dialog previews and returns
     * it.
     */
    private String links = null;
    private ZPhotoPicker mPhotoPicker;
    private onCallBack mOnCallBack;
    private ArticleOkhttp articleOkhttp;
    private YAlertDialog selectDialog;

    /**
     * Created on first use and then reused for every upload.
     */
    private ArticleOkhttp getArticleOkhttp() {
        if (articleOkhttp == null) {
            articleOkhttp = new ArticleOkhttp(activity);
        }
        return articleOkhttp;
    }

    public static abstract class onCallBack {
        public abstract void onBegin();

        public abstract void onSuccess(String links);

        public abstract void onFailure();
    }


    public ZArticleAddPictureUtil(Activity activity, ZPhotoPicker photoPicker) {
        this.activity = activity;
        this.mPhotoPicker = photoPicker;
    }

    public void go(onCallBack onCallBack) {

        // Only the first callback passed is stored, so later calls to go keep reporting to it.
        if (mOnCallBack == null) {
            this.mOnCallBack = onCallBack;
        }

        // The chooser is built once; later calls show the same dialog again.
        if (selectDialog == null) {
            selectDialog = new YAlertDialog.Builder(activity)
                    .title(R.string.yyr_select_pictures)
                    .item(R.array.z_select_pictures)
                    .onItemClickListener(new YDialog.OnItemClickListener() {
                        @Override
                        public void onClick(YDialog dialog, int which, int id) {
                            dialog.dismiss();
                            // id is the position within R.array.z_select_pictures: 0 adds a web
                            // picture and 1 a local one.
                            switch (id) {
                                case 0:
                                    // 网络图片
                                    onAddWebPicture();
                                    break;
                                case 1:
                                    // 本地图片
                                    onAddLocalPicture();
                                    break;
                            }
                        }
                    }).show();
        } else {
            selectDialog.show();
        }
    }


    private void onAddLocalPicture() {
        mPhotoPicker.go();
    }


    private void onAddLocalPicture1(Uri uri) {
        if (uri == null) {
            ZToast.toast(activity, "没有获取到图片");
        }
        try {
            mOnCallBack.onBegin();
            // 通过 uri 转换成 base64
            String base64 = ZPictureUtils.getBase64FormUri(activity, uri);
            // The upload reply is handled inside runOnUiThread, so onSuccess and onFailure run on
            // the main thread.
            getArticleOkhttp().addAticlePicture(base64, new ZOkhttpUtil.OnOkhttpResult() {
                @Override
                public void onResult(OkhttpModel model) {
                    activity.runOnUiThread(() -> {
                        if (model.getSuccess()) {
                            try {
                                // A successful reply must be JSON with a msg field holding the
                                // stored picture path; a parse error falls through to onFailure
                                // below, as does an unsuccessful reply.
                                String str = new JSONObject(model.getBody()).get("msg").toString();
                                mOnCallBack.onSuccess(ZWebsites.getPictureUrl(str));
                                return;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        mOnCallBack.onFailure();
                    });
                }
            });
        } catch (Exception e) {
            // Exceptions thrown before the request is sent, such as during base64 conversion, are
            // reported to onFailure and shown as a toast.
            e.printStackTrace();
            mOnCallBack.onFailure();
            ZToast.toast(activity, e.getMessage());
        }
    }

    private void onAddWebPicture() {

        new MaterialDialog.Builder(activity)
                .title(R.string.dialog_title_1)
                .inputType(InputType.TYPE_CLASS_TEXT)
                .negativeText(R.string.disagree)
                .positiveText(R.string.next_step)
                .input(R.string.dialog_title_1, R.string.http, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        dialog.dismiss();
                        // Surrounding whitespace is trimmed before the address is previewed and
                        // returned.
                        links = input.toString().trim();
                        onAddWebPicture0();
                    }
                }).show();

        new YAlertDialog.Builder(activity);
    }

    private void onAddWebPicture0() {

        new YAlertDialog.Builder(activity)
                .title("是否插入此图片")
                .setContentView(R.layout.yyr_dialog_image_view)
                .onContentViewCall(new YDialog.OnContentViewCall() {
                    @Override
                    public void onCallback(YDialog d, View v) {
                        // The content view is cast directly, so the root of yyr_dialog_image_view
                        // must be an ImageView.
                        ImageView view = (ImageView) v;
                        YYRGlide.into(view, links);
                    }
                }).onPositive("插入图片", new YDialog.OnPositiveListener() {
                    @Override
                    public void onClick(YDialog d, View v) {
                        d.dismiss();
                        // The web address is returned exactly as typed, without the getPictureUrl
                        // conversion used for uploads.
                        mOnCallBack.onSuccess(links); // 返回链接
                    }
                }).onNegative().show();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A resultCode of 0 is Activity.RESULT_CANCELED; that case, or any request code other than
        // PHOTO, reports onFailure.
        if (resultCode != 0 && requestCode == ZCode.ActivityResult.PHOTO) {
            try {
                Matisse.obtainResult(data);
                List<Uri> result = Matisse.obtainResult(data);
                // Only the first selected Uri is uploaded, even if the picker allowed more.
                if (result.size() > 0) {
                    onAddLocalPicture1(result.get(0));
                }
            } catch (Exception e) {
                e.printStackTrace();
                mOnCallBack.onFailure();
                ZToast.toast(activity, e.getMessage());
            }
        } else {
            mOnCallBack.onFailure();
        }
    }

}
