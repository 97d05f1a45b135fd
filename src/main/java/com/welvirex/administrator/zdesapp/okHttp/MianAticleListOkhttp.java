/*
 * Pages through an article list by posting the stored user id and a page number, either to the URL
 * given at construction or to the new-content URL. The raw reply is cached in body and shared
 * between methods: both page-count methods read the "pages" total from it and post a request only
 * while it is null. getAticleNewList, and getAticleList when url is empty, overwrite url with the
 * new-content URL, so later calls on the same instance post there. getPageNum keeps the current
 * page within 1..pageAllNum.
 */
package com.welvirex.administrator.zdesapp.okHttp;

import android.content.Context;

import com.welvirex.administrator.zdesapp.utils.OutMsgUtils;
import com.welvirex.administrator.zdesapp.utils.RegexUtils;
import com.welvirex.administrator.zdesapp.utils.SharedPreferences.SettingUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MianAticleListOkhttp {
    private Context context;
    private String url;
    private String body;
    private Okhttp ok = new Okhttp();

    private int pageNum = 1;
    private int pageAllNum = 1;

    public MianAticleListOkhttp(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    public int getPageNum() {
        if (pageNum <= 0) {
            pageNum = 1;
        }
        if (pageNum >= pageAllNum) {
            pageNum = pageAllNum;
        }
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    /*获取页列表总数
    * url:本方法联网的接口
    * page:页数
    * return:页列表总数
    * */
    public int getPageAllNum(int page) {
        try {
            JSONObject jsonObject = null;
            try {
                // Uses the cached reply when one exists. The page argument only matters while body
                // is still null.
                jsonObject = new JSONObject(body);
            } catch (NullPointerException e) {
                JSONObject json = new JSONObject();
                // The user id is read fresh from settings each time a request is built.
                json.put("userid", new SettingUtils(context).getMyData_userid());
                json.put("page", page);
                body = ok.okHttpPost(context, json, url);
                jsonObject = new JSONObject(body);
            }
            JSONArray s = new JSONArray(jsonObject.get("pages").toString());
            pageAllNum = Integer.valueOf(s.get(0).toString());
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
        return pageAllNum;
    }

    /*获取页列表总数
    * page:页数
    * return:页列表总数
    * */
    public int getPageAll_MewList(int page) {
        try {
            JSONObject jsonObject;
            try {
                // 已有数据时直接从中解析总数
                jsonObject = new JSONObject(body);
            } catch (NullPointerException e) {
                JSONObject json = new JSONObject();
                json.put("userid", new SettingUtils(context).getMyData_userid());
                json.put("page", page);
                // Overwrites the url field, so later getPageAllNum or getAticleList calls also go
                // to this new-content URL.
                url = new Okhttp().getContentNewUrl(String.valueOf(page));
                body = ok.okHttpPost(context, json, url);
                jsonObject = new JSONObject(body);
            }
            JSONArray s = new JSONArray(jsonObject.get("pages").toString());
            pageAllNum = Integer.valueOf(s.get(0).toString());
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
        return pageAllNum;
    }

    /*获取列表json
    * url:本方法联网的接口
    * page:页数
    * return:获取网络的新闻列表json
    * */
    public JSONArray getAticleList(int page) {
        JSONObject json = new JSONObject();
        try {
            json.put("userid", new SettingUtils(context).getMyData_userid());
            json.put("page", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Falls back only when RegexUtils.isNotNull rejects url. For example, an instance built
        // with a null url and asked for page 2 posts to the new-content URL for page 2. That URL
        // then stays in the field, and later calls post to it with their own page number in the
        // body.
        if (!RegexUtils.isNotNull(url)) {
            url = new Okhttp().getContentNewUrl(String.valueOf(page));
        }

        body = ok.okHttpPost(context, json, url);
        // A body rejected by isNotNull, or one without "artlist", makes the method return null.
        if (RegexUtils.isNotNull(body)) {
            try {
                JSONObject jsondData = new JSONObject(body);
                return new JSONArray(jsondData.get("artlist").toString());
            } catch (JSONException e) {
                OutMsgUtils.outputMsg(body);
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /*获取列表json
    * page:页数
    * return:获取网络的新闻列表json
    * */
    public JSONArray getAticleNewList(int page) {
        JSONArray artlistJsonArray = null;
        // An empty object is posted. The page is carried only in the URL, and no user id is sent.
        JSONObject json = new JSONObject();
        url = new Okhttp().getContentNewUrl(String.valueOf(page));
        // Replaces the cached body, so a following page-count call reads this reply's total.
        body = ok.okHttpPost(context, json, url);
        try {
            JSONObject jsondData = new JSONObject(body);
            artlistJsonArray = new JSONArray(jsondData.get("artlist").toString());
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
        return artlistJsonArray;
    }
}
