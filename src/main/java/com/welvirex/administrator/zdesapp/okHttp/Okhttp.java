/*
 * Static entry points for the app's server addresses and requests. Most getters return a ZWebsites
 * address unchanged, while getContentNewUrl, getArticleDetailsUrl, getLoginPwd and getImgUrl build
 * one from their arguments. get(Context, String) and okHttpPost hand back the reply's body, so the
 * calling thread waits for it. get(String, Callback) returns nothing and leaves the reply to its
 * callback. getImgHttp has Glide load a picture path into a view. The class keeps no fields, so
 * calls can come in any order.
 */
package com.welvirex.administrator.zdesapp.okHttp;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.welvirex.administrator.zdesapp.okHttp.utils.ZOkhttpUtil;
import com.welvirex.administrator.zdesapp.okHttp.utils.ZWebsites;

import java.io.IOException;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONObject;

/**
 * Requests of the older version, written from its callers: the addresses it asks for (the
 * ZWebsites constants), blocking and asynchronous requests on OkHttp, pictures on Glide.
 */
public class Okhttp {

    public static String getVersion() {
        return ZWebsites.queryVersion;
    }

    public static String getMyNewUrl() {
        return ZWebsites.getMyNewListUrl;
    }

    public static String getTagurl() {
        return ZWebsites.getArticleTagurl;
    }

    public static String getMyCollecturl() {
        return ZWebsites.getMyCollectArticleListUrl;
    }

    public static String getMyArticleUrl() {
        return ZWebsites.getMyArticleListUrl;
    }

    public static String getMyDateUrl() {
        return ZWebsites.getQueryMyDateUrl;
    }

    public static String getContentHomeUrl() {
        return ZWebsites.getHomeArticleListUrl;
    }

    public static String getMyFollowUrl() {
        return ZWebsites.getMyFollow_ArticleListUrl;
    }

    public static String getContentNewUrl(String page) {
        return ZWebsites.getNewArticleListUrl(page);
    }

    /**
     * Long.parseLong throws NumberFormatException for a null or non-numeric id, such as "12a", and
     * nothing here catches it.
     */
    public static String getArticleDetailsUrl(String id) {
        return ZWebsites.getQueryArticleDetailsUrl(Long.parseLong(id));
    }

    public static String getPublishAticleUrl() {
        return ZWebsites.getAddAticleUrl;
    }

    public static String getCollecturl() {
        return ZWebsites.getActicleCollectListurl;
    }

    public static String getLoginPwd(String tel, String pwd) {
        return ZWebsites.loginPwd(tel, pwd);
    }

    public static String getModMsgUrl() {
        return ZWebsites.getModUserMsgUrl;
    }

    public static String getUploadPicUrl() {
        return ZWebsites.getUploadUserHeaderPicUrl;
    }

    public static String getIsFollowUrl() {
        return ZWebsites.getQuesyIsFollowUrl;
    }

    public static String getFollowUrl() {
        return ZWebsites.getAddFollowUrl;
    }

    public static String getUnFollowUrl() {
        return new ZWebsites().getDelFollowUrl;
    }

    public static String getDelCommentOkHttp() {
        return new ZWebsites().getDelCommentUrl;
    }

    public static String getDelCollectOkHttp() {
        return ZWebsites.getDelCollectUrl;
    }

    public static String getDelArticleOkHttp() {
        return ZWebsites.getDelArticleUrl;
    }

    public static String getImgUrl(String path) {
        return ZWebsites.getPictureUrl(path);
    }

    /** Blocking GET: the reply's body, or null when the request fails. */
    public static String get(Context context, String url) {
        // Each call makes a new OkHttpClient, and execute() waits for the whole reply, which
        // body().string() reads into memory. Only an IOException becomes null: a malformed url
        // makes Request.Builder.url throw IllegalArgumentException to the caller.
        try {
            return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Nothing is returned, so the reply is reached only through the callback, which
     * ZOkhttpUtil.get.base receives along with the url.
     */
    public static void get(String url, Callback callback) {
        ZOkhttpUtil.get.base(url, callback);
    }

    /** Blocking POST of json: the reply's body, or null when the request fails. */
    public static String okHttpPost(Context context, JSONObject json, String url) {
        // ZOkhttpUtil.post.go sends json to url, and only the body of its result is returned.
        return ZOkhttpUtil.post.go(context, url, json).getBody();
    }

    /**
     * url is a picture path, expanded by ZWebsites.getPictureUrl just as getImgUrl does. Glide
     * loads it and sets it on the view, so this returns before the picture appears.
     */
    public static void getImgHttp(Context context, String url, ImageView view) {
        Glide.with(context).load(ZWebsites.getPictureUrl(url)).into(view);
    }
}
