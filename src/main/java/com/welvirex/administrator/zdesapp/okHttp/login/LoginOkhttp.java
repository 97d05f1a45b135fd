/*
 * Sends the app's login-related requests: password login, login-state check, registration,
 * verification codes, code login, password reset, third-party login and scan-code login. It also
 * records a successful login. Each request method builds a URL or a parameter set from ZWebsites
 * and its own arguments. It hands that to ZOkhttpUtil, and the reply reaches the caller through
 * the given callback, so no method here waits for a response. queryIsLogin and onQRcode read the
 * phone and password from the UserSharedUtils made in the constructor, and onSuccess records the
 * login in that same store.
 */
package com.welvirex.administrator.zdesapp.okHttp.login;

import android.content.Context;

import com.welvirex.administrator.zdesapp.ZLang.MD5CipherTxtUtils;
import com.welvirex.administrator.zdesapp.ZLang.ZJson;
import com.welvirex.administrator.zdesapp.ZUtils.sharedpreferences.UserSharedUtils;
import com.welvirex.administrator.zdesapp.model.OkhttpModel;
import com.welvirex.administrator.zdesapp.okHttp.utils.ZOkhttpUtil;
import com.welvirex.administrator.zdesapp.okHttp.utils.ZWebsites;

import org.json.JSONObject;

/**
 * Okhttp登录管理类
 */
public class LoginOkhttp {

    //定义MD5类加密对象和外调ok域名
    private MD5CipherTxtUtils md5 = new MD5CipherTxtUtils();
    /**
     * Used only by queryIsLogin, for loginPwds; every other URL here is read from a static
     * ZWebsites member or written inline.
     */
    private ZWebsites ok = new ZWebsites();
    /**
     * Created from the context in the constructor; queryIsLogin, onQRcode and onSuccess all depend
     * on it.
     */
    private UserSharedUtils set  ;
    /**
     * Kept so that methods without a context parameter can build requests; LoginPswHttp and its
     * context argument ignore this field.
     */
    private Context context ;
    //构造方法初始化set
    public LoginOkhttp(Context context){
        this.context = context;
        set = new UserSharedUtils(context);
    }

    /**
     * 获取UserSharedUtils对象set  UserSharedUtils为存取用户信息的对象
     * @return
     */
    public UserSharedUtils getSet() {
        return set;
    }

    /**
     * 密码登录 异步
     * @param context   上下文
     * @param tel       电话号码
     * @param pwd       密码
     * @param m         回调接口
     */
    public void LoginPswHttp(Context context, String tel, String pwd, ZOkhttpUtil.OnOkhttpResult m){
        // The password enters the URL through MD5CipherTxtUtils.getPwdMD5 and goes out as a GET
        // through ZOkhttpUtil.get, unlike the register and code methods, which post form
        // parameters through the Builder.
        String urlString = ZWebsites.loginPwd(tel,MD5CipherTxtUtils.getPwdMD5(pwd));
        ZOkhttpUtil.get.go(context,urlString,m);
    }

    /**
     * 判断是否登录的okhttp
     * @param onOkhttpResult 请求结果变量
     */
    public void queryIsLogin(ZOkhttpUtil.OnOkhttpCall onOkhttpResult) {
        // Logs in again with the stored phone and password rather than with arguments, so the
        // result reflects whatever UserSharedUtils holds now; it uses getPwdMD5_Time, not the
        // getPwdMD5 used by LoginPswHttp.
        String getUserLoginUrls = ok.loginPwds(set.getUserTel(), MD5CipherTxtUtils.getPwdMD5_Time(set.getUserPwd()));
        ZOkhttpUtil.get.go(context, getUserLoginUrls, onOkhttpResult);
    }

    /**
     * 注册 异步
     * @param zhanghao  用户账号
     * @param yzm       验证码
     * @param m         接口
     */
    public void RegisterHttp(String zhanghao, String yzm, ZOkhttpUtil.OnOkhttpResult m){
        String url = ZWebsites.loginRegistUrl;
        // Posts the same two keys as onLoginCode; the two requests differ only in their target
        // URL.
        new ZOkhttpUtil.Builder(context)
                .parameter("zhanghao", zhanghao) //用户账号
                .parameter("yzm",yzm)//验证码
                .url(url)
                .post(m);
    }

    /*==================================================================================
     登录和注册页请求验证码
    ==================================================================================*/
    /**
     * 请求验证码
     * @param tel           手机号码
     * @param m             接口
     */
    public void getCode(String tel, ZOkhttpUtil.OnOkhttpResult m){
        try {
            String url = ZWebsites.getCode;
            // JSONObject.put declares JSONException, which is why this body sits inside a try.
            JSONObject j = new JSONObject().put("tel",tel);
            ZOkhttpUtil.post.go(context,url,j,m);
        } catch (Exception e) {
            // If building or sending fails here, the callback still fires once, with
            // OkhttpModel.initParameter(), so the caller is not left waiting for a reply.
            m.onResult(OkhttpModel.initParameter());
            e.printStackTrace();
        }
    }

