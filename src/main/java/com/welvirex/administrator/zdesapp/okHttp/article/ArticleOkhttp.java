/*
 * Sends article requests as HTTP POSTs through ZOkhttpUtil, covering details, new articles,
 * pictures, complaints, comments, collections, the articleTop endpoints and keywords. The
 * constructor captures the user id and a hashed password from UserSharedUtils once. Most methods
 * add these as userid and pwd to a JSONObject body. Many methods first check login state or ids
 * and report bad input straight to the callback without sending a request. Results arrive through
 * OnOkhttpCall or OnOkhttpResult, depending on the method.
 */
package com.welvirex.administrator.zdesapp.okHttp.article;

import android.content.Context;

import com.welvirex.administrator.zdesapp.ZLang.MD5CipherTxtUtils;
import com.welvirex.administrator.zdesapp.ZLang.ZString;
import com.welvirex.administrator.zdesapp.ZUtils.sharedpreferences.UserSharedUtils;
import com.welvirex.administrator.zdesapp.model.OkhttpModel;
import com.welvirex.administrator.zdesapp.okHttp.utils.ZOkhttpUtil;
import com.welvirex.administrator.zdesapp.okHttp.utils.ZWebsites;

import org.json.JSONException;
import org.json.JSONObject;

public class ArticleOkhttp {
    private String userid;
    private String userpwd;
    private Context context;
    private UserSharedUtils set;

