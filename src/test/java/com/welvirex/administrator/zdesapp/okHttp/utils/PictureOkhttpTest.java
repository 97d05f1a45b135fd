/*
 * Robolectric tests of PictureOkhttp uploads against the stub server, checked by fetching each
 * returned path through ZWebsites.getPictureUrl with a plain GET. PictureOkhttp.list takes a mix
 * of local file paths and addresses, gives back a list of server paths through OnCellBack, and the
 * test waits for it with a queue and ServerTestHelper.await. The two tests put the local file at
 * opposite ends of the list to show that each position is kept. The avatar upload sends a data URI
 * and must then appear as userpic in the profile.
 */
package com.welvirex.administrator.zdesapp.okHttp.utils;

import static com.welvirex.administrator.zdesapp.okHttp.ServerTestHelper.await;
import static com.welvirex.administrator.zdesapp.okHttp.ServerTestHelper.callJson;
import static com.welvirex.administrator.zdesapp.okHttp.ServerTestHelper.json;
import static com.welvirex.administrator.zdesapp.okHttp.ServerTestHelper.login;
import static com.welvirex.administrator.zdesapp.okHttp.ServerTestHelper.result;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.welvirex.administrator.zdesapp.ZLang.MD5CipherTxtUtils;
import com.welvirex.administrator.zdesapp.ZUtils.sharedpreferences.UserSharedUtils;
import com.welvirex.administrator.zdesapp.okHttp.my.ZMeOkhttps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

@RunWith(RobolectricTestRunner.class)
public class PictureOkhttpTest {

    /** Upload product pictures and an avatar; each returned path serves the bytes sent. */
    @Test
    public void uploadThenGet() throws Exception {
        Context c = login("2", "13800000002", "abc123");
        // The file goes in the app's cache directory, and its text content lets the body fetched
        // back be compared as a string.
        File f = new File(c.getCacheDir(), "pic.jpg");
        Files.write(f.toPath(), "picture bytes".getBytes());
        // The callback may run on another thread, so the list is handed over through a queue and
        // await waits at most 20 seconds.
        BlockingQueue<List<String>> q = new LinkedBlockingQueue<>();
        new PictureOkhttp.list(c, Arrays.asList("https://www.site.example/old.jpg", f.getPath())).go(new PictureOkhttp.OnCellBack() {
            @Override
            public void onCell(List<String> data) {
                q.add(data);
            }
        });
        List<String> paths = await(q);
        // An address that already starts with https comes back unchanged; only the local file is
        // uploaded.
        assertEquals("https://www.site.example/old.jpg", paths.get(0));
        // getPictureUrl turns the returned server path into a full address, and the GET must give
        // back exactly the bytes written.
        assertEquals("picture bytes", result(m -> ZOkhttpUtil.get.go(ZWebsites.getPictureUrl(paths.get(1)), m)).getBody());

        // As for products, the avatar request takes the stored MD5 passed through getPwdMD5_Time.
        String pwd = MD5CipherTxtUtils.getPwdMD5_Time(new UserSharedUtils(c).getUserPwd());
        // The reply's msg holds the stored path of the avatar.
        String pic = callJson(m -> new PictureOkhttp().userHeader(c, "2", pwd, "data:image/png;base64,YXZhdGFy", m)).getString("msg");
        // The profile must now name the same path as its userpic.
        assertEquals(pic, json(m -> new ZMeOkhttps(c).queryDataOkHttp(m)).getString("userpic"));
        assertEquals("avatar", result(m -> ZOkhttpUtil.get.go(ZWebsites.getPictureUrl(pic), m)).getBody());
    }

    /** The addresses come back in the order given: a local file's upload first, an address already on the server second. */
    @Test
    public void keepsTheGivenOrder() throws Exception {
        Context c = login("2", "13800000002", "abc123");
        File f = new File(c.getCacheDir(), "first.jpg");
        Files.write(f.toPath(), "first bytes".getBytes());
        BlockingQueue<List<String>> q = new LinkedBlockingQueue<>();
        new PictureOkhttp.list(c, Arrays.asList(f.getPath(), "https://www.site.example/old.jpg")).go(new PictureOkhttp.OnCellBack() {
            @Override
            public void onCell(List<String> data) {
                q.add(data);
            }
        });
        List<String> paths = await(q);
        assertEquals("https://www.site.example/old.jpg", paths.get(1));
        assertEquals("first bytes", result(m -> ZOkhttpUtil.get.go(ZWebsites.getPictureUrl(paths.get(0)), m)).getBody());
    }
}
