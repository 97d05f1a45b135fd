/*
 * Shows the user's avatar, name and VIP due date, all taken from intent extras and rendered once
 * in initView. It also sells a one-year membership through YYRAlipay or through a server-created
 * order passed to the WXAPI client. There is no server lookup or refresh, so the page shows only
 * what the launching intent carried. Each payment path shows loadingDialog first and clears it
 * from callbacks posted through handler.
 */
package com.welvirex.administrator.zdesapp.layout.vip;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.ZActivity.ZToolbarActivity;
import com.welvirex.administrator.zdesapp.ZLang.MD5CipherTxtUtils;
import com.welvirex.administrator.zdesapp.ZLang.ZDataUtil;
import com.welvirex.administrator.zdesapp.ZLang.ZDateFormat;
import com.welvirex.administrator.zdesapp.ZLang.ZString;
import com.welvirex.administrator.zdesapp.ZUtils.pay.AlipayResult;
import com.welvirex.administrator.zdesapp.ZUtils.pay.YYRAlipay;
import com.welvirex.administrator.zdesapp.ZUtils.sharedpreferences.UserSharedUtils;
import com.welvirex.administrator.zdesapp.ZView.YYRDialog.YAlertDialog;
import com.welvirex.administrator.zdesapp.model.OkhttpModel;
import com.welvirex.administrator.zdesapp.okHttp.utils.YYRGlide;
import com.welvirex.administrator.zdesapp.okHttp.utils.ZOkhttpUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会员中心
 */

public class MainVIPActivity1 extends ZToolbarActivity{

    private ImageView headpic_img;
    private TextView nick_lab, vip_data_lab;

    private String mUserHeader, mUsername;
    /**
     * Zero or a negative value is shown as not a member; a positive value is formatted as a date.
     */
    private long mVipDueTime;

    @Override
    protected int initViewId() {
        return R.layout.activity_vip;
    }


    @Override
    protected void initView() {
        toolbar.setCenterTitle(R.string.yyr_member_center);

        // The extras are read before the views are found and rendered, so all three fields are set
        // by the time the views are filled below.
        mUserHeader = getYYRIntent().getStringExtra("user_header_picture_url_key");
        mUsername = getYYRIntent().getStringExtra("user_user_name_key");
        mVipDueTime = getYYRIntent().getLongExtra("user_vip_due_time_key");

        headpic_img =(ImageView) findViewById(R.id.headpic_img);
        nick_lab =(TextView)findViewById(R.id.nick_lab);
        vip_data_lab =(TextView)findViewById(R.id.vip_data_lab);

        // A first purchase and a renewal both call onVIP(1).
        findViewById(R.id.vip_1_view).setOnClickListener(v -> onVIP(1));
        findViewById(R.id.renew_lab).setOnClickListener(v -> onVIP(1));
        findViewById(R.id.vip_explain_lab).setOnClickListener(v -> onExplain());
        YYRGlide.Views.setUserHeaderPicture(headpic_img, mUserHeader);
        YYRGlide.Views.setUserName(nick_lab, mUsername, 14, 14);
        // Example: a due time of 0 shows yyr_not_vip, while a positive value is formatted with
        // YYYY_MM_DD_1 and followed by the due suffix.
        if (mVipDueTime > 0) {
            vip_data_lab.setText(ZDataUtil.valueOfPHP(mVipDueTime, ZDateFormat.YYYY_MM_DD_1)+ "到期");
        } else {
            vip_data_lab.setText(R.string.yyr_not_vip);
        }
    }

    private void onExplain(){
        new YAlertDialog.Builder(this)
                .title(R.string.yyr_vip_benefit_h)
                .content(R.string.yyr_vip_benefit_p)
                .onPositive()
                .show();
    }

