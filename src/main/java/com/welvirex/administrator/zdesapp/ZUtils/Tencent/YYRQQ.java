/*
 * Runs a QQ login through the Tencent SDK and registers the resulting openid with the app's
 * server. login reports through OnLoginCall: a missing QQ app, SDK errors, JSON errors and server
 * failures all arrive as onError, cancellation arrives as onCancel, and on success the server's
 * response body is passed on. Any still-valid session is logged out first, so each call starts a
 * fresh login.
 */
package com.welvirex.administrator.zdesapp.ZUtils.Tencent;

import android.app.Activity;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.welvirex.administrator.zdesapp.ZLang.ZJson;
import com.welvirex.administrator.zdesapp.model.OkhttpModel;
import com.welvirex.administrator.zdesapp.okHttp.utils.ZOkhttpUtil;

import org.json.JSONException;

public class YYRQQ {
    public static void login(final Activity activity, final OnLoginCall call){
        String APP_ID = "YOUR_QQ_APP_ID";
        //官方申请的id  第二个参数是一个上下文，随便传天下就行
        Tencent mTencent = Tencent.createInstance(APP_ID, activity);
        //判断手机里面是否安装QQ
        if(!mTencent.isQQInstalled(activity)){
            // Code -1 marks errors raised here rather than by the SDK; the same text fills both
            // message fields.
            call.onError(new UiError(-1,"您未安装QQ","您未安装QQ"));
            return;
        }
        //如果是有效的就注销
        if(mTencent.isSessionValid()){
            // Logging out an existing session makes the user go through login again instead of
            // reusing it.
            mTencent.logout(activity);
        }
        //all  一个权限参数  获取个人信息  activity  表示从哪个页面进入登陆的  就是activity
        mTencent.login(activity, "all", new IUiListener() {
            @Override
            public void onComplete(Object response) {
                try{
                    // A JSONException from reading the response or its openid is caught below and
                    // reported as onError with code -1.
                    ZJson.Builder json = new ZJson.Builder(response);
                    // The openid is posted as the only parameter; the server's reply, not the SDK
                    // response, decides success or failure.
                    new ZOkhttpUtil.Builder(activity).parameter("openid",json.getString("openid")).url("https://www.app.example/api/userinfo/qqReg").post(new ZOkhttpUtil.OnOkhttpResult() {
                        @Override
                        public void onResult(OkhttpModel okhttpModel) {
                            // On success the response body string goes to onSuccess unchanged.
                            if(okhttpModel.getSuccess()){
                                call.onSuccess(okhttpModel.getBody());
                            }else{
                                // The UiError is built from the model's code, its exception's
                                // message as the error message, and its message as the detail.
                                call.onError(new UiError(okhttpModel.getCode(),okhttpModel.getException().getMessage(),okhttpModel.getMessage()));
                            }
                        }
                    });
                }catch(JSONException e){
                    e.printStackTrace();
                    call.onError(new UiError(-1,e.getMessage(),e.getMessage()));
                }
            }

            @Override
            public void onError(UiError e) {
                call.onError(e);
            }

            @Override
            public void onCancel() {
                call.onCancel();
            }
        });




    }


    /**
     * Receiver for login outcomes; onSuccess gets the server's response body.
     */
    public static abstract class OnLoginCall{
        public abstract void onSuccess(String unionid);
        public abstract void onError(UiError uiError);
        public abstract void onCancel();
    }
}
