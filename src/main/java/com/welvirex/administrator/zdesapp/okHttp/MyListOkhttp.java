/*
 * Posts caller-built requests to the one URL given at construction. The reply is returned as an
 * article list, a message list or a wallet object. Each fetch stores the raw reply in body, and
 * getPageAllNum then reads the "pages" total from it, posting itself only when nothing is cached.
 * getPageNum keeps the current page within 1..pageAllNum.
 */
package com.welvirex.administrator.zdesapp.okHttp;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyListOkhttp {
    private Context context;
    private String url;
    private String body;
    private Okhttp ok = new Okhttp();

    private int pageNum = 1;
    private int pageAllNum = 1;

    public MyListOkhttp(Context context, String url) {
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
    * json:传值
    * return:页列表总数
    * */
    public int getPageAllNum(JSONObject json) {
        try {
            JSONObject jsonObject;
            try {
                // 已有数据时直接从中读取总数
                jsonObject = new JSONObject(body);
            } catch (NullPointerException e) {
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
    * json:传值
    * return:获取网络的文章列表json
    * */
    public JSONArray getMyAticleList(JSONObject json) {
        // Any exception leaves this empty array in place, so this method never returns null.
        JSONArray artlistJsonArray = new JSONArray();
        try {
            body = ok.okHttpPost(context, json, url);
            JSONObject jsondData = new JSONObject(body);
            artlistJsonArray = new JSONArray(jsondData.get("artlist").toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return artlistJsonArray;
    }

    /*获取列表json
   * url:本方法联网的接口
   * json:传值
   * return:获取网络的消息列表json
   * */
    public JSONArray getMyNewsList(JSONObject json) {
        JSONArray artlistJsonArray = new JSONArray();
        try {
            body = ok.okHttpPost(context, json, url);
            JSONObject jsondData = new JSONObject(body);
            artlistJsonArray = new JSONArray();
            // The reply is read as an object with keys "0", "1" and so on, and the loop stops one
            // short of the key count. For example, a reply with keys "0", "1" and "status" has
            // length 3, so items 0 and 1 are collected. If a numbered key is missing, get throws
            // and the items collected so far are returned.
            for (int i = 0; i < jsondData.length() - 1; i++) {
                artlistJsonArray.put(jsondData.get(String.valueOf(i)));
            }
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
        return artlistJsonArray;
    }

    /*获取钱包json
* url:本方法联网的接口
* json:传值
* return:获取网络的钱包json
* */
    public JSONObject getWalletList(JSONObject json) {
        // Stays null when the post fails or the reply cannot be parsed, so callers must handle
        // null.
        JSONObject jsondData = null;
        try {
            body = ok.okHttpPost(context, json, url);
            jsondData = new JSONObject(body);
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
        return jsondData;
    }
}
