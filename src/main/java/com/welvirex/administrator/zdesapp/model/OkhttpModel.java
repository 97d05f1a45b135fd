/*
 * Carries the outcome of an HTTP request or a network-state check as one mutable object. The
 * static factories build preset failure, login and network-state results. Every setter returns the
 * same instance, so a result is built in one chain such as init().setCode(200).setBody(text).
 * Success is marked only by isSuccess, which starts false and changes only through the
 * two-argument constructor or setSuccess.
 */
package com.welvirex.administrator.zdesapp.model;

import com.welvirex.administrator.zdesapp.okHttp.utils.NetworkStateUtil;
import com.welvirex.administrator.zdesapp.okHttp.utils.ZOkhttpUtil;

public class OkhttpModel {
    private String message;
    private Exception exception;
    private int netConnectType;
    private String body;
    /**
     * Boxed, so setSuccess(null) is stored as is and getSuccess returns that null.
     */
    private Boolean isSuccess = false;
    /**
     * Stays -1 until a factory or setCode assigns a code, so -1 means no code was recorded.
     */
    private int code = -1;

    public OkhttpModel() {
    }

    public OkhttpModel(Boolean isSuccess, String message) {
        this.isSuccess = isSuccess;
        this.message = message;
    }

    /**
     * Sets only the message; success stays false and code stays -1.
     */
    public OkhttpModel(String message) {
        this.message = message;
    }

    public static OkhttpModel init() {
        return new OkhttpModel();
    }

    /**
     * Success is left at its default false, so the result reads as a failure carrying the given
     * code; for example, initFailure(404, msg) gives code 404.
     */
    public static OkhttpModel initFailure(int code, String message) {
        return new OkhttpModel()
                .setCode(code)
                .setMessage(message);
    }

    public static OkhttpModel initParameter() {
        return new OkhttpModel()
                .setSuccess(false)
                .setCode(ZOkhttpUtil.Code.parameter)
                .setMessage("请求失败,请求参数错误");
    }

    public static OkhttpModel initFailure() {
        return new OkhttpModel()
                .setCode(ZOkhttpUtil.Code.failure)
                .setMessage("请求失败");
    }

    public static OkhttpModel initNoLogin() {
        return new OkhttpModel()
                .setCode(ZOkhttpUtil.Code.noLogin)
                .setMessage("未登陆");
    }

    /**
     * Both code and netConnectType receive the raw network type, so getCode reports the type
     * constant rather than an HTTP status, and only the message differs between branches. The case
     * labels must be compile-time constants of NetworkStateUtil.NetConnectType.
     */
    public static OkhttpModel initNetworkState(int networkType) {
        switch (networkType) {
            case NetworkStateUtil.NetConnectType.WIFI:
                return new OkhttpModel()
                        .setNetConnectType(networkType)
                        .setCode(networkType)
                        .setMessage("当前网路状态为WIFI");
            case NetworkStateUtil.NetConnectType.MOBILE:
                return new OkhttpModel()
                        .setNetConnectType(networkType)
                        .setCode(networkType)
                        .setMessage("前期为移动网路");
            case NetworkStateUtil.NetConnectType.NOT:
                return new OkhttpModel()
                        .setNetConnectType(networkType)
                        .setCode(networkType)
                        .setMessage("当前没有网络");
            // A value matching none of the three known types still produces a result, with a
            // message saying the state cannot be determined.
            default:
                return new OkhttpModel()
                        .setNetConnectType(networkType)
                        .setCode(networkType)
                        .setMessage("无法判断当前网络状态");
        }
    }

    public String getMessage() {
        return message;
    }

    public OkhttpModel setMessage(String message) {
        this.message = message;
        return this;
    }

    public Exception getException() {
        return exception;
    }

    public OkhttpModel setException(Exception exception) {
        this.exception = exception;
        return this;
    }

    public int getNetConnectType() {
        return netConnectType;
    }

    public OkhttpModel setNetConnectType(int netConnectType) {
        this.netConnectType = netConnectType;
        return this;
    }

    public String getBody() {
        return body;
    }

    public OkhttpModel setBody(String body) {
        this.body = body;
        return this;
    }

    public int getCode() {
        return code;
    }

    public OkhttpModel setCode(int code) {
        this.code = code;
        return this;
    }

    public Boolean getSuccess() {
        return isSuccess;
    }

    public OkhttpModel setSuccess(Boolean success) {
        isSuccess = success;
        return this;
    }
}
