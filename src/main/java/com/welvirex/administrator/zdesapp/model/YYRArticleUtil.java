/*
 * Wraps one article record held as a JSON object and binds its fields onto Android views. Each
 * constructor parses or accepts the JSON into body. The view methods read keys from body and write
 * text or images, returning this so several bindings chain on one record. Most of them catch
 * lookup failures and print them, leaving the view unchanged or hiding it.
 */
package com.welvirex.administrator.zdesapp.model;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.welvirex.administrator.zdesapp.GlideApp;
import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.ZLang.ZJson;
import com.welvirex.administrator.zdesapp.ZLang.ZRichString;
import com.welvirex.administrator.zdesapp.ZLang.ZString;
import com.welvirex.administrator.zdesapp.ZUtils.system.ZOutput;
import com.welvirex.administrator.zdesapp.ZViewUtil.ZViewUtils;
import com.welvirex.administrator.zdesapp.okHttp.utils.ZWebsites;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("ALL")
public class YYRArticleUtil {
    /**
     * Public and reassignable, which is why the readers below check it for null before use.
     */
    public JSONObject body;
    /**
     * These fields hold JSON key names looked up in body, not article values; content and
     * description share the key "description".
     */
    private String username = "username";
    private String title = "title";
    private String description = "description";
    private String thumbnailPicture = "litpic";//缩略图 String
    private String comment = "comment";//评论内容 String
    private String content = "description";//详情内容 String
    private String commentNum = "pinglunsum";//评论数量 int
    private String collectNum = "shoucangsum";// 收藏数量 int
    private String flag = "userflag";
    private String articleId = "id";
    private String headerPicture = "userpic";
    private String keywordskey = "keywords";
    public static final String tag = "YYRArticleUtil";

    /**
     * Overload resolution sends String and JSONObject arguments to the dedicated constructors, so
     * this one runs only when the static type is Object, and other objects are parsed from their
     * toString text. A parse failure passes the input to ZOutput.error and is rethrown; a null
     * argument fails in toString and that exception is rethrown.
     */
    public YYRArticleUtil(Object obj) throws JSONException {
        try {
            if (obj instanceof JSONObject) {
                this.body = (JSONObject) obj;
            } else if (obj instanceof String) {
                this.body = new JSONObject((String) obj);
            } else {
                this.body = new JSONObject(obj.toString());
            }
        } catch (JSONException e) {
            ZOutput.error(tag, obj);
            throw e;
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Parse failures pass the raw text to ZOutput.error and are rethrown, so no instance is
     * created from unparsable text.
     */
    public YYRArticleUtil(String body) throws JSONException {
        try {
            this.body = new JSONObject(body);
        } catch (JSONException e) {
            ZOutput.error(body);
            throw e;
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Rejects null up front with a JSONException so body starts non-null; the given object is
     * stored as body.
     */
    public YYRArticleUtil(JSONObject body) throws JSONException {
        if (body != null) {
            this.body = body;
        } else {
            throw new JSONException("JSONObject 为空");
        }
    }

    public YYRUserUtil toUser() {
        return new YYRUserUtil(this.body);
    }

    @Override
    public String toString() {
        if (body != null) {
            return body.toString();
        }
        return null;
    }

    public JSONObject toJSONObject() {
        if (body != null) {
            return body;
        }
        return null;
    }

    /**
     * optInt yields 0 when the id is missing or not numeric and converts numeric strings, so "42"
     * gives 42.
     */
    public Integer getArticleId() {
        if (body != null) {
            return body.optInt(articleId, 0);
        }
        return 0;
    }

    public YYRArticleUtil description(View view) {
        return this.getTextView(view, description);
    }

    /**
     * True only when userflag converts to exactly 1; 0, 2, a missing key or non-numeric text all
     * give false.
     */
    public Boolean getFlag() {
        if (body != null) {
            int num = body.optInt(flag, 0);
            if (num == 1) {
                return true;
            }
        }
        return false;
    }

    public YYRArticleUtil title(View view) {
        // Spaces are stripped by passing " " and "" to ZString.replaceAll before the text is set.
        ZViewUtils.setText(view, ZString.replaceAll(getString(title), " ", ""));
        return this;
    }

    public YYRArticleUtil titleFlag(View view) {
        // Delegates the top decision to ZJson.getBoolInt on the userflag key, passing 1.
        this.titleFlag(view, ZJson.getBoolInt(body, flag, 1));
        return this;
    }

    public YYRArticleUtil titleFlag(View view, Boolean isTop) {
        if (body == null) {
            return this;
        }
        try {
            // The prefix "置顶" is two characters, so the range 0 to 2 given to fontRelativeSize and
            // setBorder covers exactly the prefix, shrinking it to half size and bordering it in
            // #ca0024 while the title keeps its normal style.
            if (isTop) {
                new ZRichString.Builder("置顶" + body.get(title).toString())
                        .fontRelativeSize(0.5f, 0, 2)
                        .setBorder("#ca0024", 0, 2)
                        .show(view);
            } else {
                ZJson.setTextView(view, body.get(title).toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public String getTitle() {
        return getString(title);
    }

    public YYRArticleUtil getCollectNum(View view) {
        return this.getTextView(view, collectNum);
    }

    public YYRArticleUtil getCommentNum(View view) {
        return this.getTextView(view, commentNum);
    }

    public YYRArticleUtil getThumbnailPicture(Context context, View view) {
        if (body != null) {
            // Views that are not an ImageView are left alone.
            if (view != null && view instanceof ImageView) {
                try {
                    String url = body.get(thumbnailPicture).toString();
                    if (ZString.isNotNull(url)) {
                        // The stored value goes through ZWebsites.getPictureUrl before loading;
                        // Glide shows the loading drawable meanwhile and the 404 image if the load
                        // fails.
                        url = ZWebsites.getPictureUrl(url);
                        GlideApp.with(context)
                                .load(url)
                                .placeholder(R.drawable.yyr_ic_loading)
                                .error(R.mipmap.yyr_404)
                                .into((ImageView) view);
                        view.setVisibility(View.VISIBLE);
                    } else {
                        // A value that ZString.isNotNull rejects hides the view, as does a missing
                        // key below, so no empty image slot takes up space.
                        view.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    view.setVisibility(View.GONE);
                }
            }
        }
        return this;
    }

    public ArrayList<String> getKeyword() {
        ArrayList<String> list = new ArrayList<String>();
        if (body != null) {
            try {
                // The keywords value is read as text and parsed as a JSON array, so both a stored
                // array and a string holding array text work; for example, ["a","b"] yields a and
                // b. Entries that ZString.isNotNull rejects are dropped.
                String content = body.get(keywordskey).toString();
                if (ZString.isNotNull(content)) {
                    JSONArray ss = new JSONArray(content);
                    for (int i = 0; i < ss.length(); i++) {
                        String s = ss.get(i).toString();
                        if (ZString.isNotNull(s)) {
                            list.add(s);
                        }
                    }
                }
            } catch (JSONException e) {
                // A missing key or unparsable text ends here before anything is added, so the
                // result is an empty list, never null.
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Skips the call when body, view or key is null, and catches every exception, so a missing key
     * or a value ZJson.setTextView cannot show leaves the view as it was.
     */
    public YYRArticleUtil getTextView(View view, String head) {
        if (body != null && view != null && head != null) {
            try {
                ZJson.setTextView(view, body.get(head));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return this;
    }

    /**
     * Unlike the view methods, these pass body to ZJson without a null check.
     */
    public String getString(String key) {
        return ZJson.getString(body, key);
    }

    public int getIntString(String key) {
        return ZJson.getInt(body, key);
    }
}
