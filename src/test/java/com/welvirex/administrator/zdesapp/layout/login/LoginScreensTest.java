/*
 * Runs the login, registration, password-reset and third-party sign-in screens against the stub
 * server, judging each step by toasts, dialogs and the stored user preferences. The helpers share
 * one pattern: clear the latest toast, click, then pump until the screen finishes or a new toast
 * appears, so every check sees only the answer to its own click. Verification codes are read back
 * from the server's record of the last code per phone number. Results are read through a fresh
 * UserSharedUtils each time, so they reflect what the screens have just written.
 */
package com.welvirex.administrator.zdesapp.layout.login;

import static com.welvirex.administrator.zdesapp.ScreenTestHelper.pump;
import static com.welvirex.administrator.zdesapp.okHttp.ServerTestHelper.json;
import static com.welvirex.administrator.zdesapp.okHttp.ServerTestHelper.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.ScreenTestHelper;
import com.welvirex.administrator.zdesapp.ZUtils.sharedpreferences.UserSharedUtils;
import com.welvirex.administrator.zdesapp.layout.main.MainActivity;
import com.welvirex.administrator.zdesapp.okHttp.login.LoginOkhttp;

import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.mm.opensdk.channel.a.a;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.welvirex.administrator.zdesapp.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {

    /**
     * Works for any TextView id, which covers the EditText fields these screens use.
     */
    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static UserSharedUtils stored() {
        // A new instance on each call, so reads follow whatever the screens stored since the last
        // one.
        return new UserSharedUtils(RuntimeEnvironment.getApplication());
    }

    static <T extends Activity> T start(Class<T> type) {
        // setup() runs the activity through create, start and resume, so its views exist on
        // return.
        return Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    /** Presses "get code" and waits for the code the server prints. */
    static String code(Activity a, String tel) throws Exception {
        StubServer s = server();
        // The code before the click lets the wait tell a newly issued code from an old one for the
        // same number.
        String before = s.lastCode(tel);
        type(a, R.id.tel_txt, tel);
        // Without the reset a toast left over from an earlier step would end the wait at once.
        ShadowToast.reset();
        a.findViewById(R.id.code_btn).performClick();
        // Waits for both the send toast and a changed code; the pump result is not checked, so a
        // timeout just returns the code the server last held.
        pump(() -> ShadowToast.getLatestToast() != null && !s.lastCode(tel).equals(before));
        return s.lastCode(tel);
    }

    /** Submits and waits until the screen closes or the server's answer is shown. */
    static void submit(Activity a) throws Exception {
        ShadowToast.reset();
        a.findViewById(R.id.submit_btn).performClick();
        // A success finishes the screen while a refusal shows a toast, so either condition ends
        // the wait.
        pump(() -> a.isFinishing() || ShadowToast.getLatestToast() != null);
    }

    @Test
    public void codeLoginShowsTheTabs() throws Exception {
        ActivityController<MainActivity> main = ScreenTestHelper.main();
        main.get().findViewById(R.id.login_lab).performClick();
        LoginCodeActivity login = ScreenTestHelper.<LoginCodeActivity>next(main.get()).get();
        String code = code(login, "13800000002");
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        Button button = login.findViewById(R.id.code_btn);
        // After sending, the button counts down with a text ending in the seconds character and
        // stops taking clicks.
        pump(() -> button.getText().toString().endsWith("秒"));
        assertFalse(button.isClickable());

        // Picks a six-digit code that surely differs from the real one: if the server issued
        // 000000 it types 000001, otherwise 000000.
        type(login, R.id.code_txt, "000000".equals(code) ? "000001" : "000000");
        submit(login);
        assertFalse(login.isFinishing());
        assertFalse(stored().getIsLogin());

        type(login, R.id.code_txt, code);
        submit(login);
        assertTrue(login.isFinishing());
        assertEquals("2", stored().getUserId());
        assertEquals("13800000002", stored().getUserTel());
        assertTrue(stored().getIsLogin());
        // Pausing and resuming lets the main screen show the logged-in state: tabs visible, login
        // bar gone.
        main.pause().resume();
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.tab_linear).getVisibility());
        assertEquals(View.GONE, main.get().findViewById(R.id.login_linear).getVisibility());
    }

    @Test
    public void passwordLogin() throws Exception {
        LoginCodeActivity code = start(LoginCodeActivity.class);
        // This view leads from code login to password login.
        code.findViewById(R.id.phone_view).performClick();
        LoginPwdActivity login = ScreenTestHelper.<LoginPwdActivity>next(code).get();
        type(login, R.id.tel_txt, "13800000003");
        // One character off the right password, so the server refuses it with a toast.
        type(login, R.id.pwd_txt, "wangwu89");
        submit(login);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(stored().getIsLogin());

        type(login, R.id.pwd_txt, "wangwu88");
        submit(login);
        assertTrue(login.isFinishing());
        assertEquals("3", stored().getUserId());
        assertTrue(stored().getIsLogin());
    }

    @Test
    public void registerOpensCodeLogin() throws Exception {
        ActivityController<MainActivity> main = ScreenTestHelper.main();
        main.get().findViewById(R.id.register_lab).performClick();
        LoginRegisterActivity register = ScreenTestHelper.<LoginRegisterActivity>next(main.get()).get();
        type(register, R.id.code_txt, code(register, "13700000001"));
        submit(register);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertTrue(register.isFinishing());
        // After registering, the next screen started is code login.
        assertEquals(LoginCodeActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void resetPassword() throws Exception {
        StubServer s = server();
        Context c = RuntimeEnvironment.getApplication();
        LoginOkhttp http = new LoginOkhttp(c);
        String tel = "13700000002";
        // Registers the number straight through LoginOkhttp with the code the server just issued,
        // so the reset has an existing account to act on.
        json(m -> http.getCode(tel, m));
        json(m -> http.RegisterHttp(tel, s.lastCode(tel), m));

        LoginPwdActivity pwd = start(LoginPwdActivity.class);
        pwd.findViewById(R.id.left_lab).performClick();
        LoginResetpwdActivity reset = ScreenTestHelper.<LoginResetpwdActivity>next(pwd).get();
        type(reset, R.id.pwd_txt, "newpass1");
        type(reset, R.id.okpwd_txt, "newpass2");
        // Kept to prove that mismatched passwords block the code request: the code stays the same.
        String before = s.lastCode(tel);
        type(reset, R.id.tel_txt, tel);
        reset.findViewById(R.id.code_btn).performClick();
        assertEquals("两次输入的密码不同", ShadowToast.getTextOfLatestToast());
        assertEquals(before, s.lastCode(tel));

        type(reset, R.id.okpwd_txt, "newpass1");
        type(reset, R.id.code_txt, code(reset, tel));
        submit(reset);
        assertEquals("密码已重置", ShadowToast.getTextOfLatestToast());
        LoginPwdActivity login = ScreenTestHelper.<LoginPwdActivity>next(reset).get();
        type(login, R.id.tel_txt, tel);
        // The password from before the reset must now be refused.
        type(login, R.id.pwd_txt, "123456");
        submit(login);
        assertFalse(login.isFinishing());
        type(login, R.id.pwd_txt, "newpass1");
        submit(login);
        assertTrue(login.isFinishing());
        assertTrue(stored().getIsLogin());
    }

    @Test
    public void qqLogin() throws Exception {
        LoginCodeActivity login = start(LoginCodeActivity.class);
        login.findViewById(R.id.qq_view).performClick();
        pump(() -> ShadowToast.getLatestToast() != null);
        assertEquals("您未安装QQ", ShadowToast.getTextOfLatestToast());
        assertFalse(stored().getIsLogin());

        // Installing a package with this name makes the QQ button's installed check pass, so the
        // second click goes on to log in.
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(login.getPackageManager()).installPackage(qq);
        login.findViewById(R.id.qq_view).performClick();
        pump(login::isFinishing);
        assertTrue(stored().getIsLogin());
        // The password stored on the device must equal the server's pass field for the logged-in
        // user.
        assertEquals(server().users.get(stored().getUserId()).get("pass"), stored().getUserPwd());
        assertTrue(server().users.get(stored().getUserId()).containsKey("qq"));
    }

    /** No WeChat app here: the login button says so; the test then answers as WeChat does, with a SendAuth response. */
    @Test
    public void weChatLogin() throws Exception {
        LoginCodeActivity login = start(LoginCodeActivity.class);
        login.findViewById(R.id.wechat_view).performClick();
        assertEquals("用户未安装微信", ShadowToast.getTextOfLatestToast());

        // A cancel response shows the cancel text in a dialog and logs nobody in.
        WXEntryActivity cancelled = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(BaseResp.ErrCode.ERR_USER_CANCEL, "wx-code-D")).setup().get();
        assertEquals("用户取消", ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
        assertFalse(stored().getIsLogin());

        // An OK response with a code logs in, and the server keeps that code on the user.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(BaseResp.ErrCode.ERR_OK, "wx-code-D")).setup().get();
        pump(entry::isFinishing);
        assertTrue(stored().getIsLogin());
        assertEquals("wx-code-D", server().users.get(stored().getUserId()).get("wx"));
    }

    /** An auth code the server rejects (here an empty one) logs nobody in: the failure is shown, not success. */
    @Test
    public void weChatLoginWithRejectedCode() throws Exception {
        server();
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(BaseResp.ErrCode.ERR_OK, "")).setup().get();
        // Either outcome ends the wait: the screen finishing or a dialog showing.
        pump(() -> entry.isFinishing() || ShadowDialog.getLatestDialog() != null);
        assertNotEquals("用户授权成功", ShadowToast.getTextOfLatestToast());
        assertEquals("用户授权失败", ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
        assertFalse(stored().getIsLogin());
    }

    /** The intent the WeChat app starts WXEntryActivity with: the response and the SDK's message fields. */
    static Intent fromWeChat(int errCode, String code) {
        // toBundle writes the response fields; the extras after it carry the message fields, and
        // the checksum extra is built from the same content, SDK version and package values, so
        // those must stay in step.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        Bundle b = new Bundle();
        resp.toBundle(b);
        String content = "weixin://sendresp", pkg = "com.tencent.mm";
        return new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(b)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", 1)
                .putExtra("_mmessage_appPackage", pkg)
                .putExtra("_mmessage_checksum", a.a(content, 1, pkg));
    }
}