    /**
     * 验证码登录 异步
     * @param tel   电话号码
     * @param yzm   验证码
     * @param m     接口
     */
    public void onLoginCode(String tel, String yzm, ZOkhttpUtil.OnOkhttpResult m){
        String url = ZWebsites.loginCodeUrl;
        // The phone number is sent under the account key zhanghao, the same key RegisterHttp uses.
        new ZOkhttpUtil.Builder(context)
                .parameter("zhanghao", tel) //用户账号
                .parameter("yzm",yzm)//验证码
                .url(url)
                .post(m);
    }

    /**
     * 重置用户密码  异步
     * @param zhanghao  用户账号
     * @param yzm       验证码
     * @param pwd       新的密码
     * @param m         接口
     */
    public void onReset(String zhanghao, String yzm, String pwd, ZOkhttpUtil.OnOkhttpResult m){
        String url = ZWebsites.loginResetUrl;
        // pwd is posted as received; this method makes no MD5CipherTxtUtils call, unlike
        // LoginPswHttp.
        new ZOkhttpUtil.Builder(context)
                .parameter("zhanghao", zhanghao) //用户账号
                .parameter("yzm",yzm)//验证码
                .parameter("pwd", pwd)
                .url(url)
                .post(m);
    }

    /*==================================================================================
    第三方登录部分
    ==================================================================================*/

    /***
     * 微信登录信息保存接口
     * @param code  微信code
     * @param m     接口
     * */
    public void WXLoginHttp(String code, ZOkhttpUtil.OnOkhttpCall m){
        // Takes an OnOkhttpCall, as onQRcode and onQQHttp do; the code from the authorization step
        // is the only parameter posted.
        String url = "https://www.app-server.example/api/index/getApplogin";
        new ZOkhttpUtil.Builder(context)
                .parameter("code", code) //微信返回的 code
                .url(url)
                .post(m);
    }

    /**
     * QQ登录接口
     * @param parameter JSONObject 数据
     * @param result    接口
     */
    public void onQQHttp(Object parameter, ZOkhttpUtil.OnOkhttpCall result){
        try {
            // The argument is an untyped object read through ZJson.Builder, and only its openid is
            // sent; any exception while reading it or building the request is reported through
            // onFailure with an empty OkhttpModel.
            ZJson.Builder builder = new ZJson.Builder(parameter);
            String openid = builder.getString("openid");
            new ZOkhttpUtil.Builder(context)
                    .parameter("openid",openid)
                    .url("https://www.app-server.example/api/userinfo/qqReg")
                    .post(result);
        } catch (Exception e) {
            e.printStackTrace();
            result.onFailure(new OkhttpModel());
        }
    }

    /**
     * 用户扫码登录的接口
     * @param code  二维码数据
     * @param call   接口
     */
    public void onQRcode(String code, ZOkhttpUtil.OnOkhttpCall call){
        try{
            // Reuses the stored account: the phone is sent as username and the stored password
            // goes through getPwdMD5_Time, next to the scanned code, so the request carries
            // whatever account UserSharedUtils holds.
            String pwd = MD5CipherTxtUtils.getPwdMD5_Time(set.getUserPwd());
            JSONObject parameter = new JSONObject()
                    .put("code",code)
                    .put("username",set.getUserTel())
                    .put("pwd", pwd);
            String qrCodeUrl = "https://www.app-server.example/index/login/loginbycode" ;
            ZOkhttpUtil.post.go(context,qrCodeUrl,parameter,call);
        } catch (Exception e) {
            e.printStackTrace();
            // Exceptions thrown while building the JSON or starting the request reach the caller
            // through onFailure with an empty model.
            call.onFailure(new OkhttpModel());
        }
    }


    /*==================================================================================
    其他方法
    ==================================================================================*/
    /**
     * 登录成功时，保存用户的登录状态并刷新界面数据
     * @param tel   电话号码
     * @param pwd   密码
     * @param userId    用户id
     */
    public void onSuccess(String tel, String pwd, String userId){
        //保存用户的登录状态，和用户的登录信息
        set.setIsLogin(tel,userId,pwd);
        //登录成功刷新主界面
        set.setMainRefresh(true);

        //登录成功就刷新文章详情page页
        set.setArticleDetailsRefresh(true);

        //登录成功刷新侧滑导航
        set.setMainsideNavRefresh(true);
    }

}
