/*
 * Shared shell for the login, code-login, register and reset screens. onCreate sets
 * activity_login_model_new and runs initView, which configures the toolbar, inflates the subclass
 * layout from getContentView into linearLayout, and wires submit to onSubmitEvent and the left
 * label to the reset screen. It then sets the title and right-label target by initTag, and calls
 * initLoginView last, so subclasses bind widgets that already exist. The class also supplies a
 * lazily built LoginOkhttp, the verification-code countdown that onDestroy cancels, an optional
 * QQ/WeChat/phone panel, and forwarding of activity results to the Tencent SDK.
 */
package com.welvirex.administrator.zdesapp.layout.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.ZActivity.ZBaseActivity;
import com.welvirex.administrator.zdesapp.ZLang.YIntent;
import com.welvirex.administrator.zdesapp.ZLang.ZJson;
import com.welvirex.administrator.zdesapp.ZLang.ZString;
import com.welvirex.administrator.zdesapp.ZUtils.Tencent.BaseUiListener;
import com.welvirex.administrator.zdesapp.ZUtils.Tencent.YYRQQ;
import com.welvirex.administrator.zdesapp.ZUtils.Tencent.YYRWeChat;
import com.welvirex.administrator.zdesapp.ZUtils.system.ZToast;
import com.welvirex.administrator.zdesapp.ZViewUtil.ZToolbar;
import com.welvirex.administrator.zdesapp.ZViewUtil.ZViewUtils;
import com.welvirex.administrator.zdesapp.model.OkhttpModel;
import com.welvirex.administrator.zdesapp.okHttp.login.LoginOkhttp;
import com.welvirex.administrator.zdesapp.okHttp.utils.ZOkhttpUtil;
import com.welvirex.administrator.zdesapp.model.YYRConstants;

import org.json.JSONException;

public abstract class ZBaseLoginActivity extends ZBaseActivity {
    protected static final String tag= "YYRLoginModelActivity";

    /**
     * Subclasses should reach this through getLoginOkhttp, because it stays null until the first
     * such call.
     */
    protected LoginOkhttp loginOkhttp;

