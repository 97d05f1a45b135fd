/*
 * Password reset screen: phone, verification code, new password and its confirmation. The code is
 * requested only after a non-empty password and a matching confirmation are entered. Submit
 * repeats every check, including the match, then calls onReset with phone, code and typed
 * password. On a positive status, the saved password is removed, onFinishEvent is called and
 * LoginPwdActivity is opened. The reply is handled on the activity's handler, and the loading
 * dialog is dismissed in the finally block.
 */
package com.welvirex.administrator.zdesapp.layout.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.ZLang.YIntent;
import com.welvirex.administrator.zdesapp.ZLang.ZJson;
import com.welvirex.administrator.zdesapp.ZLang.ZString;
import com.welvirex.administrator.zdesapp.ZUtils.system.ZToast;
import com.welvirex.administrator.zdesapp.model.OkhttpModel;
import com.welvirex.administrator.zdesapp.okHttp.utils.ZOkhttpUtil;
import com.welvirex.administrator.zdesapp.model.YYRConstants;

public class LoginResetpwdActivity extends ZBaseLoginActivity {

    /**
     * okpwd_txt is the confirmation entry that pwd_txt is compared with.
     */
    private EditText tel_txt,code_txt,pwd_txt,okpwd_txt;
    private Button code_btn;

    @Override
    public void initLoginView() {
        tel_txt=(EditText)findViewById(R.id.tel_txt);
        pwd_txt=(EditText)findViewById(R.id.pwd_txt);
        okpwd_txt=(EditText)findViewById(R.id.okpwd_txt);
        code_txt=(EditText)findViewById(R.id.code_txt);
        code_btn=(Button)findViewById(R.id.code_btn);
        code_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order of checks: the password must be non-empty, then equal to the confirmation;
                // only then does onCodeClickEvent check the phone format and start the countdown.
                String pwd=pwd_txt.getText().toString();
                if(ZString.isNotNull(pwd)){
                    if(ZString.isSame(pwd,okpwd_txt.getText().toString())){
                        onCodeClickEvent(code_btn,tel_txt.getText().toString());
                    }else{
                        ZToast.toast(activity,"两次输入的密码不同");
                    }
                }else{
                    ZToast.toast(activity,"请输入密码");
                }
            }
        });
    }

    @Override
    public void onSubmitEvent() {
        final String tel=tel_txt.getText().toString();
        final String pwd=pwd_txt.getText().toString();
        final String code=code_txt.getText().toString();
        // Checks run in a fixed order (account, password, code, match), and the first failure is
        // the only message shown.
        if(ZString.isNull(tel)){
            ZToast.toast(this,"请输入账号");
        }else if(ZString.isNull(pwd)){
            ZToast.toast(this,"请输入密码");
        }else if(ZString.isNull(code)){
            ZToast.toast(this,"请输入验证码");
        }else if(!ZString.isSame(pwd,okpwd_txt.getText().toString())){
            ZToast.toast(activity,"两次输入的密码不同");
        }else{
            loadingDialog.show();
            // The phone, code and password typed now are sent; the password is passed as entered.
            getLoginOkhttp().onReset(tel,code,pwd, new ZOkhttpUtil.OnOkhttpResult() {
                @Override
                public void onResult(final OkhttpModel model) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if(model.getSuccess()){
                                    ZJson.Builder builder=new ZJson.Builder(model.getBody());
                                    if(builder.getStatus()){
                                        // The old saved password is cleared so it is not reused
                                        // after the change.
                                        getSet().removeUserPwd();
                                        onFinishEvent();
                                        // Opens the password-login screen so the user can sign in
                                        // with the new password.
                                        YIntent.go(activity,LoginPwdActivity.class);
                                    }
                                    // Outside the status branch, so the server message appears in
                                    // both outcomes.
                                    ZToast.toast(activity,builder.getError());
                                }else{
                                    ZToast.toast(activity,model.getMessage());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }finally {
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
        // Inflated by the base and inserted at index 1 of its linearLayout.
        return R.layout.activity_login_resetpwd;
    }

    @Override
    public int initTag() {
        // Makes the base set the modify-password title and submit text, with a right label leading
        // to LoginPwdActivity.
        return YYRConstants.Tag.RESET_PASSWORD;
    }
}
