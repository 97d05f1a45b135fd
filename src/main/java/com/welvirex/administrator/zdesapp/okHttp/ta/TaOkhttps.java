/*
 * Two static helpers that each POST a single "userid" parameter to a URL taken from ZWebsites
 * through ZOkhttpUtil.Builder, passing the caller's OnOkhttpCall to post for the reply.
 */
package com.welvirex.administrator.zdesapp.okHttp.ta;

import android.content.Context;

import com.welvirex.administrator.zdesapp.okHttp.utils.ZOkhttpUtil;
import com.welvirex.administrator.zdesapp.okHttp.utils.ZWebsites;

/**
 * 包含TA的相关网络请求
 */
public class TaOkhttps {

    /**
     * 获取到TA的发布的数据主页
     * @param userid 用户ID
     */
    public static void queryTaDataOkhttp(Context context , String userid, ZOkhttpUtil.OnOkhttpCall onOkhttpCall){

        String url = ZWebsites.getQueryMyDateUrl;
        ZOkhttpUtil.Builder builder = new ZOkhttpUtil.Builder(context);
        // post ends the chain, so the parameter and url must be set on the builder before it.
        builder.parameter("userid", userid)
                .url(url)
                .post(onOkhttpCall);
    }

    /**
     * 获取到TA的发布的文章主页
     * @param userid 用户ID
     */
    public static void queryTaArticleOkhttp(Context context , String userid,ZOkhttpUtil.OnOkhttpCall onOkhttpCall){
        new ZWebsites();
        String url = ZWebsites.getMyArticleListUrl;
        ZOkhttpUtil.Builder builder = new ZOkhttpUtil.Builder(context);
        builder.parameter("userid", userid)
                .url(url)
                .post(onOkhttpCall);
    }

}
