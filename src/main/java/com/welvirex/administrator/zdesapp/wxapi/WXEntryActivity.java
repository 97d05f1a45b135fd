/*
 * Receives WeChat OpenSDK callbacks: both onCreate and onNewIntent hand the delivered intent to
 * IWXAPI.handleIntent, which calls back onResp. A login response sends the auth code to the server
 * through LoginOkhttp.WXLoginHttp. On the handler's thread, the user id, password and phone from
 * the reply are then saved in UserSharedUtils, a toast is shown and the activity closes. Share
 * responses just close it. Login failures show a one-button dialog whose confirmation also
 * finishes the activity.
 */
package com.welvirex.administrator.zdesapp.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.ZUtils.sharedpreferences.UserSharedUtils;
import com.welvirex.administrator.zdesapp.ZUtils.system.ZToast;
import com.welvirex.administrator.zdesapp.model.OkhttpModel;
import com.welvirex.administrator.zdesapp.okHttp.login.LoginOkhttp;
import com.welvirex.administrator.zdesapp.okHttp.utils.ZOkhttpUtil;

import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private String tag = "WXEntryActivity";
    private IWXAPI api;

    private static final int login = 0x01;
    private static final int share = 0x02;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxpay_entry_activity);
        // handleIntent reads the SDK data from the intent and calls onReq or onResp on this
        // activity.
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newest intent instead of the one the
        // activity was created with.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp baseResp) {

        int type = baseResp.getType();
        // The response type picks the path. Other types, including the WeChat-initiated commands,
        // fall through without finishing, so the activity stays open.
        switch (type) {
            case login:
                onLoginBack(baseResp);
                break;
            case share://分享
                finish();
                break;
            case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX://微信请求app提供内容 app主动发送信息给微信 微信返回后回调此方法
                break;
            case ConstantsAPI.COMMAND_LAUNCH_BY_WX: // 从微信启动app
                break;
            default:
                break;
        }


    }


    /**
     * 回调事件处理
     */
    private void onLoginBack(BaseResp baseResp) {

        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED://用户拒绝授权
                dialog("用户拒绝授权");
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL://用户取消
                dialog("用户取消");
                break;
            case BaseResp.ErrCode.ERR_OK: //授权成功，用 code 换取用户信息
                // The cast to SendAuth.Resp holds because this method is reached only for the
                // login response type.
                String code = ((SendAuth.Resp)baseResp).code;
                new LoginOkhttp(this).WXLoginHttp(code, new ZOkhttpUtil.OnOkhttpCall() {
                    @Override
                    public void onSuccess(final OkhttpModel okhttpModel) {
                        // Posting to handler runs the body on the thread that created handler,
                        // where the toast, dialog and finish are called.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    UserSharedUtils userSharedUtils = new UserSharedUtils(WXEntryActivity.this);
                                    // A reply body that does not parse as JSON lands in the outer
                                    // catch and shows the failure dialog.
                                    JSONObject jsonObject = new JSONObject(okhttpModel.getBody().toString());
                                    try{
                                        // user_id is required: if it is missing, the dialog is
                                        // shown and the method returns before the password, phone
                                        // or refresh flag is written.
                                        String userId = jsonObject.get("user_id").toString();
                                        userSharedUtils.setUserId(userId);
                                    }catch(Exception e){e.printStackTrace(); dialog("用户授权失败"); return;}
                                    try{
                                        // user_pass and user_tel are optional; if either is
                                        // missing, the error is only logged and saving goes on.
                                        String userPwd = jsonObject.get("user_pass").toString();
                                        userSharedUtils.setUserPwd(userPwd);
                                    }catch(Exception e){e.printStackTrace();}
                                    try{
                                        String userTel = jsonObject.get("user_tel").toString();
                                        userSharedUtils.setUserTel(userTel);
                                    }catch(Exception e){e.printStackTrace();}
                                    // The refresh flag is set only after a user id was stored.
                                    userSharedUtils.setMainRefresh(true);
                                    ZToast.toast(WXEntryActivity.this,"用户授权成功");
                                    finish();
                                }catch (Exception e){
                                    e.printStackTrace();
                                    dialog("用户授权失败");
                                }
                            }
                        });
                    }
                });
                break;
            default:
                dialog("用户授权失败");
                break;
        }
    }

    /**
     * Created with the no-argument constructor, so it binds to the looper of the thread building
     * the activity. It is used only through post, so handleMessage handles nothing.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){

            }
        }
    };

    private void dialog(String reslut) {
        // Touching outside cannot cancel the dialog, so the only way out is the positive button,
        // which also finishes the activity.
        new MaterialDialog.Builder(this)
                .content(reslut)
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

    @Override
    public boolean onKeyDown(int KeyCode,KeyEvent keyEvent){
        // Back finishes the activity and still passes the event on to super.
        switch (KeyCode){
            case  KeyEvent.KEYCODE_BACK:
                finish();
        }
        return super.onKeyDown(KeyCode,keyEvent);
    }
}
