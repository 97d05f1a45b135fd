package com.welvirex.administrator.zdesapp.utils.share;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import com.welvirex.administrator.zdesapp.ZUtils.share.YYRShare;

import java.io.IOException;

/**
 * Picture sharing of the older version, written from its callers on YYRShare.Picture, which
 * shares to QQ (or QQ international), WeChat, WeChat moments and Weibo.
 */
public class PicShareUtils {
    private Context context;

    public PicShareUtils(Context context) {
        this.context = context;
    }

    private YYRShare.Picture picture(Uri uri) {
        try {
            return new YYRShare.Picture(context, MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri));
        } catch (IOException e) {
            e.printStackTrace();
            return new YYRShare.Picture(context);
        }
    }

    /** Shares to QQ, or QQ international where QQ is missing; true once handed on. */
    public boolean picShareQQ(Uri uri) {
        picture(uri).onQQ();
        return true;
    }

    public void picShareQQi(Uri uri) {
        picture(uri).onQQ();
    }

    /** YYRShare shares pictures to QQ, not Qzone: this goes to QQ. */
    public void picShareQQKJ(Uri uri) {
        picture(uri).onQQ();
    }

    public void picShareWeChat(Uri uri) {
        picture(uri).onWeChat();
    }

    public void picShareWeChatPYQ(Uri uri) {
        picture(uri).onWeChatPYQ();
    }

    public void picShareWeibo(Uri uri) {
        picture(uri).onWeibo();
    }
}
