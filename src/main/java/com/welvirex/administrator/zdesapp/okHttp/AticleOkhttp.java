/*
 * Wraps the article endpoints: fetching one article's details, publishing an article, collecting
 * one and posting a comment. Each call gets a URL from the shared Okhttp helper, sends a request
 * and parses the reply as JSON. Publish and collect read the stored user id and password from
 * SettingUtils, pass the password through getPwdMD5_Time, and send both with the request. Failures
 * are printed and turned into an empty object, null or false rather than thrown.
 */
package com.welvirex.administrator.zdesapp.okHttp;

import android.content.Context;

import com.welvirex.administrator.zdesapp.ZLang.MD5CipherTxtUtils;
import com.welvirex.administrator.zdesapp.utils.OutMsgUtils;
import com.welvirex.administrator.zdesapp.utils.SharedPreferences.SettingUtils;

import org.json.JSONException;
import org.json.JSONObject;

/*
* 详情
* 发布
* 收藏
* json传值，json回值
* */
public class AticleOkhttp {
    private Context context;
    private Okhttp ok = new Okhttp();
    MD5CipherTxtUtils md5 = new MD5CipherTxtUtils();
    private OutMsgUtils output = new OutMsgUtils();

    /**
     * Created in the constructor from the given context. It supplies the stored user id and
     * password for publish and collect.
     */
    SettingUtils set;

    public AticleOkhttp(Context context) {
        this.context = context;
        this.set = new SettingUtils(context);
    }

    //    获取文章详情
    public JSONObject getList(String id) {
        // Returned as is, an empty JSONObject rather than null, when the GET yields null or the
        // body is not valid JSON.
        JSONObject jsonObject = new JSONObject();
        try {
            String body = Okhttp.get(context, ok.getArticleDetailsUrl(id));
            jsonObject = new JSONObject(body);
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    //    发布
    public JSONObject PublishAticle(String aid, String title, String content, String keyword) {
        /*
        * title:标题
        * content:内容
        * keyword:关键字
        * */
        String url = ok.getPublishAticleUrl();
        String userid = set.getMyData_userid();
        String pwd = set.getAccount_pwd();
        // The stored password is not sent directly; the value placed under "pwd" comes from
        // getPwdMD5_Time.
        pwd = md5.getPwdMD5_Time(pwd);
        try {
            // A null keyword becomes an empty string so that the "keyword" field is kept; putting
            // a null value into a JSONObject would drop the key.
            if (keyword == null) {
                keyword = "";
            }
            JSONObject json = new JSONObject();
            json.put("userid", userid);
            json.put("pwd", pwd);
            json.put("title", title);
            json.put("content", content);
            json.put("keyword", keyword);
            json.put("aid", aid);
            String body = ok.okHttpPost(context, json, url);
            // A null body means the post gave no response. The method then returns null, just as
            // it does for a reply that cannot be parsed.
            if (body != null) {
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    return jsonObject;
                } catch (JSONException e) {
                    e.printStackTrace();
                    output.outputMsg("错误解析++响应值：" + body);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    //    收藏
    public JSONObject CollectAticle(String aid) {
        // Follows the same flow as publishing, but the request carries only the user id, the
        // transformed password and aid.
        String url = ok.getCollecturl();
        String userid = set.getMyData_userid();
        String pwd = set.getAccount_pwd();
        pwd = md5.getPwdMD5_Time(pwd);
        try {
            JSONObject json = new JSONObject();
            json.put("userid", userid);
            json.put("pwd", pwd);
            json.put("aid", aid);
            String body = ok.okHttpPost(context, json, url);
            if (body != null) {
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    return jsonObject;
                } catch (JSONException e) {
                    e.printStackTrace();
                    output.outputMsg("错误解析++响应值：" + body);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    /*评论发布
* url:接口
* json:传值
* return:是否发布成功
* */
    public Boolean commentPublishUrlAticle(String url, JSONObject json) {
        // Posts the caller-built json to the caller's url. This method adds no credentials of its
        // own.
        String body = ok.okHttpPost(context, json, url);
        if (body != null) {
            try {
                JSONObject jsonObject = new JSONObject(body);
                output.outputMsg(jsonObject);
                // A missing status defaults to 0, so only a status of 1 reports success. Any other
                // value, an unparseable reply or a null body all give false.
                Integer status = jsonObject.optInt("status", 0);
                if (status == 1) {
                    return true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                output.outputMsg("错误解析++响应值：" + body);
            }
        }
        return false;
    }

}
