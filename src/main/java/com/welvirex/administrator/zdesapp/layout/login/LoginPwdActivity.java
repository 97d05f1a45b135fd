/*
 * Account and password login screen built on ZBaseLoginActivity. initLoginView binds two inputs
 * from activity_login_pwd, and the submit hook checks them and calls LoginPswHttp. On a positive
 * status, the returned id, the phone and the value that MD5CipherTxtUtils.getPwdMD5_Set derives
 * from the typed password are stored through onSuccess, and onFinishEvent is called. The reply is
 * handled on the activity's handler, and the loading dialog is dismissed in every case.
 */
package com.welvirex.administrator.zdesapp.layout.login;

import android.widget.EditText;
import android.widget.TextView;

import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.ZLang.MD5CipherTxtUtils;
import com.welvirex.administrator.zdesapp.ZLang.ZJson;
import com.welvirex.administrator.zdesapp.ZLang.ZString;
import com.welvirex.administrator.zdesapp.ZUtils.system.ZToast;
import com.welvirex.administrator.zdesapp.model.OkhttpModel;
import com.welvirex.administrator.zdesapp.okHttp.utils.ZOkhttpUtil;
import com.welvirex.administrator.zdesapp.model.YYRConstants;

public class LoginPwdActivity extends ZBaseLoginActivity {

    /**
     * Declared as TextView but assigned EditText views; only getText is used on them.
     */
    private TextView tel_txt, pwd_txt;

    @Override
    public void initLoginView() {
        tel_txt = (EditText) findViewById(R.id.tel_txt);
        pwd_txt = (EditText) findViewById(R.id.pwd_txt);
    }

    @Override
    public void onSubmitEvent() {
        final String tel = tel_txt.getText().toString();
        final String pwd = pwd_txt.getText().toString();
        // The account is checked first, so with both fields empty only the account prompt appears.
        if (ZString.isNull(tel)) {
            ZToast.toast(LoginPwdActivity.this, "请输入账号");
        } else if (ZString.isNull(pwd)) {
            ZToast.toast(LoginPwdActivity.this, "请输入密码");
        } else {
            loadingDialog.show();
            // Unlike the other screens' requests, this call also receives the activity as its
            // first argument.
            getLoginOkhttp().LoginPswHttp(this, tel, pwd, new ZOkhttpUtil.OnOkhttpResult() {
                @Override
                public void onResult(final OkhttpModel model) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // When the transport result is not successful, no message is shown
                                // here; only the dialog is dismissed.
                                if (model.getSuccess()) {
                                    ZJson.Builder builder = new ZJson.Builder(model.getBody());
                                    if (builder.getStatus()) {
                                        final String id = builder.getString("id");
                                        // The stored value is the transformed typed password, not
                                        // the raw entry and not a value from the reply.
                                        final String pwdout=  MD5CipherTxtUtils.getPwdMD5_Set(pwd);
                                        getLoginOkhttp().onSuccess(id, tel, pwdout);
                                        onFinishEvent();
                                    }
                                    // Reached whether or not the status is positive; ZJson.Builder
                                    // decides what, if anything, to toast.
                                    builder.toastError(activity);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                loadingDialog.dismiss();
                            }
                        }
                    });
                }
            });
        }
    }


    @Override
    public int getContentView() {
        // Inflated by the base into its shared layout before initLoginView runs.
        return R.layout.activity_login_pwd;
    }

    @Override
    public int initTag() {
        // Selects the login branch of the base switch, the same one the code-login screen uses.
        return YYRConstants.Tag.LOGIN_WITH_PASSWORD;
    }
}
