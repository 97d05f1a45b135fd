/*
 * Handles WeChat SDK callbacks for payment: the intent from creation or re-delivery goes to
 * IWXAPI.handleIntent, and onResp routes by response type. A payment result becomes a dialog whose
 * button finishes the activity. An auth result only shows a toast on denial or cancellation, and
 * none of its branches finishes the activity.
 */
package com.welvirex.administrator.zdesapp.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.ZUtils.system.ZOutput;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private String tag = "WXPayEntryActivity";
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_wxpay_entry_activity);
        // Logs through ZOutput before the SDK object is created.
        ZOutput.put(tag,"微信回调开始");
            api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        int type = resp.getType();
        switch (type) {
            case ConstantsAPI.COMMAND_PAY_BY_WX:
                pay(resp.errCode);
                break;
            case ConstantsAPI.COMMAND_SENDAUTH:
                login(resp,resp.errCode);
                break;
            case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX://微信请求app提供内容，但app微信登录并无此功能
                break;
            case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX://微信请求app提供内容 app主动发送信息给微信 微信返回后回调此方法
                break;
            case ConstantsAPI.COMMAND_LAUNCH_BY_WX: // 从微信启动app
                break;
            default:
                break;
        }
    }


    private void pay(int addArticleFlag) {

        String result = null;
        // addArticleFlag carries resp.errCode here: 0 shows the success text, -2 the cancel text,
        // and any other code, e.g. -1, the failure text.
        if(addArticleFlag == 0){
            result = "支付成功！";
        }else if (addArticleFlag == -2){
            result = "用户取消！";
        }else {
            result = "支付失败！";
        }
        // The dialog ignores outside touches, so only its button dismisses it and finishes the
        // activity.
        new MaterialDialog.Builder(this)
                .content(result)
                .positiveText(R.string.agree)
                .canceledOnTouchOutside(false)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .show();
    }

    private void login(BaseResp resp,int addArticleFlag){

        // Only denial and cancellation give feedback; the communication, send-failure, unsupported
        // and unknown codes do nothing, and the activity stays open until the user leaves it.
        switch (addArticleFlag) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED://用户拒绝授权
                Toast.makeText(this,"用户拒绝授权",Toast.LENGTH_LONG).show();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL://用户取消
                Toast.makeText(this,"用户取消",Toast.LENGTH_LONG).show();
                break;
            case BaseResp.ErrCode.ERR_COMM:
                break;
            case BaseResp.ErrCode.ERR_SENT_FAILED:
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                break;
            default:
                break;
        }
    }

}
