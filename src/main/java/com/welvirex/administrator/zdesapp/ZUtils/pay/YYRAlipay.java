/*
 * Asks the payment server for an order string and hands it to the Alipay SDK. Alipay posts a JSON
 * body with userid, year and pay_type "alipay" through ZOkhttpUtil. On a non-empty response body
 * it runs PayTask.payV2 with that body and passes the SDK's result map to OnAlipayResult.onResult.
 * An empty body or a failed request goes to onFailure instead.
 */
package com.welvirex.administrator.zdesapp.ZUtils.pay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.welvirex.administrator.zdesapp.ZLang.ZString;
import com.welvirex.administrator.zdesapp.ZUtils.system.ZOutput;
import com.welvirex.administrator.zdesapp.model.OkhttpModel;
import com.welvirex.administrator.zdesapp.okHttp.utils.ZOkhttpUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class YYRAlipay {

    /**
     * 返回支付宝的结果
     */
    public static abstract class OnAlipayResult {
        public abstract void onResult(Map<String,String> result);
        public abstract void onFailure(Exception e);
    }

    /**
     * 获取支付宝结果
     *
     * @param activity
     * @param userid
     * @param year
     * @param alipayResult
     */
    public static void Alipay(Activity activity, String userid, int year, OnAlipayResult alipayResult) {

        // With no callback there is nowhere to report the outcome, so no request is sent.
        if (alipayResult == null) {
            return;
        }

        JSONObject object = null;
        try {
            object = new JSONObject();
            object.put("userid", userid);
            object.put("year", year);
            object.put("pay_type", "alipay");
        } catch (JSONException e) {
            e.printStackTrace();
        }


        new ZOkhttpUtil.Builder(activity).url("https://www.payment-api.example/index.php/api/payment/payorder")
                .parameter(object).post(new ZOkhttpUtil.OnOkhttpCall() {
                    @Override
                    public void onSuccess(OkhttpModel model) {
                        String payInfo = model.getBody();
                        if (ZString.isNull(payInfo)) {
                            alipayResult.onFailure(new Exception("请求【orderInfo】为空"));
                            return;
                        }

                        // payV2 is a synchronous call that returns only when the payment UI
                        // finishes, and true asks the SDK to show its loading view; the returned
                        // map can be read with AlipayResult.
                        Map<String, String> result = new PayTask(activity).payV2(payInfo, true);
                        ZOutput.put(result);
                        alipayResult.onResult(result);

                    }

                    @Override
                    public void onFailure(OkhttpModel model) {
                        alipayResult.onFailure(model.getException());
                    }
                });
    }


}