    private void onVIP(int year) {
        final MaterialDialog dialog = new MaterialDialog
                .Builder(context)
                .customView(R.layout.popup_dialog_paypic,false)
                .show();
        // Each icon dismisses the chooser before starting its payment path with the same year.
        dialog.findViewById(R.id.apay_img).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Alipay(year);
            }
        });

        dialog.findViewById(R.id.weixin_img).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                WXpayOkhttp(year);
            }
        });
    }

    /**
     * Requires the login flag from getSet() and passes getUserid() and year to YYRAlipay. Every
     * outcome, including not logged in, dismisses the loadingDialog shown on entry; results and
     * exceptions appear in an alert.
     */
    public void Alipay(int year) {
        loadingDialog.show();
        if (getSet().getIsLogin()) {
            YYRAlipay.Alipay(this, getUserid(), year, new YYRAlipay.OnAlipayResult() {
                @Override
                public void onResult(Map<String,String> map) {
                    handler.post(()->{
                        loadingDialog.dismiss();
                        showAlert(AlipayResult.getStatusMessage(map));
                    });

                }

                @Override
                public void onFailure(Exception e) {
                    handler.post(()->{
                        loadingDialog.dismiss();
                        showAlert(e.getMessage());
                    });

                }
            });
        } else {
            loadingDialog.dismiss();
            Toast("请先登陆");
        }
    }

    /**
     * The positive button has no listener, so it only closes the dialog.
     */
    private void showAlert(String info) {
        new AlertDialog.Builder(this)
                .setMessage(info)
                .setPositiveButton(R.string.yyr_dialog_positive, null)
                .show();
    }

    /**
     * Builds the userid, year and pay_type "wxpay" parameters and posts them to payorder. A
     * JSONException while building them is only logged, and the request is then never sent.
     */
    public void WXpayOkhttp(int year) {
        loadingDialog.show();
        JSONObject paramObj = new JSONObject();
        try {
            if (new UserSharedUtils(context).getIsLogin())
            {
                paramObj.put("userid", new UserSharedUtils(context).getUserId());
                paramObj.put("year", year);
                paramObj.put("pay_type", "wxpay");
                new ZOkhttpUtil.Builder(context)
                        .url("https://www.shop.example/index.php/api/payment/payorder")
                        .parameter(paramObj)
                        .post(new ZOkhttpUtil.OnOkhttpCall() {
                            @Override
                            public void onSuccess(OkhttpModel model) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Only a non-null body reaches WXPay; loadingDialog is
                                        // hidden after that call returns.
                                        if (ZString.isNotNull(model.getBody())) {
                                            WXPay(model.getBody().toString());
                                            loadingDialog.hide();
                                        }

                                    }
                                });

                            }

                            @Override
                            public void onFailure(OkhttpModel model) {
                                handler.post(() -> loadingDialog.hide());
                            }
                        });
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads mch_id, prepay_id, nonce_str_old and timetemp. If any is missing, get throws and the
     * catch only logs it. A response with retcode sends no PayReq.
     */
    private void WXPay(String result)
    {
        try {
            JSONObject obj = new JSONObject(result);
            String mch_id, prepay_id, timetemp, nonce_str_old;
            mch_id = obj.get("mch_id").toString();
            prepay_id = obj.get("prepay_id").toString();
            nonce_str_old = obj.get("nonce_str_old").toString();
            timetemp = obj.get("timetemp").toString();
            String package_id = "Sign=WXPay";
            String sign = getSign(mch_id, prepay_id, package_id, nonce_str_old, timetemp, "YOUR_WECHAT_PAY_KEY");

            if (result != null && !obj.has("retcode"))
            {
                IWXAPI msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
                msgApi.registerApp("YOUR_WECHAT_APP_ID");

                PayReq req = new PayReq();
                req.appId = "YOUR_WECHAT_APP_ID";
                req.nonceStr = nonce_str_old;
                req.packageValue = "Sign=WXPay";
                req.partnerId = mch_id;
                req.prepayId = prepay_id;
                req.timeStamp = timetemp;
                // This sign was built from the same values set on req above, so changing one field
                // means changing the getSign call too.
                req.sign = sign;
                msgApi.getWXAppSupportAPI();
                msgApi.sendReq(req);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Concatenates the fields in ascending key order, appends "&key=" and the key, and returns
     * getPayMD5's result upper-cased.
     */
    private String getSign(String mch_id, String prepay_id, String package_id, String nonce_str_old, String timetemp, String key)
    {

        String appidstr = "appid=YOUR_WECHAT_APP_ID&noncestr=" + nonce_str_old + "&package=" + package_id + "&partnerid=" + mch_id + "&prepayid=" + prepay_id + "&timestamp=" + timetemp;

        String appidstr_key = appidstr + "&key=" + key;

        return MD5CipherTxtUtils.getPayMD5(appidstr_key).toUpperCase();
    }
}
