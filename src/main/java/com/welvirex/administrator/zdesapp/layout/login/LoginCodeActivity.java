/*
 * Phone and verification-code login screen on top of ZBaseLoginActivity. The base inflates
 * activity_login_code into its shared layout and then calls initLoginView, which binds the fields,
 * hands the code button to the base countdown-and-request helper and appends the third-party login
 * panel. On submit, both fields are checked before a request is sent. The reply is handled on the
 * activity's handler: a positive status stores the returned id and pwd with the phone through
 * LoginOkhttp.onSuccess, then calls onFinishEvent. The loading dialog shown before the request is
 * dismissed in the finally block whatever the result.
 */
package com.welvirex.administrator.zdesapp.layout.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.ZLang.ZJson;
import com.welvirex.administrator.zdesapp.ZLang.ZString;
import com.welvirex.administrator.zdesapp.ZUtils.system.ZToast;
import com.welvirex.administrator.zdesapp.model.OkhttpModel;
import com.welvirex.administrator.zdesapp.okHttp.utils.ZOkhttpUtil;
import com.welvirex.administrator.zdesapp.model.YYRConstants;

/***
 *
 *带验证码的登录界面
 */
public class LoginCodeActivity extends ZBaseLoginActivity{

    /**
     * Bound in initLoginView, which the base calls only after this screen's layout has been added,
     * so findViewById can find them.
     */
    private EditText tel_txt,code_txt;
    private Button code_btn;

    @Override
    public void initLoginView() {
        tel_txt=(EditText)findViewById(R.id.tel_txt);
        code_txt=(EditText)findViewById(R.id.code_txt);
        code_btn=(Button)findViewById(R.id.code_btn);
        code_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone is read at click time, so the code is requested for whatever is typed
                // then; onCodeClickEvent checks its format.
                onCodeClickEvent(code_btn,tel_txt.getText().toString());
            }
        });
        // Must run after the base has assigned linearLayout, which initView does before calling
        // initLoginView; the panel is appended as the last child.
        getOtherView();
    }


    @Override
    public void onSubmitEvent() {
        final String tel=tel_txt.getText().toString();
        final String code=code_txt.getText().toString();
        // Phone is checked before code, so an empty form shows only the phone message, once per
        // submit.
        if(ZString.isNull(tel)){
            ZToast.toast(activity,"手机号不能为空！");
        }else if(ZString.isNull(code)){
            ZToast.toast(activity,"验证码不能为空！");
        }else{
            loadingDialog.show();
            getLoginOkhttp().onLoginCode(tel, code, new ZOkhttpUtil.OnOkhttpResult() {
                @Override
                public void onResult(final OkhttpModel model) {
                    // The network result is reposted to the activity's handler, so the widgets,
                    // toasts and dialog are touched from that handler's thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if(model.getSuccess()){
                                    ZJson.Builder builder=new ZJson.Builder(model.getBody());
                                    if(builder.getStatus()){
                                        final String id=  builder.getString("id");
                                        final String pwd=  builder.getString("pwd");
                                        // The stored password is the pwd from the server reply,
                                        // since this screen has no password field.
                                        getLoginOkhttp().onSuccess(id,tel,pwd);
                                        onFinishEvent();
                                    }
                                    // Sits outside the status branch, so the server's error text
                                    // is shown after a successful login as well as after a
                                    // rejected one.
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
        return R.layout.activity_login_code;
    }

    @Override
    public int initTag() {
        // Makes the base show the login title and point the right label at the register screen.
        return YYRConstants.Tag.LOGIN_WITH_CODE;
    }
}
