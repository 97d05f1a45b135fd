/*
 * Handles account flows against the server: password login, registration, sending a verification
 * code, code login and password reset. Each method sends a request through the Okhttp helper,
 * keeps the raw reply in body and treats a "status" of 1 as success. A successful login writes the
 * login flag, the account and the whole reply as user data into SettingUtils. A rejected login
 * shows the server's "error" text and calls logout. Registration then logs in with a password
 * derived from the phone number and the code.
 */
package com.welvirex.administrator.zdesapp.okHttp;

import android.content.Context;

import com.welvirex.administrator.zdesapp.utils.MD5.MD5CipherTxtUtils;
import com.welvirex.administrator.zdesapp.utils.OutMsgUtils;
import com.welvirex.administrator.zdesapp.utils.SharedPreferences.SettingUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginOkhttp {
    private Context context;
    private Okhttp ok = new Okhttp();
    private MD5CipherTxtUtils md5 = new MD5CipherTxtUtils();
    private OutMsgUtils output = new OutMsgUtils();
    private String body = null;

    private SettingUtils set;

    public LoginOkhttp(Context context) {
        this.context = context;
        this.set=new SettingUtils(context);
    }


    /*
    * 密码登录
     * user_tel:用户电话号码
     * user_passwd:用户明文密码
     * */
    public boolean LoginPswHttp(String user_tel, String user_passwd) {
        // The plain password goes through getPwdMD5 before it is placed in the login URL.
        String url = ok.getLoginPwd(user_tel,md5.getPwdMD5(user_passwd));
        body = Okhttp.get(context,url);
        // A null body means there is no usable response, so the user sees a failure toast.
        if (body == null) {
            output.toastMsg(context,"登陆失败");
            return false;
        }

        try {
            JSONObject json = new JSONObject(body);
            Integer status = json.optInt("status", 0);
                if (status == 1) {
                    set.setLogin(true);
                    // The password is stored through getPwdMD5_Set, which is a different transform
                    // from the one used for the URL.
                    set.setAccount(user_tel,md5.getPwdMD5_Set(user_passwd));
                    set.setMyData(json.toString());
                    return true;
            } else {
                // getString throws when the reply has no "error" field. That JSONException skips
                // logout, and the method returns false.
                output.toastMsg(context,json.getString("error"));
                set.logout();
                return false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /*
    * 注册
     * tel:电话号码
     * code:验证码
     * */
    public boolean RegisterHttp(String tel, String code) {
        JSONObject json = new JSONObject();
        try {
            json.put("zhanghao", tel);
            json.put("yzm", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            body = ok.okHttpPost(context,json, ok.getRegistUrl());
            if (body == null) {
                return false;
            }
            JSONObject json1 = new JSONObject(body);
            Integer status = json1.optInt("status", 0);
                if (status == 1) {
                    // The password is derived from tel and code with getDefaultPwdMD5 and passed
                    // to LoginPswHttp, which runs it through getPwdMD5. The login result is
                    // ignored, so this method returns true once registration itself succeeds.
                    String user_passwd=md5.getDefaultPwdMD5(tel,code);
                    LoginPswHttp(tel,user_passwd);
                    return true;
                }
        } catch (JSONException e) {
            output.outputMsg("++解析错误++"+body);
        }
        return false;
    }

    /*
    * 发送验证码
     * json:电话号码：账号{zhanghao:xxxxxxxxxxx}
     * */
    public boolean getCodeHttp(JSONObject json) {
        // The caller supplies the whole request, for example {"zhanghao": phone number}.
        body = ok.okHttpPost(context,json, ok.getCode());
        if (body == null) {
            return false;
        }
        try {
            JSONObject json1 = new JSONObject(body);
            Integer status = json1.optInt("status", 0);
            if (status == 1) {
                return true;
            }
        } catch (JSONException e) {
            output.outputMsg("++解析错误++"+body);
        }
        return false;
    }

    /*
    * 验证码登陆
     * tel:电话号码
     * code:验证码
     * */
    public boolean LoginCodeHttp(String tel, String code) {
        String url=ok.getLoginCodeUrl();
        JSONObject json = new JSONObject();
        try {
            json.put("zhanghao", tel);
            json.put("yzm", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        body = ok.okHttpPost(context,json, url);
        if (body == null) {
            output.toastMsg(context,"登陆失败");
            return false;
        }
        try {
            JSONObject json1 = new JSONObject(body);
            Integer status = json1.optInt("status", 0);
            if (status == 1) {
                set.setLogin(true);
                // The stored account password is the "pwd" value taken from the server reply, not
                // a value derived locally.
                set.setAccount(tel,json1.get("pwd").toString());
                set.setMyData(json1.toString());
                return true;
            } else {
                output.toastMsg(context,json1.getString("error"));
                set.logout();
                return false;
            }
        } catch (JSONException e) {
            output.toastMsg(context,"登陆失败");
            output.outputMsg("++解析错误++"+body);
            return false;
        }
    }

    /*
    * 重置
     * tel:电话号码
     * pwd：MD5数据
     * code:验证码
     * */
    public boolean ResetHttp(String tel,String code, String pwd) {
        String url=ok.getResetUrl();
        JSONObject json = new JSONObject();
        try {
            json.put("zhanghao",tel);
            json.put("yzm", code);
            json.put("pwd", pwd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            body = ok.okHttpPost(context,json, url);
            // This path has no null check. A null body makes the JSONObject constructor throw
            // NullPointerException, which the general catch handles, so the method returns false
            // with no toast.
            output.outputMsg(body);
            JSONObject json1 = new JSONObject(body);
            Integer status = json1.optInt("status", 0);
            if (status == 1) {
                // On success, removKey is called for the "account" setting. The login flag is not
                // touched here.
                set.removKey("account");
                return true;
            } else {
                output.toastMsg(context,json1.get("error"));
                return false;
            }
        } catch (JSONException e) {
            output.toastMsg(context,"重置失败");
            output.outputMsg("++解析错误++"+body);
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }
}
