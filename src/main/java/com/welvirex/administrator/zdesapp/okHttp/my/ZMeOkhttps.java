/*
 * Sends the current user's profile, business-card, follow, comment, article and visitor-record
 * requests. The constructor reads the user id, phone and password from UserSharedUtils once and
 * keeps them in fields. The password is already passed through getPwdMD5_Time at that point. Each
 * request method puts some of those fields next to its own arguments and posts through
 * ZOkhttpUtil, and the reply goes to the caller's callback. The values are captured at
 * construction, so an existing instance does not see later changes to the stored account.
 */
package com.welvirex.administrator.zdesapp.okHttp.my;

import android.content.Context;

import com.welvirex.administrator.zdesapp.ZLang.MD5CipherTxtUtils;
import com.welvirex.administrator.zdesapp.ZUtils.sharedpreferences.UserSharedUtils;
import com.welvirex.administrator.zdesapp.model.OkhttpModel;
import com.welvirex.administrator.zdesapp.okHttp.utils.ZOkhttpUtil;
import com.welvirex.administrator.zdesapp.okHttp.utils.ZWebsites;

import org.json.JSONException;
import org.json.JSONObject;

public class ZMeOkhttps {
    /**
     * Read only in the constructor, to fill the three account fields below.
     */
    private UserSharedUtils set;
    /**
     * Read only for getDelFollowUrl and getDelCommentUrl; the other URLs come from static
     * ZWebsites members or are written inline.
     */
    private ZWebsites ok = new ZWebsites();
    private Context context ;
    /**
     * Stays null if the constructor's read throws before this field is assigned.
     */
    private String userid ;
    private String usertel ;
    /**
     * Holds the password after getPwdMD5_Time, not the stored raw value; every request in this
     * class that sends pwd uses this field.
     */
    private String userpwd ;
    private JSONObject jsonData = new JSONObject();