    protected ZToolbar toolbar;
    protected TextView left_lab,right_lab;
    protected Button submit_btn;
    protected LinearLayout linearLayout;
    protected View contentView;
    /**
     * Holds the value initTag returned; the switch below calls initTag again rather than reading
     * this field.
     */
    protected int tagInt=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_model_new);
        initView();
    }

    /**
     * Created on first use with the activity and reused afterwards, so every request from one
     * screen goes through the same LoginOkhttp.
     */
    public LoginOkhttp getLoginOkhttp(){
        if(loginOkhttp==null){
            loginOkhttp=new LoginOkhttp(activity);
        }
        return loginOkhttp;
    }

    /**
     * Order matters: the subclass layout is added before initLoginView, and linearLayout is
     * assigned before any subclass calls getOtherView.
     */
    private void initView() {
        toolbar=(ZToolbar)findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.yyr_ic_error);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        linearLayout=(LinearLayout)findViewById(R.id.linearLayout);
        // The guard inflates the subclass layout once per instance; with a null parent, the root's
        // layout_ attributes are not applied, and addView gives it default params.
        if(contentView==null){
            contentView= LayoutInflater.from(activity).inflate(getContentView(),null);
            // Index 1 places it after the first existing child; addView throws if linearLayout had
            // no child yet.
            linearLayout.addView(contentView,1);
        }

        submit_btn=(Button)findViewById(R.id.submit_btn);
        left_lab=(TextView)findViewById(R.id.left_lab);
        right_lab=(TextView)findViewById(R.id.right_lab);

        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZViewUtils.Delayed(v);
                // Each subclass validates its own fields and starts its own request here.
                onSubmitEvent();
            }
        });

        left_lab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZViewUtils.Delayed(v);
                // Used to switch from any of these screens to the reset screen.
                onFinishEvent();
                YIntent.go(activity, LoginResetpwdActivity.class);
            }
        });


        tagInt=initTag();

        // Password and code login share one branch: the login title and a right label that opens
        // registration, keeping the label text from the layout. A tag outside these four cases
        // leaves the defaults unchanged.
        switch (initTag()){
            case YYRConstants.Tag.LOGIN_WITH_PASSWORD:
            case YYRConstants.Tag.LOGIN_WITH_CODE:
                toolbar.setCenterTitle(R.string.yyr_login);
                right_lab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ZViewUtils.Delayed(v);
                        onFinishEvent();
                        YIntent.go(activity, LoginRegisterActivity.class);
                    }
                });
                break;
            case YYRConstants.Tag.REGISTER:
                toolbar.setCenterTitle(R.string.yyr_register);
                right_lab.setText(R.string.yyr_login);
                right_lab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ZViewUtils.Delayed(v);
                        onFinishEvent();
                        YIntent.go(activity, LoginCodeActivity.class);
                    }
                });
                submit_btn.setText(R.string.yyr_submit_register);
                break;
            case YYRConstants.Tag.RESET_PASSWORD:
                toolbar.setCenterTitle(R.string.yyr_modify_pwd);
                right_lab.setText(R.string.yyr_login);
                right_lab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ZViewUtils.Delayed(v);
                        onFinishEvent();
                        YIntent.go(activity, LoginPwdActivity.class);
                    }
                });
                submit_btn.setText(R.string.yyr_submit_modify_pwd);
                break;
        }

        // Called last so subclass lookups see the inserted content and the tag-specific setup.
        initLoginView();
    }

    /**
     * Cached panel: a second getOtherView call returns it instead of adding a view that already
     * has a parent, which addView would reject.
     */
    private View otherView;

    /**
     * 其他登录相关的View
     */
    protected View getOtherView(){
        if(otherView!=null){
            return  otherView;
        }
        otherView=getLayoutInflater().inflate(R.layout.activity_login_more,null);
        //QQ
        otherView.findViewById(R.id.qq_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shown before the QQ flow starts; each of the three callbacks below dismisses it.
                getLoadDialog().show();
                ZViewUtils.Delayed(v);
                YYRQQ.login(getActivity(), new YYRQQ.OnLoginCall() {
                    @Override
                    public void onSuccess(String data) {
                        handler.post(()->{
                            try {
                                ZJson.Builder builder=new ZJson.Builder(data);
                                // A negative status toasts the error and returns; the finally
                                // block still dismisses the dialog.
                                if(!builder.getStatus()){
                                    Toast(builder.getError());
                                    return;
                                }
                                // The user record is parsed from the string getError returns, and
                                // must carry user_id, user_tel and user_pass; a missing key ends
                                // in the JSONException branch.
                                ZJson.Builder userBuilder=new ZJson.Builder(builder.getError());
                                getLoginOkhttp().onSuccess(
                                        userBuilder.get("user_id").toString(),
                                        userBuilder.get("user_tel").toString(),
                                        userBuilder.get("user_pass").toString()
                                );
                                onFinishEvent();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast("登录失败");
                            }finally {
                                getLoadDialog().dismiss();
                            }
                        });
                    }

                    @Override
                    public void onError(UiError e) {
                        handler.post(()->{
                            getLoadDialog().dismiss();
                            Toast(e.errorMessage);
                        });
                    }

                    @Override
                    public void onCancel() {
                        handler.post(()->{
                            Toast("您已取消授权");
                            getLoadDialog().dismiss();
                        });
                    }
                });
            }
        });
        //微信
        otherView.findViewById(R.id.wechat_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getLoadDialog().show();
                ZViewUtils.Delayed(v);
                // The dialog is shown and dismissed within this click; the WeChat result is not
                // handled in this method.
                YYRWeChat.Logon(getActivity());
                getLoadDialog().dismiss();
            }
        });
        //手机
        TextView textView=(TextView)otherView.findViewById(R.id.phone_view);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZViewUtils.Delayed(v);
                // Opens password login from the panel, then calls onFinishEvent for this screen.
                YIntent.go(context,LoginPwdActivity.class);
                onFinishEvent();
            }
        });
        linearLayout.addView(otherView);
        return  otherView;
    }

    /***
     *验证码按钮倒计时
     */
    class TimeCount extends CountDownTimer {
        private Button button;

        public TimeCount(long millisInFuture,long countDownInterval,Button btn){
            super(millisInFuture,countDownInterval);
            button=btn;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            button.setClickable(false);
            button.setText(millisUntilFinished/1000+"秒");
        }

        @Override
        public void onFinish() {
            button.setClickable(true);
            button.setText("验证码");
        }
    }

    /**
     * Holds the timer from the latest onCodeClickEvent, so onDestroy can cancel it before its
     * callbacks touch a destroyed screen's button.
     */
    private TimeCount timeCount;

    @Override
    protected void onDestroy() {
        if(timeCount!=null){
            timeCount.cancel();
        }
        super.onDestroy();
    }

    /**
     * Called at the end of initView; subclasses bind their widgets and listeners here.
     */
    public abstract void initLoginView();

    /**
     * Called on each submit click.
     */
    public abstract void onSubmitEvent();

    /**
     * Layout resource that initView inflates once and inserts at index 1.
     */
    public abstract int getContentView();

    /**
     * One of the YYRConstants.Tag values; it picks the title, the right-label target and the
     * submit text in initView.
     */
    public abstract int initTag();

    /**
     * An invalid phone only shows a toast. A valid one starts the countdown before the request, so
     * the button is disabled at once and stays disabled for the full countdown, whatever the
     * request returns.
     */
    public void onCodeClickEvent(Button btn,String tel) {
        if(ZString.isChinaTel(tel)){
            timeCount=new ZBaseLoginActivity.TimeCount(YYRConstants.Time.minute, YYRConstants.Time.second,btn);
            timeCount.start();
            getLoginOkhttp().getCode(tel, new ZOkhttpUtil.OnOkhttpResult() {
                @Override
                public void onResult(final OkhttpModel model) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if(model.getSuccess()){
                                    ZJson.Builder builder=new ZJson.Builder(model.getBody());
                                    // On transport success, the server's message from getError is
                                    // shown; a failure shows the model's message instead.
                                    ZToast.toast(activity,builder.getError());
                                }else{
                                    ZToast.toast(activity,model.getMessage());
                                }
                            } catch (Exception e) {
                                // No dialog is shown for this request, so a failure here only
                                // prints the exception.
                                e.printStackTrace();
                            }
                        }
                    });
                }
            });
        }else{
            ZToast.toast(activity,"请输入正确的手机号");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each result is forwarded to the Tencent SDK so a QQ login started from the panel can
        // deliver its outcome through BaseUiListener.
        Tencent.onActivityResultData(requestCode,resultCode,data,new BaseUiListener());
        // For this one request and result code pair, the data is also passed to handleResultData.
        if (requestCode == 10100) {
            if (resultCode == 11101) {
                Tencent.handleResultData(data, new BaseUiListener());
            }
        }

    }
}
