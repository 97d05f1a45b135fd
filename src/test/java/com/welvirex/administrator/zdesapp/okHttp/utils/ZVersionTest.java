/*
 * Robolectric tests of the update check in ZVersion.Upload, the APK download by DownloadOkhttp,
 * and version comparison in YVersionUtil. The first two depend on the stub server's version map,
 * which is shared across the JVM, so the forced-release test puts back in finally the values it
 * changes. Callbacks put their result in a queue that ServerTestHelper.await polls for up to 20
 * seconds. The last test needs no server and checks the comparison directly.
 */
package com.welvirex.administrator.zdesapp.okHttp.utils;

import static com.welvirex.administrator.zdesapp.okHttp.ServerTestHelper.await;
import static com.welvirex.administrator.zdesapp.okHttp.ServerTestHelper.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.welvirex.administrator.zdesapp.ZUtils.system.YVersionUtil;
import com.welvirex.administrator.zdesapp.ZUtils.system.ZSystemUtil;
import com.welvirex.administrator.zdesapp.ZUtils.system.ZVersion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ZVersionTest {

    /** The version request names the server's release, whose APK then downloads at the size given. */
    @Test
    public void versionAndApk() throws Exception {
        server();
        // Upload and DownloadOkhttp take an Activity, so a bare one is built without being
        // started.
        Activity a = Robolectric.buildActivity(Activity.class).get();
        // The queue is typed Object because it receives first a ZVersion.Model and later the
        // downloaded File.
        BlockingQueue<Object> q = new LinkedBlockingQueue<>();
        new ZVersion.Upload(a).getIsUpdate(new ZVersion.OnUpdateEnableCall() {
            @Override
            protected void onCall(ZVersion.Model model) {
                q.add(model);
            }
        });
        ZVersion.Model v = (ZVersion.Model) await(q);
        // 2.0.0 is the release the server holds by default, which the forced-release test restores
        // at the end.
        assertEquals("2.0.0", v.getNewVersion());
        new DownloadOkhttp(a, v.getApkFileUrl(), a.getCacheDir().getPath(), "zdes.apk", new DownloadOkhttp.OnDownloadCall() {
            @Override
            public void onSuccess(File file, String path) {
                q.add(file);
            }

            @Override
            public void onFailed(Exception e, String path) {
                // A failed download puts its path string in the queue, and the File cast at the
                // end does not accept it, so the test stops there.
                q.add(path);
            }
        }).down();
        // The model's size is a string, so it is parsed before being compared with the length of
        // the saved file.
        assertEquals(Long.parseLong(v.getApkSize()), ((File) await(q)).length());
    }

    /** A forced release that is the version already installed offers no update. */
    @Test
    public void forcedSameVersionIsNoUpdate() throws Exception {
        StubServer s = server();
        Activity a = Robolectric.buildActivity(Activity.class).get();
        try {
            // The server's release is set to the installed version name and marked forced, so only
            // the version comparison can make it an update.
            s.version.put("new_version", ZSystemUtil.getVersionName(a));
            s.version.put("qiangzhi", true);
            BlockingQueue<ZVersion.Model> q = new LinkedBlockingQueue<>();
            new ZVersion.Upload(a).getIsUpdate(new ZVersion.OnUpdateEnableCall() {
                @Override
                protected void onCall(ZVersion.Model model) {
                    q.add(model);
                }
            });
            // Even when forced, an equal version gives getUpdate false.
            assertFalse(await(q).getUpdate());
        } finally {
            // Restored in finally so that a failed assertion still leaves 2.0.0 and not forced for
            // other tests in this JVM.
            s.version.put("new_version", "2.0.0");
            s.version.put("qiangzhi", false);
        }
    }

    /** Versions of different lengths compare part by part, missing parts counting as 0. */
    @Test
    public void versionsOfDifferentLength() {
        // "\\." is a regex that splits on dots, and the second argument is the newer candidate:
        // "3" becomes 3.0 against 3.5, and 0 < 5 gives true.
        assertTrue(YVersionUtil.getIsUpdate("3", "3.5", "\\."));
        // The missing third part of "3.5" counts as 0, which equals the 0 in "3.5.0", so there is
        // no update.
        assertFalse(YVersionUtil.getIsUpdate("3.5", "3.5.0", "\\."));
    }
}
