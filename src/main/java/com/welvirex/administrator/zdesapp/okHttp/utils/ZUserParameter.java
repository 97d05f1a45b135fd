/*
 * Adds client identification fields to a request's JSON object in place and returns that same
 * object, so callers can chain toString().
 */
package com.welvirex.administrator.zdesapp.okHttp.utils;

import android.content.Context;

import com.welvirex.administrator.zdesapp.ZUtils.system.ZSystemUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ZUserParameter {

    /**
     * Each put has its own try, so one failing put does not skip the remaining fields. Existing
     * keys with these names are overwritten.
     */
    public static JSONObject addAppMessage(JSONObject json) {
        try {
            json.put("app", "android");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            json.put("app_brand", ZSystemUtil.getDeviceBrand());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            json.put("app_model", ZSystemUtil.getSystemModel());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            json.put("app_version", ZSystemUtil.getSystemVersion());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    /**
     * Puts app_ip first and then delegates, so the object gains up to five keys.
     */
    public static JSONObject addAppMessage(Context context, JSONObject json) {
        try {
            json.put("app_ip", ZSystemUtil.getIPAddress(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return addAppMessage(json);

    }


}
