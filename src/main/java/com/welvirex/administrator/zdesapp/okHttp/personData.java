package com.welvirex.administrator.zdesapp.okHttp;

import android.content.Context;

import com.welvirex.administrator.zdesapp.ZLang.ZJson;
import com.welvirex.administrator.zdesapp.okHttp.utils.ZOkhttpUtil;
import com.welvirex.administrator.zdesapp.okHttp.utils.ZWebsites;
import com.welvirex.administrator.zdesapp.utils.SharedPreferences.SettingUtils;

import org.json.JSONObject;

/**
 * The older version's publishing check, written from its callers. Blocking: asks for the stored
 * user's data and lets a VIP, or a user with fewer than 5 articles, publish (the rule of
 * VipUtils.queryIsArticleVip).
 */
public class personData {

    public static boolean getIsArticle(Context context) {
        try {
            JSONObject json = new JSONObject().put("userid", new SettingUtils(context).getMyData_userid());
            ZJson.Builder data = new ZJson.Builder(ZOkhttpUtil.post.go(context, ZWebsites.getQueryMyDateUrl, json).getBody());
            return data.getInt("user_level", 0) > 0 || data.getInt("userarticle", 9999) < 5;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
