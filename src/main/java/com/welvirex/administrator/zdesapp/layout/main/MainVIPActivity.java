/*
 * Sells VIP membership for 1, 3, 5 or 10 years. Each of the four option rows records its year
 * count, then a dialog lets the user choose Alipay or WeChat Pay. Both paths post the user id,
 * year count and pay type to the same pay URL. The Alipay reply is used as an order string for
 * PayTask on a worker thread, while the WeChat reply is parsed as JSON, signed and sent through
 * the WeChat API. Worker results return through one Handler, which also runs the deferred setup
 * queued by initView, and payMun carries the chosen years from the click listener into both
 * request builders.
 */
package com.welvirex.administrator.zdesapp.layout.main;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.okHttp.Okhttp;
import com.welvirex.administrator.zdesapp.utils.APayResult;
import com.welvirex.administrator.zdesapp.utils.MD5.MD5CipherTxtUtils;
import com.welvirex.administrator.zdesapp.utils.RegexUtils;
import com.welvirex.administrator.zdesapp.utils.SharedPreferences.SettingUtils;
import com.welvirex.administrator.zdesapp.utils.myView.MyBarView;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import static com.welvirex.administrator.zdesapp.utils.OutMsgUtils.outputMsg;
import static com.welvirex.administrator.zdesapp.utils.OutMsgUtils.toastMsg;

public class MainVIPActivity extends AppCompatActivity {
    private Context context;
    /**
     * Message codes read by handler; each value must stay distinct because handleMessage switches
     * on msg.what.
     */
    private final int initMsg = 0;
    private final int SDK_PAY_FLAG = 1;
    private final int SDK_AUTH_FLAG = 2;
    private final int WXPayMsg =3;//微信支付消息值

    private TextView vip_msg;
    /**
     * The four option rows; vipListener maps their view ids to a year count.
     */
    private LinearLayout vip_1, vip_2, vip_3, vip_4;

