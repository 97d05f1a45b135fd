package com.welvirex.administrator.zdesapp.okHttp;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.welvirex.administrator.zdesapp.ZLang.MD5CipherTxtUtils;
import com.welvirex.administrator.zdesapp.model.OkhttpModel;
import com.welvirex.administrator.zdesapp.okHttp.login.LoginOkhttp;
import com.welvirex.administrator.zdesapp.okHttp.utils.ZOkhttpUtil;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import stubserver.StubServer;

/** Starts stubs/server once per JVM and runs the app's requests against it. */
public class ServerTestHelper {
    private static StubServer server;

    /** The server on port 443, started on first use (the test JVM's hosts file and trust store point the app at it). */
    public static synchronized StubServer server() throws Exception {
        if (server == null) server = StubServer.start(443, 0);
        return server;
    }

    /** Logs a user in as the app's login screens do: id, phone and the password's MD5 stored by LoginOkhttp.onSuccess. */
    public static Context login(String id, String tel, String password) throws Exception {
        server();
        Context c = RuntimeEnvironment.getApplication();
        new LoginOkhttp(c).onSuccess(id, tel, MD5CipherTxtUtils.getPwdMD5_Set(password));
        return c;
    }

    /** Sends through an app method that takes an OnOkhttpResult and gives the reply. */
    public static OkhttpModel result(Consumer<ZOkhttpUtil.OnOkhttpResult> send) throws Exception {
        BlockingQueue<OkhttpModel> q = new LinkedBlockingQueue<>();
        send.accept(new ZOkhttpUtil.OnOkhttpResult() {
            @Override
            public void onResult(OkhttpModel m) {
                q.add(m);
            }
        });
        return await(q);
    }

    /** The reply's JSON, from a method that takes an OnOkhttpResult. */
    public static JSONObject json(Consumer<ZOkhttpUtil.OnOkhttpResult> send) throws Exception {
        return new JSONObject(result(send).getBody());
    }

    /** The reply's JSON, from a method that takes an OnOkhttpCall. */
    public static JSONObject callJson(Consumer<ZOkhttpUtil.OnOkhttpCall> send) throws Exception {
        BlockingQueue<OkhttpModel> q = new LinkedBlockingQueue<>();
        send.accept(new ZOkhttpUtil.OnOkhttpCall() {
            @Override
            public void onSuccess(OkhttpModel m) {
                q.add(m);
            }

            @Override
            public void onFailure(OkhttpModel m) {
                q.add(m);
            }
        });
        return new JSONObject(await(q).getBody());
    }

    /** Waits (bounded) for a value handed over on another thread. */
    public static <T> T await(BlockingQueue<T> q) throws Exception {
        T m = q.poll(20, TimeUnit.SECONDS);
        assertNotNull("no reply from the server", m);
        if (m instanceof OkhttpModel) assertTrue("request failed: " + ((OkhttpModel) m).getCode() + " " + ((OkhttpModel) m).getException(), ((OkhttpModel) m).getSuccess());
        return m;
    }
}
