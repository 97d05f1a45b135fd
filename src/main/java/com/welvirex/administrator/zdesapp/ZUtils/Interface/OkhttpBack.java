/*
 * Holds result codes for request callbacks and two static helpers that read a JSON response body:
 * getStatus tells whether its status field equals 1, and getError returns its error field.
 * Subclasses implement Success and Failure, each given a code and a message plus either the body
 * or an exception.
 */
package com.welvirex.administrator.zdesapp.ZUtils.Interface;

import com.welvirex.administrator.zdesapp.ZUtils.system.ZOutput;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class OkhttpBack{

    /**
     * Codes and messages for callers to hand to Success and Failure; the two message strings sit
     * next to the codes they go with.
     */
    public static final int Success = 20801;//成功
    public static final int Failure = -20801;//失败
    public static final int Error = 20800;//错误
    public static final int ParameterError = 20802;//参数错误
    public static final String ParameterErrorMsg = "参数错误";//参数错误
    public static final int NotLogin = 20803;//未登录
    public static final String NotLoginMsg = "未登录";//未登录


    // status为1 为请求成功
    public static Boolean getStatus(String str){
        try{
            JSONObject jsonObject = new JSONObject(str);
            // optInt falls back to 0 when status is absent, so {"a":1} gives false; only a status
            // of 1 gives true.
            if (Integer.valueOf(jsonObject.optInt("status", 0)) == 1){
                return true;
            }
        }catch(JSONException e){
            // Text that is not a JSON object is logged through ZOutput.error and counts as
            // failure.
            ZOutput.error(str);
            e.printStackTrace();
        }
        return false;
    }

    // status为其他值时返回错误信息
    public static String getError(String str){
        try{
            JSONObject jsonObject = new JSONObject(str);
            // optString yields an empty string, not null, when error is missing; null comes back
            // only when str does not parse.
            return jsonObject.optString("error");
        }catch(JSONException e){
            ZOutput.error(str);
            e.printStackTrace();
            return null;
        }
    }

    public abstract void Success(int code, String msg, String str);

    public abstract void Failure(int code, String msg, Exception e);


}
