/*
 * Parses the key/value map returned by the Alipay SDK pay call into three string fields and turns
 * its resultStatus code into a display message. getStatusMessage builds an instance from the raw
 * map and maps the code to an index from 0 to 5 through the Status constants. It then maps that
 * index to the matching StatusMessage text. Any code outside those six, including a missing one,
 * yields StatusMessage.UNKNOWN.
 */
package com.welvirex.administrator.zdesapp.ZUtils.pay;

import android.text.TextUtils;

import java.util.Map;

public class AlipayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public static String getStatusMessage(Map<String, String> rawResult) {
        AlipayResult result = new AlipayResult(rawResult);
        String status = result.getResultStatus();
        if (status == null) {
            return StatusMessage.UNKNOWN;
        }

        // -1 stays when the status matches none of the six cases, and the second switch sends it
        // to the default branch; for example "6004" leaves id at -1 and returns the UNKNOWN
        // message.
        int id = -1;
        switch (status) {
            case AlipayResult.Status.SUCCESS:
                id = 0;
                break;
            case AlipayResult.Status.PROCESSING_UNKNOWN:
                id = 1;
                break;
            case AlipayResult.Status.FAILURE:
                id = 2;
                break;
            case AlipayResult.Status.REPEATED_REQUESTS:
                id = 3;
                break;
            case AlipayResult.Status.USER_CANCEL:
                id = 4;
                break;
            case AlipayResult.Status.NETWORK_ERROR:
                id = 5;
                break;
        }
        switch (id) {
            case 0:
                return StatusMessage.SUCCESS;
            case 1:
                return StatusMessage.PROCESSING_UNKNOWN;
            case 2:
                return StatusMessage.FAILURE;
            case 3:
                return StatusMessage.REPEATED_REQUESTS;
            case 4:
                return StatusMessage.USER_CANCEL;
            case 5:
                return StatusMessage.NETWORK_ERROR;
            default:
                return StatusMessage.UNKNOWN;

        }
    }

    public AlipayResult(Map<String, String> rawResult) {
        // A null map leaves all three fields null, so getStatusMessage reports UNKNOWN.
        if (rawResult == null) {
            return;
        }
        // Only the keys resultStatus, result and memo are copied and other keys are ignored;
        // TextUtils.equals returns false rather than throwing for a null key.
        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            } else if (TextUtils.equals(key, "memo")) {
                memo = rawResult.get(key);
            }
        }
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo
                + "};result={" + result + "}";
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }

    public String getResult() {
        return result;
    }

    // 返回状态码:
//     9000  订单支付成功
//     8000	正在处理中，支付结果未知，请查询商户订单列表中订单的支付状态
//     4000	订单支付失败
//     5000	重复请求
//     6001	用户取消支付
//     6002	网络连接出错
//     6004	支付结果未知

    public static class Status {
        /**
         * Codes are compared as strings, so the map value must match exactly, e.g. "9000" with no
         * padding or spaces.
         */
        public static final String SUCCESS = "9000";
        public static final String PROCESSING_UNKNOWN = "8000";
        public static final String FAILURE = "4000";
        public static final String REPEATED_REQUESTS = "5000";
        public static final String USER_CANCEL = "6001";
        public static final String NETWORK_ERROR = "6002";
        public static final String UNKNOWN = "6004";
    }

    public static class StatusMessage {
        public static final String SUCCESS = "订单支付成功";
        public static final String PROCESSING_UNKNOWN = "正在处理中，支付结果未知，请查询商户订单列表中订单的支付状态";
        public static final String FAILURE = "订单支付失败";
        public static final String REPEATED_REQUESTS = "重复请求";
        public static final String USER_CANCEL = "用户取消支付";
        public static final String NETWORK_ERROR = "网络连接出错";
        public static final String UNKNOWN = "支付结果未知，请查询商户订单列表中订单的支付状态";
    }
}