    /**
     * 初始化准备
     * @param context
     */
    public ZMeOkhttps(Context context){
        this.context = context;
        set = new UserSharedUtils(context);
        /**
         * 获取用户信息
         */
        try{
            userid = set.getUserId() ;   //获取到sharedpreferences  value相对应的值
            usertel = set.getUserTel();
            userpwd = MD5CipherTxtUtils.getPwdMD5_Time(set.getUserPwd());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 请求个人信息的方法
     * @param onOkhttpResult 回调方法
     */
    public void queryDataOkHttp(ZOkhttpUtil.OnOkhttpCall onOkhttpResult) {
        // The three queryDataOkHttp overloads post the same userid to the same URL and differ only
        // in callback type; this overload and the OnOkhttpResult overload use post.
        String getQueryMyDateUrl = ZWebsites.getQueryMyDateUrl;
        new ZOkhttpUtil.Builder(context)
                .url(getQueryMyDateUrl)
                .parameter("userid", userid)
                .post(onOkhttpResult);
    }

    /**
     * 请求个人信息的方法  异步回调函数，自动处理加载动画和吐司显示
     * @param onOkhttpAsyncResult  回调方法
     */
    public void queryDataOkHttp(ZOkhttpUtil.OnOkhttpAsyncResult onOkhttpAsyncResult) {
        String getQueryMyDateUrl = ZWebsites.getQueryMyDateUrl;
        // The only overload that finishes with postAsync.
        new ZOkhttpUtil.Builder(context)
                .url(getQueryMyDateUrl)
                .parameter("userid", userid)
                .postAsync(onOkhttpAsyncResult);
    }

    /**
     * 请求个人信息的方法  异步回调函数，自定义处理数据，加载动画和吐司提示需要您自己定义
     * @param onOkhttpResult  回调方法
     */
    public void queryDataOkHttp(ZOkhttpUtil.OnOkhttpResult onOkhttpResult) {
        String getQueryMyDateUrl = ZWebsites.getQueryMyDateUrl;
        new ZOkhttpUtil.Builder(context)
                .url(getQueryMyDateUrl)
                .parameter("userid", userid)
                .post(onOkhttpResult);
    }

    /**
     * 获取到我的在线名片的接口
     * @param onOkhttpResult
     */
    public void getMyMicroBusinesscardOkHttp(ZOkhttpUtil.OnOkhttpResult onOkhttpResult){
        // Only userid is posted for this request, with no password.
        new ZOkhttpUtil.Builder(context)
                .url("https://www.app-server.example/api/userinfo/createEWM")
                .parameter("userid",userid)
                .post(onOkhttpResult);
    }

    /**
     * 更新个人信息的方法
     * @param username
     * @param signln
     * @param sex
     * @param area
     * @param address
     * @param birthday
     * @param email
     * @param wechat
     * @param company
     * @param position
     * @param enterprisewebsite
     * @param onOkhttpResult 回调方法
     */
    public void modMyMsgOkHttp(String username, String signln, int sex, String area,
                               String address, String birthday, String email, String wechat,
                               String company, String position, String enterprisewebsite
                               , ZOkhttpUtil.OnOkhttpResult onOkhttpResult) {
        try {
            // The server keys differ from the parameter names: signln goes as sign, birthday as
            // birth, wechat as wx, position as zhiwei and enterprisewebsite as website, while sex
            // is put as an int. A null argument leaves its key out, because JSONObject.put with a
            // null value removes the key.
            JSONObject j = new JSONObject()
                    .put("userid", userid)
                    .put("tel",usertel)
                    .put("pwd", userpwd)
                    .put("username", username)
                    .put("sign", signln)
                    .put("sex", sex)
                    .put("area", area)
                    .put("address", address)
                    .put("birth", birthday)
                    .put("email", email)
                    .put("wx", wechat)
                    .put("company", company)
                    .put("zhiwei", position)
                    .put("website", enterprisewebsite);
            String getModUserMsgUrl = ZWebsites.getModUserMsgUrl;
            new ZOkhttpUtil.Builder(context)
                    .url(getModUserMsgUrl)
                    .parameter(j)
                    .post(onOkhttpResult);
        } catch (JSONException e) {
            // If building the JSON throws, no request is sent and onOkhttpResult is not called.
            e.printStackTrace();
        }
    }

    /**
     * 修改头像的Okhttp请求
     * @param userpic  用户头像string
     * @param onOkhttpCall  请求回调
     */
    public void modHeadpicOkHttp(String userpic ,  final ZOkhttpUtil.OnOkhttpCall onOkhttpCall) {
        try {
            String getUploadUserHeaderPicUrl = ZWebsites.getUploadUserHeaderPicUrl;
            // This request uses the keys user_id and user_pic, unlike the userid key used
            // elsewhere in this class.
            JSONObject object = new JSONObject();
            object.put("user_id", userid);
            object.put("pwd", userpwd);
            object.put("user_pic", userpic);

            //**********************回调接口**********************************
            new ZOkhttpUtil.Builder(context)
                    .url(getUploadUserHeaderPicUrl)     //网址
                    .parameter(object)  //请求参数
                    .post(onOkhttpCall);  //回调接口

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询用户是否关注了某个店铺的接口
     * @param gid
     * @param onOkhttpCall
     */
    public void queryIsFollowOkHttp(int gid ,ZOkhttpUtil.OnOkhttpCall onOkhttpCall){
        try {
            // Sends userid and gid without pwd, unlike addFollow and delFollow.
            String getQuesyIsFollowUrl = ZWebsites.getQuesyIsFollowUrl;
            JSONObject object = new JSONObject();
            object.put("userid",userid);
            object.put("gid",gid);
            new ZOkhttpUtil.Builder(context)
                    .url(getQuesyIsFollowUrl)     //网址
                    .parameter(object)  //请求参数
                    .post(onOkhttpCall);  //回调接口
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加关注店铺的接口 异步方式
     * @param gid  企业id
     * @param onOkhttpResult 回调函数
     */
    public void addFollow(int gid, final ZOkhttpUtil.OnOkhttpResult onOkhttpResult){
        try {
            JSONObject object = new JSONObject();
            // Sends the same three keys as delFollow; the two differ in their URL and in
            // delFollow's check on gid.
            String getAddFollowUrl = ZWebsites.getAddFollowUrl;
            object.put("userid",userid);
            object.put("pwd",userpwd);
            object.put("gid",gid);
            new ZOkhttpUtil.Builder(context)
                    .url(getAddFollowUrl)     //网址
                    .parameter(object)  //请求参数
                    .post(onOkhttpResult);  //回调接口
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除关注店铺的接口
     * @param gid  企业id
     * @param onOkhttpResult 回调接口
     */
    public void delFollow(int gid, ZOkhttpUtil.OnOkhttpResult onOkhttpResult){
        // Only positive ids are sent. For 0 or a negative id, the callback at once gets a model
        // carrying the fixed error message, and no request is made.
        if (gid > 0){
            try {
                String getDelFollowUrl = ok.getDelFollowUrl;
                JSONObject object = new JSONObject();
                object.put("userid",userid);
                object.put("pwd",userpwd);
                object.put("gid",gid);
                new ZOkhttpUtil.Builder(context)
                        .url(getDelFollowUrl)     //网址
                        .parameter(object)  //请求参数
                        .post(onOkhttpResult);  //回调接口
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else {
            onOkhttpResult.onResult(new OkhttpModel().setMessage("未知错误"));
        }
    }

    /**
     * 删除评论okhttp
     * @param plid
     * @param onOkhttpCall
     */
    public void DelCommentOkHttp(int plid , ZOkhttpUtil.OnOkhttpResult onOkhttpCall){
        // The int-id overload for OnOkhttpResult callers; on a JSONException it returns without
        // calling back.
        try {
            JSONObject object = new JSONObject();
            String getDelCommentUrl = ok.getDelCommentUrl;
            object.put("userid", userid);
            object.put("pwd",userpwd);
            object.put("plid",plid);
            ZOkhttpUtil.post.go(context,getDelCommentUrl,object,onOkhttpCall);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除评论okhttp
     * @param plid  评论id
     * @param callback  接口
     */
    public void DelCommentOkHttp(String plid , ZOkhttpUtil.OnOkhttpCall callback){
        // The String-id overload for OnOkhttpCall callers; on a JSONException the exception
        // message is passed back inside an OkhttpModel.
        try {
            JSONObject jsonobject = new JSONObject();
            String delcommenturl = ok.getDelCommentUrl;
            jsonobject.put("userid",userid);
            jsonobject.put("pwd",userpwd);
            jsonobject.put("plid",plid);
            ZOkhttpUtil.post.go(context,delcommenturl,jsonobject,callback);
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onSuccess(new OkhttpModel(e.getMessage()));
        }
    }

    /**
     * 删除文章的网络请求接口
     * @param aid  文章id
     * @param call  请求接口
     */
    public void delArticleOkHttp(String aid ,  ZOkhttpUtil.OnOkhttpResult call){
        // Any exception while building or sending is returned through call.onResult with its
        // message.
        try {
            String delArticleUrl = ZWebsites.getDelArticleUrl;
            JSONObject j = new JSONObject()
                    .put("userid",userid)
                    .put("pwd",userpwd)
                    .put("aid",aid);
            ZOkhttpUtil.post.go(context,delArticleUrl,j,call);
        } catch (Exception e) {
            call.onResult(new OkhttpModel(e.getMessage()));
            e.printStackTrace();
        }
    }

    /**
     * 获取访客记录的接口
     * @param startTime  搜索开始时间日期
     * @param endTime  搜索结束时间日期
     * @param call  回调
     */
    public void getVisitorMessage(String startTime , String endTime , ZOkhttpUtil.OnOkhttpResult call){
        try {
            // Both the text "null" and the empty string become a real null, and JSONObject.put
            // with a null value drops the key; for example, startTime "null" yields a body with
            // only userid, pwd and endTime.
            if ("null".equals(startTime) || "".equals(startTime)){
                startTime = null ;
            }
            if ("null".equals(endTime) || "".equals(endTime)){
                endTime = null ;
            }
            JSONObject j = new JSONObject().put("userid",userid)
                    .put("pwd",userpwd)
                    .put("startTime",startTime)
                    .put("endTime",endTime);

            ZOkhttpUtil.post.go(context,"https://www.app-server.example/api/userinfo/getBingData/", j,call);
        } catch (Exception e) {
            // Any exception is reported to call.onResult with its message in an OkhttpModel.
            call.onResult(new OkhttpModel(e.getMessage()));
            e.printStackTrace();
        }
    }




}
