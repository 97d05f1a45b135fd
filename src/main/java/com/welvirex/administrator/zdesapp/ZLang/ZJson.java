/*
 * Reads values out of org.json objects, mostly falling back to defaults instead of throwing, and
 * writes them into Android views. Most static getters go through getObject, which turns a null
 * argument or a missing key into a default, then coerce the value by a type check or by parsing
 * its text; failures print a stack trace and return the default. Builder wraps a single
 * JSONObject, parsed from any value's text when needed, and forwards to those getters, adding
 * helpers for a "status" flag and an "error" message. setTextView, setImageView and Views put
 * extracted text and image urls into TextView and ImageView widgets, leaving a view as it is or
 * hiding it when the data is absent.
 */
package com.welvirex.administrator.zdesapp.ZLang;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvirex.administrator.zdesapp.GlideApp;
import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.ZUtils.system.ZOutput;
import com.welvirex.administrator.zdesapp.ZUtils.system.ZToast;
import com.welvirex.administrator.zdesapp.okHttp.utils.ZWebsites;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZJson {

    public static final String tag = "YYRJson";

    /**
     * Returns null for null and the same instance for a String, so only other types are converted;
     * for example Integer 5 becomes "5" and JSONObject.NULL becomes "null".
     */
    public static String toString(Object object) {
        if (object == null) return null;
        if (object instanceof String) return (String) object;
        return String.valueOf(object);
    }

    /**
     * A null object or key, or a key absent from the object (JSONObject.get throws JSONException),
     * yields defaultThing; the missing-key case also prints a stack trace, so lookups of optional
     * keys add log output. A JSON null is not Java null here: get returns the JSONObject.NULL
     * sentinel.
     */
    public static Object getObject(JSONObject object, String key, Object defaultThing) {
        if (null == object) return defaultThing;
        if (null == key) return defaultThing;
        try {
            Object _object = object.get(key);
            return _object;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultThing;
    }

    public static Object getObject(JSONObject object, String key) {
        return getObject(object, key, null);
    }

    /**
     * Passing defaultResult into getObject makes a missing key return the default directly, and
     * the null check covers a null default; for example {"age":30} gives "30" for key "age", and
     * "" for key "name" with default "".
     */
    public static String getString(JSONObject object, String key, String defaultResult) {
        String value = toString(getObject(object, key, defaultResult));
        return null == value ? defaultResult : value;
    }

    /**
     * Same steps and result as the three-argument getString: the value's text, or defaultResult.
     */
    public static String getList(JSONObject object, String key, String defaultResult) {
        String value = toString(getObject(object, key, defaultResult));
        return null == value ? defaultResult : value;
    }

    /**
     * Null when the object, the key or the value is missing.
     */
    public static String getString(JSONObject object, String key) {
        String value = toString(getObject(object, key));
        return value;
    }

    /**
     * First asks org.json for an array; if that throws because the key is missing or the value is
     * not an array, it fetches the raw value again and, when it is not null, parses its text as a
     * JSON array, so a string value "[1,2]" comes back as a two-element array. Anything that still
     * fails to parse yields defaultThing.
     */
    public static JSONArray getJSONArray(JSONObject object, String key, JSONArray defaultThing) {
        try {
            return object.getJSONArray(key);
        } catch (JSONException e) {
            e.printStackTrace();
            Object _object = getObject(object, key, null);
            if (_object instanceof JSONArray) {
                return (JSONArray) _object;
            } else if (null != _object) {
                try {
                    return new JSONArray(_object.toString());
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return defaultThing;
                }
            }
        }
        return defaultThing;
    }

    public static JSONArray getJSONArray(JSONObject object, String key) {
        // The fallback is a new empty array on each call, so a caller adding to its fallback
        // doesn't affect other callers.
        return getJSONArray(object, key, new JSONArray());
    }

    /**
     * A null view or null text leaves the view unchanged, as does a view that isn't a TextView;
     * non-string values are shown through toString, so 12 appears as "12".
     */
    public static void setTextView(View v, Object text) {
        if (null == v) return;
        if (null == text) return;
        if (v instanceof TextView) {
            ((TextView) v).setText(toString(text));
        } else if (v instanceof EditText) {
            ((EditText) v).setText(toString(text));
        } else if (v instanceof Button) {
            ((Button) v).setText(toString(text));
        }
    }

    /**
     * Any null argument returns without touching the view. A url that ZString.isNotNull rejects
     * hides the view with GONE; otherwise the url is passed through ZWebsites.getPictureUrl, Glide
     * loads it with the loading placeholder and the 404 error image, and the view is made VISIBLE.
     * Views of other types are ignored, and exceptions are printed rather than thrown.
     */
    public static void setImageView(Context context, View v, String url) {
        if (null == context) return;
        if (null == url) return;
        if (null == v) return;
        try {
            if (v instanceof ImageView) {
                if (ZString.isNotNull(url)) {
                    url = ZWebsites.getPictureUrl(url);
                    GlideApp.with(context).load(url)
                            .placeholder(R.drawable.yyr_ic_loading)// 设置正在加载中的默认图片
                            .error(R.mipmap.yyr_404)// 设置加载失败时的图片
                            .into((ImageView) v);
                    v.setVisibility(View.VISIBLE);
                } else {
                    // Once hidden here, the view is shown again only by a later call with an
                    // accepted url, which sets VISIBLE.
                    v.setVisibility(View.GONE);
                }
            } else if (v instanceof ImageButton) {
                if (ZString.isNotNull(url)) {
                    url = ZWebsites.getPictureUrl(url);
                    GlideApp.with(context).load(url)
                            .placeholder(R.drawable.yyr_ic_loading)// 设置正在加载中的默认图片
                            .error(R.mipmap.yyr_404)// 设置加载失败时的图片
                            .into((ImageButton) v);
                    v.setVisibility(View.VISIBLE);
                } else {
                    v.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A missing key makes JSONObject.get throw; the exception is printed and the view stays as it
     * was. Any present value is passed on as text, so a number 5 becomes the url "5".
     */
    public static void setImageView(Context context, View v, JSONObject object, String key) {
        if (null == context) return;
        if (null == object) return;
        if (null == key) return;
        if (null == v) return;
        try {
            setImageView(context, v, object.get(key).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null object or key returns the default before any lookup. An Integer value is unboxed;
     * anything else is parsed from its text, so "42" gives 42, while 3.5 (text "3.5") or
     * 5000000000 (beyond int range) throws NumberFormatException and yields defaultResult.
     */
    public static int getInt(JSONObject object, String key, int defaultResult) {
        if (null == object) return defaultResult;
        if (null == key) return defaultResult;
        try {
            Object thing = getObject(object, key);
            if (null == thing) return defaultResult;
            if (thing instanceof Integer) {
                return (int) thing;
            } else {
                return Integer.valueOf(toString(thing));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return defaultResult;
        }
    }

    public static int getInt(JSONObject object, String key) {
        // Uses -1 as the not-found value, unlike Builder.getInt(key), which uses 0.
        return getInt(object, key, -1);
    }

    /**
     * Same steps as getInt. A small number stored as an Integer, such as 7, isn't a Long, so it
     * takes the text path and returns 7L; a decimal such as 2.5 fails to parse and yields
     * defaultResult.
     */
    public static Long getLong(JSONObject object, String key, Long defaultResult) {
        if (null == object) return defaultResult;
        if (null == key) return defaultResult;
        try {
            Object thing = getObject(object, key);
            if (null == thing) return defaultResult;
            if (thing instanceof Long) {
                return (Long) thing;
            } else {
                return Long.valueOf(toString(thing));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return defaultResult;
        }
    }

    /**
     * Same steps as getInt. A Double such as 1.5 isn't a Float, so its text "1.5" is parsed to
     * 1.5f; non-numeric text yields defaultResult.
     */
    public static Float getFloat(JSONObject object, String key, Float defaultResult) {
        if (null == object) return defaultResult;
        if (null == key) return defaultResult;
        try {
            Object thing = getObject(object, key);
            if (null == thing) return defaultResult;
            if (thing instanceof Float) {
                return (Float) thing;
            } else {
                return Float.valueOf(toString(thing));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return defaultResult;
        }
    }

    /**
     * True only when the value, read as an int, equals expect; with expect 1, both 1 and "1" give
     * true, while "yes", a missing key or a failed parse gives false. Never returns null.
     */
    public static Boolean getBoolInt(JSONObject object, String key, int expect) {
        if (null == object) return false;
        if (null == key) return false;
        try {
            Object thing = getObject(object, key);
            if (null == thing) return false;
            if (thing instanceof Integer) {
                if ((int) thing == expect) return true;
            } else {
                if (Integer.valueOf(toString(thing)) == expect) return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Compares expect with the value's text, so a numeric 1 matches expect "1". A null expect, a
     * missing key or a missing value gives false.
     */
    public static Boolean getBoolString(JSONObject object, String key, String expect) {
        if (null == object) return false;
        if (null == key) return false;
        try {
            Object thing = getObject(object, key);
            if (null == thing) return false;
            if (expect != null && expect.equals(toString(thing))) return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Unlike the other getters it calls JSONObject.get directly and swallows the missing-key
     * exception without printing anything, returning false. The reference check decides before
     * equals is called.
     */
    public static Boolean isSame(JSONObject object, String key, String expect) {
        if (null == object) return false;
        if (null == key) return false;
        if (null == expect) return false;
        try {
            String result = object.get(key).toString();
            if (result == expect || result.equals(expect)) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Holds one JSONObject for its lifetime and forwards reads to the static getters above, so it
     * shares their defaults and error handling except where an overload picks its own default.
     */
    public static class Builder {

        private JSONObject json;

        /**
         * A JSONObject argument is stored by reference, so later changes to it show through the
         * builder; any other value is parsed from its toString text, such as the string
         * {"status":1}. Null, or text that isn't a JSON object, throws JSONException, the parse
         * case after logging the value through ZOutput.
         */
        public Builder(Object jsonData) throws JSONException {
            if (jsonData == null) {
                throw new JSONException("putExtra 值为： null");
            }
            if (jsonData instanceof JSONObject) {
                json = (JSONObject) jsonData;
            } else {
                try {
                    json = new JSONObject(jsonData.toString());
                } catch (Exception e) {
                    ZOutput.error("putExtra 值为：" + jsonData);
                    throw e;
                }
            }
        }

        @Override
        public String toString() {
            if (null == json) return super.toString();
            return json.toString();
        }

        public Builder put() {
            return this;
        }

        public Boolean getStatus(String key) {
            // True only when optInt reads 1; a missing key reads as 0 and gives false.
            return json.optInt(key, 0) == 1 ? true : false;
        }

        public Boolean getStatus() {
            return getStatus("status");
        }

        public String getError(String key) {
            return ZJson.getString(json, key, null);
        }

        public String getError() {
            return getError("error");
        }

        public Builder toastError(Context context, String key) {
            // Passes the text of key, or null when it is missing, straight to ZToast and returns
            // this for chaining.
            ZToast.toast(context, ZJson.getString(json, key, null));
            return this;
        }

        public Builder toastError(Context context) {
            return toastError(context, "error");
        }

        /**
         * A missing key prints the exception and returns defaultThing.
         */
        public Object optObject(String key, Object defaultThing) {
            try {
                return json.get(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return defaultThing;
        }

        public Object getObject(String key) {
            return optObject(key, null);
        }

        public int getInt(String key, int defaultResult) {
            return ZJson.getInt(json, key, defaultResult);
        }

        public Long getLong(String key, Long defaultResult) {
            return ZJson.getLong(json, key, defaultResult);
        }

        public Long getLong(String key) {
            // getLong(key) and getFloat(key) fall back to -1, while getInt(key) falls back to 0.
            return getLong(key, -1L);
        }

        public Float getFloat(String key, Float defaultResult) {
            return ZJson.getFloat(json, key, defaultResult);
        }

        public Float getFloat(String key) {
            return getFloat(key, -1F);
        }

        public int getInt(String key) {
            return getInt(key, 0);
        }

        public Boolean getBoolInt(String key, int expect) {
            return ZJson.getBoolInt(json, key, expect);
        }

        /**
         * ZObject.optBoolean keeps a Boolean and reads anything else with Boolean.valueOf, so only
         * "true" in any letter case gives true; the default applies only when the key is missing.
         */
        public Boolean optBool(String key, boolean defaultResult) {
            return ZObject.optBoolean(getObject(key), defaultResult);
        }

        /**
         * Splits the value's text on commas and drops empty pieces; a value that is already a List
         * comes back as it is, and a missing key gives null.
         */
        public List getList(String key) {
            return ZObject.optList(getObject(key));
        }

        /**
         * spName is a regular expression for String.split, so a literal pipe needs
         * ZRegex.Special._01 rather than "|".
         */
        public List getList(String key, String spName) {
            return ZObject.optList(getObject(key), spName);
        }

        public Boolean getBool(String key) {
            return optBool(key, false);
        }

        public JSONArray getJSONArray(String key) {
            return ZJson.getJSONArray(json, key);
        }

        public String getString(String key, String defaultString) {
            return ZJson.getString(json, key, defaultString);
        }

        public String optString(String key, String defaultString) {
            return ZJson.getString(json, key, defaultString);
        }

        public String getString(String key) {
            return ZJson.getString(json, key, null);
        }

        public String getUserNick(String key) {
            return ZString.getUserNick(ZJson.getString(json, key, null));
        }

        public String getUserVipPicture(String key) {
            return ZString.getUserVipimg(ZJson.getString(json, key, null));
        }

        /**
         * A missing key gives null, which setTextView ignores, so the view keeps its current text.
         */
        public void setViewText(View v, String key) {
            setTextView(v, optString(key, null));
        }

        /**
         * Unlike the other readers, this throws JSONException on a missing key instead of
         * returning a default.
         */
        public Object get(String key) throws JSONException {
            return json.get(key);
        }
    }

    public static class Views {
        /**
         * Views other than TextView are ignored.
         */
        public static void setText(View v, JSONObject data, String Key) {
            if (v instanceof TextView) {
                setText((TextView) v, data, Key);
            }
        }

        /**
         * A missing key throws inside the try and is printed; the text is set only when
         * ZString.isNotNull accepts the value, so otherwise the view keeps its current text.
         */
        public static void setText(TextView v, JSONObject data, String Key) {
            if (null == v) return;
            if (null == data) return;
            try {
                String value = ZObject.optString(data.get(Key), null);
                if (ZString.isNotNull(value)) v.setText(value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
