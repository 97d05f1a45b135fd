package com.welvirex.administrator.zdesapp.model;

/**
 * Result of one HTTP call or network check. A fresh instance reports failure with code -1 until a
 * caller sets success and code.
 */
public class OkhttpModel {
    private String message;
    private Exception exception;
    private int netConnectType;
    private String body;
    /**
     * Boxed, so setSuccess(null) makes getSuccess return null, and unboxing that throws.
     */
    private Boolean isSuccess = false;
    private int code = -1;

    public OkhttpModel() {
    }

    public OkhttpModel(Boolean isSuccess, String message) {
        this.isSuccess = isSuccess;
        this.message = message;
    }

    public OkhttpModel(String message) {
        this.message = message;
    }

    public static OkhttpModel init() {
        OkhttpModel m = new OkhttpModel();
        return m;
    }

    /**
     * Leaves isSuccess false. Only code and message change.
     */
    public static OkhttpModel initFailure(int code, String message) {
        OkhttpModel m = new OkhttpModel()
                .setCode(code)
                .setMessage(message);
        return m;
    }

    public static OkhttpModel initParameter() {
        OkhttpModel m = new OkhttpModel()
                .setSuccess(false)
                .setCode(-20803)
                .setMessage("请求失败,请求参数错误");
        return m;
    }

    public static OkhttpModel initFailure() {
        OkhttpModel m = new OkhttpModel()
                .setCode(20800)
                .setMessage("请求失败");
        return m;
    }

    public static OkhttpModel initNoLogin() {
        OkhttpModel m = new OkhttpModel()
                .setCode(-20802)
                .setMessage("未登陆");
        return m;
    }

    /**
     * Both code and netConnectType carry networkType, so callers may read either. The messages tie
     * 17 to Wi-Fi, 18 to mobile data and -16 to no network.
     */
    public static OkhttpModel initNetworkState(int networkType) {
        switch (networkType) {
            case 17:
                return new OkhttpModel()
                        .setNetConnectType(networkType)
                        .setCode(networkType)
                        .setMessage("当前网路状态为WIFI");
            case 18:
                return new OkhttpModel()
                        .setNetConnectType(networkType)
                        .setCode(networkType)
                        .setMessage("前期为移动网路");
            case -16:
                return new OkhttpModel()
                        .setNetConnectType(networkType)
                        .setCode(networkType)
                        .setMessage("当前没有网络");
            // Any other value still yields a model, with an undetermined-state message.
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