    //支付年数
    private int payMun=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_vip);
        context=this;

        // initView ends by queueing initMsg, so init runs in a later pass of the message loop
        // after onCreate returns.
        initView();

    }

    private void initView() {
        MyBarView barView = (MyBarView) findViewById(R.id.mybar);
        barView.setMyCenterTitle("充值VIP");
        setSupportActionBar(barView);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        vip_msg = (TextView) findViewById(R.id.vip_msg);
        vip_1 = (LinearLayout) findViewById(R.id.vip_1);
        vip_2 = (LinearLayout) findViewById(R.id.vip_2);
        vip_3 = (LinearLayout) findViewById(R.id.vip_3);
        vip_4 = (LinearLayout) findViewById(R.id.vip_4);

        // handler is a field initializer, so it already exists when this message is queued.
        handler.sendEmptyMessage(initMsg);
    }

    private void init() {
        // The VIP_pay text must contain a full-width opening parenthesis; otherwise indexOf
        // returns -1 and setSpan is given a negative start, which makes it throw.
        String str = getString(R.string.VIP_pay);
        SpannableStringBuilder ssb = new SpannableStringBuilder(str);
        // 从全角括号起到末尾标红
        ssb.setSpan(new ForegroundColorSpan(Color.RED), str.indexOf("（"), str.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        vip_msg.setText(ssb);

        //点击事件
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each row gets its own vipListener instance; the only state they share is the
                // activity's payMun.
                vip_1.setOnClickListener(new vipListener());
                vip_2.setOnClickListener(new vipListener());
                vip_3.setOnClickListener(new vipListener());
                vip_4.setOnClickListener(new vipListener());
            }
        }).start();
    }

    //标题栏事件
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up arrow is handled; it closes the activity, and the superclass result is still
        // returned.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 内部类：点击类
     */
    private class vipListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            //防止重复点击
            view.setClickable(false);
            // Maps the tapped row to years: vip_1 gives 1, vip_2 gives 3, vip_3 gives 5 and vip_4
            // gives 10; any other id leaves payMun at its previous value.
            switch (view.getId()) {
                case R.id.vip_1:
                    payMun = 1;
                    break;
                case R.id.vip_2:
                    payMun = 3;
                    break;
                case R.id.vip_3:
                    payMun = 5;
                    break;
                case R.id.vip_4:
                    payMun = 10;
                    break;
            }
            // A new chooser dialog is built on each click; its two images start the payment calls,
            // which read payMun at the moment they are tapped.
            final MaterialDialog dialog = new MaterialDialog.Builder(context).customView(R.layout.popup_dialog_paypic, false)
                    .show();
            dialog.findViewById(R.id.apay_img).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Alipay();
                    // The payment call has already started before the dialog is hidden.
                    dialog.hide();
                }
            });
            dialog.findViewById(R.id.weixin_img).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WXpayOkhttp();
                    dialog.hide();
                }
            });
            //恢复点击
            view.setClickable(true);
        }
    }

    /**
     * Sends an Alipay order request for payMun years; the reply body is passed unchanged to
     * PayTask as the order string, and the pay result is routed to handler as SDK_PAY_FLAG.
     */
    public void Alipay() {
        String url = Okhttp.getPayUrl();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userid", new SettingUtils(context).getMyData_userid());
            jsonObject.put("year", payMun);
            // pay_type is the only field that differs from the request built in WXpayOkhttp.
            jsonObject.put("pay_type", "alipay");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (RegexUtils.isNotNull(jsonObject)) {
            Okhttp.post(url, jsonObject.toString(), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A network failure goes only through outputMsg; no dialog or toast is shown.
                    outputMsg("网络错误");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // A response body can be read only once, so the single string is kept and
                    // reused as orderInfo.
                    String body = response.body().string();
                    final String orderInfo = body;   // 订单信息
                    outputMsg(body);

                    // This PayTask is used only to log the SDK version; the payment uses a
                    // separate instance inside the runnable.
                    PayTask task = new PayTask(MainVIPActivity.this);
                    String version = task.getVersion();
                    outputMsg("当前版本：" + version);
                    if (RegexUtils.isNotNull(body)) {
                        try {
                            Runnable payRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    PayTask alipay = new PayTask(MainVIPActivity.this);
                                    //调用是必须异步调用
                                    Map<String, String> result = alipay.payV2(orderInfo, true);
                                    outputMsg(result.toString());

                                    // The result map is posted to handler so the status can be
                                    // shown from the handler's thread; the SDK_PAY_FLAG case wraps
                                    // it in APayResult.
                                    Message msg = new Message();
                                    msg.what = SDK_PAY_FLAG;
                                    msg.obj = result;
                                    handler.sendMessage(msg);
                                }
                            };
                            //必须异步调用
                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            });
        }
    }

    public void WXpayOkhttp() {
        // Builds the same request as Alipay, but with pay_type wxpay and on a new thread; a
        // non-empty reply body is posted as WXPayMsg so that WXPay runs from the handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = Okhttp.getPayUrl();
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("userid", new SettingUtils(context).getMyData_userid());
                    jsonObject.put("year", payMun);
                    jsonObject.put("pay_type", "wxpay");

                    if (RegexUtils.isNotNull(jsonObject)) {
                        Okhttp.post(url, jsonObject.toString(), new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                outputMsg("网络错误");
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                String body = response.body().string();
                                if (RegexUtils.isNotNull(body)) {
                                    Message msg = new Message();
                                    msg.what = WXPayMsg;
                                    msg.obj = body;
                                    handler.sendMessage(msg);
                                }
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Turns the server's prepay JSON into a signed PayReq and sends it through the WeChat API.
     */
    private void WXPay(String result) {
        try {
            JSONObject json = new JSONObject(result);
            outputMsg(json);
            String appid = "YOUR_WX_APP_ID";
            String packageValue = "Sign=WXPay";
            String secretKey = "YOUR_WX_PAY_KEY";
            // The reply must contain mch_id, prepay_id, nonce_str_old and timetemp; a missing key
            // throws JSONException, which the catch at the end only logs.
            String partnerid = json.get("mch_id").toString();
            String prepayid = json.get("prepay_id").toString();
            String noncestr = json.get("nonce_str_old").toString();
            String timestamp = json.get("timetemp").toString();
            // The signature is computed over the same values placed on the request below, so the
            // fields given to getSign must match those assigned to PayReq.
            String sign = getSign(partnerid, prepayid, packageValue, noncestr, timestamp, secretKey);
            if (null != result) {
                // A reply that carries a retcode key is treated as an error: its retmsg is logged
                // and no request is sent.
                if (null != json && !json.has("retcode")) {
                    IWXAPI msgApi = WXAPIFactory.createWXAPI(MainVIPActivity.this, appid);
                    // 将该app注册到微信
                    msgApi.registerApp(appid);
                    PayReq request = new PayReq();
                    request.appId = appid;
                    request.nonceStr = noncestr;
                    request.packageValue = "Sign=WXPay";
                    request.partnerId = partnerid;
                    request.prepayId = prepayid;
                    request.timeStamp = timestamp;
                    request.sign = sign;
                    // This check only writes a log line; sendReq runs whether or not the check
                    // passes.
                    boolean isPaySupported = msgApi.getWXAppSupportAPI() >= 0x22000001;
                    if (false == isPaySupported) {
                        outputMsg("应用没有注册到微信" + isPaySupported);
                    }
                    // The checkArgs result is only logged; it does not decide whether the request
                    // is sent.
                    outputMsg(request.checkArgs() + "");
                    msgApi.sendReq(request);
                } else {
                    outputMsg("返回错误");
                    outputMsg(json.getString("retmsg"));
                }
            } else {
                outputMsg("服务器请求错误");
            }
        } catch (Exception e) {
            // Any exception here, including missing keys, ends with a log line and a stack trace,
            // and the user sees no message.
            outputMsg("异常：");
            e.printStackTrace();
        }
    }

    /**
     * Joins six fields in ascending key order and appends the key. For example, appId A, nonceStr
     * n, package Sign=WXPay, partnerId p, prepayId q, timeStamp t and key K give the string
     * appid=A&noncestr=n&package=Sign=WXPay&partnerid=p&prepayid=q&timestamp=t&key=K, which is
     * MD5-hashed and upper-cased.
     */
    private String getSign(String partnerId, String prepayId, String packageValue, String nonceStr, String timeStamp, String secretKey) {
        // This value must equal the appid placed on the PayReq in WXPay, or the signature will not
        // match the request it is sent with.
        String appId = "YOUR_WX_APP_ID";
        StringBuilder stringA = new StringBuilder();
        stringA.append("appid=").append(appId);
        stringA.append("&noncestr=").append(nonceStr);
        stringA.append("&package=").append(packageValue);
        stringA.append("&partnerid=").append(partnerId);
        stringA.append("&prepayid=").append(prepayId);
        stringA.append("&timestamp=").append(timeStamp);

        StringBuilder stringSignTemp = new StringBuilder();
        stringSignTemp.append(stringA).append("&key=").append(secretKey);
        String md5Str = MD5CipherTxtUtils.getPayMD5(stringSignTemp.toString());
        // The digest is returned in upper case, whatever case getPayMD5 produces.
        md5Str = md5Str.toUpperCase();
        return md5Str;
    }

    /**
     * handler
     */
    private Handler handler = new Handler() {
        // The no-argument Handler binds to the looper of the thread that creates it. That is the
        // activity's construction thread, so every worker-thread result reaches the views through
        // here.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case initMsg:
                    init();
                    break;
                case WXPayMsg:
                    String body = (String) msg.obj;
                    WXPay(body);
                    break;
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    APayResult payResult = new APayResult((Map<String, String>) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Success goes only through outputMsg, while cancel and network errors are
                        // shown with toastMsg.
                        outputMsg("支付成功！");
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        toastMsg(context, "用户取消支付");
                    } else if (TextUtils.equals(resultStatus, "6002")) {
                        toastMsg(context, "网络连接出错");
                    } else if (TextUtils.equals(resultStatus, "6004")) {
                        // "支付结果未知（有可能已经支付成功），请查询商户订单列表中订单的支付状态"
                        new MaterialDialog.Builder(context)
                                .content("支付结果未知（有可能已经支付成功），请查询商户订单列表中订单的支付状态")
                                .positiveText(R.string.agree).show();
                    } else {
                        // 其他值就可以判断为支付失败
                        new MaterialDialog.Builder(context)
                                .title("支付失败")
                                .content("请将支付宝升级为最新版本，再试一次")
                                .positiveText(R.string.agree).show();
                    }
                    // Codes other than 9000, 6001, 6002 and 6004 all fall to the final branch,
                    // which shows the payment-failed dialog.
                    break;
                }

            }
        }
    };


}
