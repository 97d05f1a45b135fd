/*
 * Robolectric tests for LoginOkhttp's register and login requests against the stub server, reading
 * SMS codes and QR codes straight from StubServer instead of a phone. registerAndLogIn is one
 * ordered chain: each getCode issues a code that s.lastCode reads back for the next step, and the
 * id from the code login must match the later password, session and QR replies. The QQ and WeChat
 * steps send the same identity twice and expect the same user id both times. The last two tests
 * show that refusals arrive as replies whose request succeeded but whose status is 0, with an
 * error text.
 */
package com.welvirex.administrator.zdesapp.okHttp.login;

import static com.welvirex.administrator.zdesapp.okHttp.ServerTestHelper.callJson;
import static com.welvirex.administrator.zdesapp.okHttp.ServerTestHelper.json;
import static com.welvirex.administrator.zdesapp.okHttp.ServerTestHelper.login;
import static com.welvirex.administrator.zdesapp.okHttp.ServerTestHelper.server;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginOkhttpTest {

    /** Register with the issued SMS code, log in by code, reset the password, log in with it; QQ, WeChat and QR login. */
    @Test
    public void registerAndLogIn() throws Exception {
        // The shared server is kept because its lastCode, qrCode and qr members stand in for the
        // phone and the scanning device.
        StubServer s = server();
        Context c = login("1", "13800000001", "123456");
        LoginOkhttp l = new LoginOkhttp(c);
        String tel = "13911112222";
        // A new code is requested before each step that uses one, and lastCode reads the most
        // recent one issued for tel.
        json(m -> l.getCode(tel, m));
        assertEquals(1, json(m -> l.RegisterHttp(tel, s.lastCode(tel), m)).getInt("status"));
        json(m -> l.getCode(tel, m));
        JSONObject byCode = json(m -> l.onLoginCode(tel, s.lastCode(tel), m));
        String id = byCode.getString("id");
        json(m -> l.getCode(tel, m));
        assertEquals(1, json(m -> l.onReset(tel, s.lastCode(tel), "secret9", m)).getInt("status"));
        assertEquals(id, json(m -> l.LoginPswHttp(c, tel, "secret9", m)).getString("id"));

        // Logging in as the new account stores its id, phone and password hash, so me's requests
        // act as that user.
        LoginOkhttp me = new LoginOkhttp(login(id, tel, "secret9"));
        assertEquals(id, callJson(m -> me.queryIsLogin(m)).getString("id"));
        String qr = s.qrCode();
        // onQRcode confirms the code with the session of the logged-in user, and the server's qr
        // map then links the code to that user id.
        assertEquals(1, callJson(m -> me.onQRcode(qr, m)).getInt("status"));
        assertEquals(id, s.qr.get(qr));

        JSONObject qq = new JSONObject().put("openid", "qq-openid-7");
        // The QQ reply nests user_id inside an "error" object, while the WeChat reply below has it
        // at the top level.
        String qqId = callJson(m -> l.onQQHttp(qq, m)).getJSONObject("error").getString("user_id");
        // A second login with the same openid must give the same id, so a repeat login reuses the
        // account made the first time.
        assertEquals(qqId, callJson(m -> l.onQQHttp(qq, m)).getJSONObject("error").getString("user_id"));
        String wxId = callJson(m -> l.WXLoginHttp("wx-code-7", m)).getString("user_id");
        assertEquals(wxId, callJson(m -> l.WXLoginHttp("wx-code-7", m)).getString("user_id"));
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        Context c = login("2", "13800000002", "abc123");
        // The stored user's password is abc123, so abc124 differs by its last character.
        JSONObject r = json(m -> new LoginOkhttp(c).LoginPswHttp(c, "13800000002", "abc124", m));
        assertEquals(0, r.getInt("status"));
        assertEquals("密码错误", r.getString("error"));
    }

    /** A null value drops the key from the request, and the server answers with the error the app shows. */
    @Test
    public void missingFieldIsRefused() throws Exception {
        Context c = login("2", "13800000002", "abc123");
        JSONObject r = json(m -> new LoginOkhttp(c).RegisterHttp("13922223333", null, m));
        assertEquals(0, r.getInt("status"));
        // The error names the key that was left out of the request.
        assertEquals("缺少参数: yzm", r.getString("error"));
    }
}