    /**
     * Credentials are read once here and never refreshed, while isLogin reads live state. An
     * instance made before login therefore keeps stale values; create a new one after the login
     * changes. If the NullPointerException is caught, userid and/or userpwd stay null. Since
     * org.json's put removes a key whose value is null, requests then go out without those keys.
     */
    public ArticleOkhttp(Context context) {
        this.context = context;
        set = new UserSharedUtils(context);
        try {
            userid = set.getUserId();
            userpwd = MD5CipherTxtUtils.getPwdMD5_Time(set.getUserPwd());
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public Context getContext() {
        return context;
    }

    public Boolean isLogin() {
        return set.getIsLogin();
    }

    /**
     * Needs no credentials: the article id goes into the URL built by ZWebsites, and the body is
     * an empty JSON object.
     */
    public void getAticleDetails(long aid, ZOkhttpUtil.OnOkhttpCall onOkhttpCall) {
        new ZOkhttpUtil.Builder(context)
                .url(ZWebsites.getQueryArticleDetailsUrl(aid))
                .parameter(new JSONObject())
                .post(onOkhttpCall);
    }

    /**
     * Sends userid but no pwd, and checks neither login state nor input. If an exception is
     * thrown, the callback is never called, so the caller gets no response.
     */
    public void addAticleComplaint(String aid, String mode, String content, ZOkhttpUtil.OnOkhttpCall onOkhttpCall) {
        try {
            String url = "https://app.example/api/userinfo/articletousu";
            JSONObject parameter = new JSONObject()
                    .put("aid", aid).put("userid", userid)
                    .put("yuanyin", mode)
                    .put("content", content);
            new ZOkhttpUtil.Builder(context)
                    .url(url)
                    .parameter(parameter)
                    .post(onOkhttpCall);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addAticle(String aid, String title, String content, String keyword, String typeid, ZOkhttpUtil.OnOkhttpCall onOkhttpCall) {
        // When not logged in this reports a failure through the callback and returns.
        if (!isLogin()) {
            onOkhttpCall.onFailure(new OkhttpModel("参数错误"));
            return;
        }
        try {
            String url = ZWebsites.getAddAticleUrl;
            // Whenever ZString.isNotNull rejects keyword, it is replaced by an empty string, which
            // keeps the keyword key in the body.
            if (!ZString.isNotNull(keyword).booleanValue()) keyword = "";
            JSONObject parameter = new JSONObject()
                    .put("userid", userid)
                    .put("pwd", userpwd)
                    .put("title", title)
                    .put("content", content)
                    .put("keyword", keyword)
                    .put("aid", aid)
                    .put("typeid", typeid);
            ZOkhttpUtil.post.go(context, url, parameter, onOkhttpCall);
        } catch (JSONException e) {
            // A JSONException is only printed here; onOkhttpCall receives nothing.
            e.printStackTrace();
        }
    }

    /**
     * data must be bare base64 image data, because it is prefixed with a JPEG data-URI header
     * before sending. A failed login check, rejected data and a JSONException all report
     * setSuccess(false) through onResult.
     */
    public void addAticlePicture(String data, ZOkhttpUtil.OnOkhttpResult onOkhttpResult) {
        if (!isLogin() || !ZString.isNotNull(data)) {
            onOkhttpResult.onResult(new OkhttpModel().setSuccess(false));
            return;
        }
        try {
            String url = ZWebsites.getAddAticlePictureUrl;
            JSONObject parameter = new JSONObject();
            parameter.put("userid", userid);
            parameter.put("pwd", userpwd);
            parameter.put("uploadpic", "data:image/jpg;base64," + data);
            ZOkhttpUtil.post.go(context, url, parameter, onOkhttpResult);
        } catch (JSONException e) {
            onOkhttpResult.onResult(new OkhttpModel().setSuccess(false));
            e.printStackTrace();
        }
    }

    /**
     * An aid of 0 or below returns the OkhttpModel.initParameter() result at once, without a
     * request.
     */
    public void addCollectArticle(int aid, ZOkhttpUtil.OnOkhttpResult onOkhttpResult) {
        if (aid <= 0) {
            onOkhttpResult.onResult(OkhttpModel.initParameter());
            return;
        }
        try {
            // 收藏文章, with the parameters of addArticleFlag but without the login check.
            String url = ZWebsites.getActicleCollectListurl;
            JSONObject parameter = new JSONObject()
                    .put("userid", userid)
                    .put("pwd", userpwd)
                    .put("aid", aid);
            ZOkhttpUtil.post.go(context, url, parameter, onOkhttpResult);
        } catch (JSONException e) {
            e.printStackTrace();
            onOkhttpResult.onResult(new OkhttpModel(false,e.getMessage()));
        }
    }

    /**
     * Same guard as addCollectArticle, applied to scid.
     */
    public void delCollectArticle(int scid, ZOkhttpUtil.OnOkhttpResult onOkhttpResult) {
        if (scid <= 0) {
            onOkhttpResult.onResult(OkhttpModel.initParameter());
            return;
        }
        try {
            String url = ZWebsites.getDelCollectUrl;
            JSONObject parameter = new JSONObject()
                    .put("userid", userid)
                    .put("pwd", userpwd)
                    .put("scid", scid);
            ZOkhttpUtil.post.go(context, url, parameter, onOkhttpResult);
        } catch (JSONException e) {
            e.printStackTrace();
            onOkhttpResult.onResult(new OkhttpModel(false,e.getMessage()));
        }
    }

    /**
     * Only a negative aid is rejected, so 0 passes here although the collect methods reject it.
     * For example, aid 0 is sent, while aid -1 gets onFailure. No login check is made.
     */
    public void addCommentAticle(String fid, int aid, String content, ZOkhttpUtil.OnOkhttpCall onOkhttpCall) {
        if (aid <= -1){
            onOkhttpCall.onFailure(new OkhttpModel("参数错误"));
            return;
        }

        try {
            String url = ZWebsites.getAddArticleCommentUrl;
            JSONObject parameter = new JSONObject();
            // A fid rejected by ZString.isNotNull becomes "0", and aid is sent as a string rather
            // than a number.
            if (!ZString.isNotNull(fid).booleanValue()) fid = "0";
            parameter.put("userid", userid);
            parameter.put("pwd", userpwd);
            parameter.put("aid", String.valueOf(aid));
            parameter.put("fid", fid);
            parameter.put("content", content);
            new ZOkhttpUtil.Builder(context)
                    .url(url)
                    .parameter(parameter)
                    .post(onOkhttpCall);
        } catch (Exception e) {
            onOkhttpCall.onFailure(new OkhttpModel(e.getMessage()));
            e.printStackTrace();
        }
    }

    /**
     * Uses the context argument for the request, not the field of the same name. It requires login
     * and an articleId greater than 0.
     */
    public void addArticleFlag(Context context, int articleId, ZOkhttpUtil.OnOkhttpResult onOkhttpResult) {
        if (!isLogin() || articleId <=0){
            onOkhttpResult.onResult(OkhttpModel.initParameter());
            return;
        }
        try {
            String url = "https://app.example/api/userinfo/articleTop";
            JSONObject parameter = new JSONObject();
            parameter.put("userid", userid).put("pwd",userpwd)
                    .put("aid", articleId);
            ZOkhttpUtil.post.go(context,url,parameter,onOkhttpResult);
        } catch (JSONException e) {
            onOkhttpResult.onResult(new OkhttpModel(false,e.getMessage()));
            e.printStackTrace();
        }
    }

    /**
     * Invalid input and JSON errors are reported through onSuccess, not onFailure. The callback
     * must inspect the returned model to tell them apart from a real reply.
     */
    public void queryArticleFlag(Context context, String aid, ZOkhttpUtil.OnOkhttpCall onOkhttpCall) {
        if (!isLogin() || !ZString.isNotNull(aid)){
            onOkhttpCall.onSuccess(new OkhttpModel("参数错误"));
            return;
        }
        try {
            String url = "https://app.example/api/userinfo/articleIsTop";
            JSONObject parameter = new JSONObject();
            parameter.put("userid", userid).put("pwd",userpwd)
                    .put("aid", aid);
            ZOkhttpUtil.post.go(context,url,parameter,onOkhttpCall);
        } catch (JSONException e) {
            e.printStackTrace();
            onOkhttpCall.onSuccess(new OkhttpModel(e.getMessage()));
        }
    }

    /**
     * No login check is made: if the constructor left the credentials null, the body is sent
     * without them. Any Exception is reported through onResult with its message.
     */
    public void getKeyword(ZOkhttpUtil.OnOkhttpResult onOkhttpResult) {
        try {
            String url = "https://app.example/api/userinfo/getKeyword";
            JSONObject parameter = new JSONObject();
            parameter.put("userid",userid).put("pwd",userpwd);
            ZOkhttpUtil.post.go(context,url,parameter,onOkhttpResult);
        } catch (Exception e) {
            onOkhttpResult.onResult(new OkhttpModel(e.getMessage()));
            e.printStackTrace();
        }
    }

}
