/*
 * Pages through the new-content list with GET requests whose URL is built from a page number.
 * getList fetches a page and caches the raw reply in body. getPageAllNum reads the total page
 * count from that cache, fetching the page given by getPageNum only when nothing is cached.
 * getPageNum keeps the current page within 1..pageAllNum.
 */
package com.welvirex.administrator.zdesapp.okHttp;

import android.content.Context;

import com.welvirex.administrator.zdesapp.utils.OutMsgUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentNewOkhttp {
    private Context context;
    private String body;
    private Okhttp ok = new Okhttp();
    private OutMsgUtils output = new OutMsgUtils();

    private int pageNum = 1;
    private int pageAllNum = 1;

    public ContentNewOkhttp(Context context) {
        this.context = context;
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
    * return:页列表总数
    * */
    public int getPageAllNum(){
        try {
            JSONObject jsonObject;
            try {
                // 已有数据时直接从中读取总数
                jsonObject = new JSONObject(body);
            } catch (NullPointerException e) {
                // Uses the clamped current page. Before any total is known, pageAllNum is 1, so
                // page 1 is fetched.
                String url = ok.getContentNewUrl(String.valueOf(getPageNum()));
                body = Okhttp.get(context, url);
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
    * page:页数
    * return:获取网络的新闻列表json
    * */
    public JSONArray getList(int page) {
        // Stays null when the fetch or the parse fails, so callers must check for null.
        JSONArray artlistJsonArray = null;
        try {
            String url = ok.getContentNewUrl(String.valueOf(page));
            // Overwrites the cached body, so a later getPageAllNum call reads the total from this
            // page's reply without fetching again.
            body = Okhttp.get(context, url);
            JSONObject jsondData = new JSONObject(body);
            artlistJsonArray = new JSONArray(jsondData.get("artlist").toString());
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
        return artlistJsonArray;
    }
}
