/*
 * Wraps the app's HTTP helper (Okhttp) in account-aware calls: each method builds a JSON body or
 * URL, sends it through Okhttp, and reads the server's reply. Credentials come from SettingUtils
 * (stored tel, password and user id), with the password passed through getPwdMD5_Time before it is
 * sent. Most replies are read as JSON with an integer "status", where 1 means success in the
 * follow and delete calls, and an "error" text that is shown to the user as a toast.
 * VerificatPswHttp writes back into settings by setting the login flag and caching the reply, and
 * the later calls read the user id through getMyData_userid. JSON errors are caught and turned
 * into null or false.
 */
package com.welvirex.administrator.zdesapp.okHttp;

import android.content.Context;

import com.welvirex.administrator.zdesapp.ZLang.MD5CipherTxtUtils;
import com.welvirex.administrator.zdesapp.utils.OutMsgUtils;
import com.welvirex.administrator.zdesapp.utils.SharedPreferences.SettingUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MyOkhttp {
    private SettingUtils set;
    private MD5CipherTxtUtils md5 =new MD5CipherTxtUtils();
    private Context context;
    private Okhttp ok =new Okhttp();
    private OutMsgUtils output =new OutMsgUtils();
    /**
     * Holds the last raw response of MyDataHttp or VerificatPswHttp; the other methods use a local
     * body instead, so this field is mutable state shared between calls on one instance.
     */
    private String body =null;
    /**
     * The Context is needed because the settings store and every request are built from it;
     * SettingUtils is created once here and reused by all methods.
     */
    public MyOkhttp(Context context) {
        this.context = context;
        set =new SettingUtils(context);
    }

    /**
     * 自定义请求
     * @param url
     * @param params
     * @return JSONObject --OK<br/>
     * null 响应无法解析
     */
    public JSONObject MyDataHttp(String url , JSONObject params) {
        // okHttpPost may return null; a null or non-JSON body is handled by the catch below, so
        // jsonObj stays null and the caller gets null instead of an exception.
        body = ok.okHttpPost(context, params, url);
        JSONObject jsonObj =null;
        try {
            jsonObj =new JSONObject(body);
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
        return jsonObj;
    }

    /**
     * 自动登录<br/>
     *
     * @return true --登录成功 <br/>
     * false --登录失败、<br/>
     * 数据库中没有tel和pwd 或响应无法解析
     */
    public boolean VerificatPswHttp() {
        // Returns false without sending any request when the stored tel or password is null or
        // empty, and also when the reply can't be parsed.
        boolean bl =false;
        String tel = set.getAccount_tel();
        String pwd = set.getAccount_pwd();
        if (tel != null && !tel.isEmpty() && pwd != null && !pwd.isEmpty()) {
            // Login is a GET request, with the tel and the transformed password built into the URL
            // by getLoginPwd.
            String url = ok.getLoginPwd(tel,md5.getPwdMD5_Time(pwd));
            body = Okhttp.get(context, url);
            JSONObject jsonObj =null;
            try {
                jsonObj = new JSONObject(body);
                // A missing "status" defaults to 0, so a reply without it is treated as a failed
                // login.
                Integer state = jsonObj.optInt("status", 0);
                if ( state == 0 ) {
                    // On failure the server's "error" text is shown and the isLogin key is
                    // cleared; if "error" is absent, getString throws before isLogin is removed,
                    // and the method still returns false.
                    output.toastMsg(context,jsonObj.getString("error"));
                    set.removKey("isLogin");
                } else {
                    // Any non-zero status counts as success, for example 1 or 2; the whole reply
                    // is cached as the user's data, which getMyData_userid later reads for the
                    // other requests.
                    set.setLogin(true);
                    set.setMyData(jsonObj.toString());
                    bl = true;
                }
            } catch (JSONException | NullPointerException e) {
                e.printStackTrace();
            }
        }
        return bl;
    }

    /**
     * 修改个人信息
     * @param userid,username,user_tel,user_passwd,sign,sexi,area,address,birth,email
     * @return String 服务器返回的信息
     */
    public String modMsgOkHttp(String user_tel,String user_passwd,String userid,String username,
                               String sign,int sexi,String area,String address,String birth,String email) {
        // Returns null when the request gives no body or the reply has no "error"; otherwise it
        // returns the server's "error" text, even on success.
        String msg =null;
        String url = ok.getModMsgUrl();
        String off_login =md5.getPwdMD5(user_passwd);
        ok.getLoginPwd(user_tel,off_login);
        JSONObject parms =new JSONObject();
        try {
            parms.put("userid", userid);//account_userid
            parms.put("tel", user_tel);//account_tel
            // The password sent is the one passed in, not the stored one, transformed with
            // getPwdMD5_Time.
            parms.put("pwd", md5.getPwdMD5_Time(user_passwd));//account_pwd
            parms.put("username", username);
            parms.put("sign", sign);
            parms.put("sex", sexi);
            parms.put("area", area);
            parms.put("address", address);
            parms.put("birth", birth);
            parms.put("email",email);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String body = ok.okHttpPost(context, parms, url);
            if( body != null) {
                try {
                    JSONObject json = new JSONObject(body);
                    msg =    json.get("error").toString();
                    // If "status" is missing, getInt throws after msg is already set, so the
                    // message is still returned.
                    json.getInt("status");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        return msg;
    }
    /**
     * 修改个人头像
     * @param user_pic
     * @return String 服务器返回的信息
     */
    public String modHeadpicOkHttp(String user_pic) {
        // A null body returns null; a body that isn't JSON or has no "error" is logged raw and
        // replaced by a fixed upload-error text.
        String msg =null;
        JSONObject parms = new JSONObject();
        String url = ok.getUploadPicUrl();
        try {
            // Relies on the user id cached by VerificatPswHttp and on the stored password, so a
            // successful login must come first.
            parms.put("user_id", set.getMyData_userid());
            parms.put("pwd", md5.getPwdMD5_Time(set.getAccount_pwd()));
            parms.put("user_pic", user_pic);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String body = ok.okHttpPost(context, parms, url);
        if( body != null) {
            try {
                JSONObject object = new JSONObject(body);
                msg =    object.get("error").toString();
            } catch (JSONException e) {
                e.printStackTrace();
                output.outputMsg("错误解析--响应值：" + body);
                msg ="上传错误！";
            }
        }
        return msg;
    }

    /**
     * The reply is compared as plain text, not parsed: only a body exactly equal to "em_1" yields
     * true, and null or any other text gives false.
     */
    public Boolean isFollowOkHttp(String gid) {
        String url = ok.getIsFollowUrl();
        try {
            JSONObject parms = new JSONObject();
            parms.put("userid",set.getMyData_userid());
            parms.put("gid",gid);
            String result=ok.okHttpPost(context,parms,url);
            if ( result != null && result.equals("em_1") ) {
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns true only when the reply's "status" is 1; a null body, a missing status or an
     * unparsable reply gives false, and nothing is shown to the user.
     */
    public Boolean FollowOkHttp(String gid) {
        boolean status=false;
        JSONObject parms = new JSONObject();
        String url = ok.getFollowUrl();
        try {
            parms.put("userid", set.getMyData_userid());
            parms.put("pwd", md5.getPwdMD5_Time(set.getAccount_pwd()));
            parms.put("gid",gid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String body = ok.okHttpPost(context, parms, url);
        if( body != null) {
            try {
                JSONObject json = new JSONObject(body);
                json.get("error").toString();
                int state = json.getInt("status");
                if (state == 1) status=true;
            } catch (JSONException e) {
                e.printStackTrace();
                output.outputMsg("错误解析--响应值：" + body);
            }
        }
        return status;
    }

    /**
     * Same contract as FollowOkHttp, except that a status other than 1 also shows the server's
     * "error" text as a toast.
     */
    public Boolean UnFollowOkHttp(String gid) {
        boolean status=false;
        JSONObject parms = new JSONObject();
        String url = ok.getUnFollowUrl();
        try {
            parms.put("userid", set.getMyData_userid());//account_userid
            parms.put("pwd", md5.getPwdMD5_Time(set.getAccount_pwd()));//account_pwd
            parms.put("gid",gid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String body = ok.okHttpPost(context, parms, url);
        if( body != null) {
            try {
                JSONObject json = new JSONObject(body);
                int state = json.getInt("status");
                if (state == 1) status=true;
                else {
                    String msg = json.get("error").toString();
                    output.toastMsg(context,msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                output.outputMsg("错误解析--响应值：" + body);
            }
        }
        return status;
    }
    /**
     * Returns true only when "status" is 1; otherwise it shows the server's error text, or logs
     * the raw body if the reply can't be read.
     */
    public boolean DelCommentOkHttp(String plid) {
        boolean flag =false;
        JSONObject parms = new JSONObject();
        String url = ok.getDelCommentOkHttp();
        try {
            parms.put("userid", set.getMyData_userid());//account_userid
            parms.put("pwd", md5.getPwdMD5_Time(set.getAccount_pwd()));//account_pwd
            parms.put("plid", plid);//plid
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String body = ok.okHttpPost(context, parms, url);
        if( body != null) {
            try {
                JSONObject json = new JSONObject(body);
                int state = json.getInt("status");
                if (state == 1) flag=true;
                else {
                    String msg = json.get("error").toString();
                    output.toastMsg(context,msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                output.outputMsg("错误解析--响应值：" + body);
            }
        }
        return flag;
    }
    /**
     * Same plain-text test as isFollowOkHttp: only a body exactly equal to "em_1" returns true;
     * the request carries aid instead of gid.
     */
    public Boolean isCollectOkHttp(String aid) {
        String url = ok.getIsFollowUrl();
        try {
            JSONObject parms = new JSONObject();
            parms.put("userid",set.getMyData_userid());
            parms.put("aid",aid);
            String result=ok.okHttpPost(context,parms,url);
            if ( result != null && result.equals("em_1") ) {
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Same status-1 rule and error toast as DelCommentOkHttp, keyed by scid.
     */
    public boolean DelCollectOkHttp(String scid) {
        boolean flag =false;
        JSONObject parms = new JSONObject();
        String url = ok.getDelCollectOkHttp();
        try {
            parms.put("userid", set.getMyData_userid());
            parms.put("pwd", md5.getPwdMD5_Time(set.getAccount_pwd()));
            parms.put("scid", scid);//scid
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String body = ok.okHttpPost(context, parms, url);
        if( body != null) {
            try {
                JSONObject json = new JSONObject(body);
                int state = json.getInt("status");
                if (state == 1) flag=true;
                else {
                    String msg = json.get("error").toString();
                    output.toastMsg(context,msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                output.outputMsg("错误解析--响应值：" + body);
            }
        }
        return flag;
    }
    /**
     * Same status-1 rule, keyed by aid; a failure reply without "error" throws into the catch, so
     * no toast is shown and the method returns false.
     */
    public boolean DelArticleOkHttp(String aid) {
        boolean flag =false;
        JSONObject parms = new JSONObject();
        String url = ok.getDelArticleOkHttp();
        try {
            parms.put("userid", set.getMyData_userid());//account_userid
            parms.put("pwd", md5.getPwdMD5_Time(set.getAccount_pwd()));//account_pwd
            parms.put("aid",aid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String body = ok.okHttpPost(context, parms, url);
        if( body != null) {
            try {
                JSONObject json = new JSONObject(body);
                int state = json.getInt("status");
                if (state == 1) flag=true;
                else {
                    String msg = json.get("error").toString();
                    output.toastMsg(context,msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                output.outputMsg("错误解析--响应值：" + body);
            }
        }
        return flag;
    }
}
