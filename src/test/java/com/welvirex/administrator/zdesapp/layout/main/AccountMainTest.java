/*
 * Covers the main screen's account features: the prompt after a password change, the settings page
 * and logout, the update dialog with its install intent, and QR-code login. started() turns the
 * next intent an activity launched into a comparable string, so each click is judged by what it
 * opened. Tests share the stub server from server(); those that change its version fields or the
 * default uncaught-exception handler put them back in finally blocks.
 */
package com.welvirex.administrator.zdesapp.layout.main;

import static com.welvirex.administrator.zdesapp.ScreenTestHelper.answerPermissions;
import static com.welvirex.administrator.zdesapp.ScreenTestHelper.dialog;
import static com.welvirex.administrator.zdesapp.ScreenTestHelper.main;
import static com.welvirex.administrator.zdesapp.ScreenTestHelper.next;
import static com.welvirex.administrator.zdesapp.ScreenTestHelper.pump;
import static com.welvirex.administrator.zdesapp.okHttp.ServerTestHelper.login;
import static com.welvirex.administrator.zdesapp.okHttp.ServerTestHelper.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.ScreenTestHelper;
import com.welvirex.administrator.zdesapp.ZUtils.sharedpreferences.UserSharedUtils;
import com.welvirex.administrator.zdesapp.layout.aboutus.AgrtAboutusActivity;
import com.welvirex.administrator.zdesapp.layout.login.LoginCodeActivity;
import com.welvirex.administrator.zdesapp.layout.me.msg.MyModMsgActivity;
import com.welvirex.administrator.zdesapp.layout.setting.VersionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AccountMainTest {

    static String started(Activity from) {
        Intent i = shadowOf(from).getNextStartedActivity();
        // Null when nothing was started; an explicit intent gives its class name, an implicit one
        // gives the action, a space and the data, as the help page and scanned link checks expect.
        return i == null ? null : i.getComponent() != null ? i.getComponent().getClassName() : i.getAction() + " " + i.getData();
    }

    @Test
    public void changedPasswordAsksForNewLogin() throws Exception {
        String changed = RuntimeEnvironment.getApplication().getString(R.string.yyr_pwd_change);
        // Logging in with a password other than the 123456 the other tests use for account 1 makes
        // the main screen show the changed-password dialog.
        login("1", "13800000001", "654321");
        MainActivity newLogin = main().get();
        // The positive button leads to code login.
        dialog(changed).findViewById(R.id.yyr_dialog_positive).performClick();
        assertEquals(LoginCodeActivity.class.getName(), started(newLogin));

        MainActivity close = main().get();
        // The negative button closes the main screen instead.
        dialog(changed).findViewById(R.id.yyr_dialog_negative).performClick();
        assertTrue(close.isFinishing());
    }

    @Test
    public void settings() throws Exception {
        login("1", "13800000001", "123456");
        ActivityController<MainActivity> main = main();
        ViewGroup tabs = main.get().findViewById(R.id.indicatorView);
        // The last indicator child is the tab holding the settings entry.
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        main.get().findViewById(R.id.setting_view).performClick();
        Activity setting = next(main.get()).get();

        setting.findViewById(R.id.modify_msg_view).performClick();
        assertEquals(MyModMsgActivity.class.getName(), started(setting));
        // Each pair is a view id and the text resource the opened page must show; every one opens
        // AgrtAboutusActivity.
        int[][] pages = {{R.id.about_us_view, R.string.z_agrt_aboutus}, {R.id.user_protocol_view, R.string.z_agrt_useragrt},
                {R.id.contact_us_view, R.string.z_agrt_contactus}};
        for (int[] page : pages) {
            setting.findViewById(page[0]).performClick();
            Activity agrt = next(setting).get();
            assertTrue(agrt instanceof AgrtAboutusActivity);
            assertEquals(setting.getString(page[1]), ((TextView) agrt.findViewById(R.id.agrt_text)).getText().toString());
        }
        setting.findViewById(R.id.operate_manual_view).performClick();
        assertEquals(Intent.ACTION_VIEW + " https://www.app-host.example/help/inex.html", started(setting));
        setting.findViewById(R.id.version_view).performClick();
        assertEquals(VersionActivity.class.getName(), started(setting));

        setting.findViewById(R.id.logout_view).performClick();
        // Logout asks for confirmation first; the positive button performs it.
        dialog("确定注销?").findViewById(R.id.yyr_dialog_positive).performClick();
        assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
        assertFalse(new UserSharedUtils(setting).getIsLogin());
        // After logging out, the main screen is started again.
        assertEquals(MainActivity.class.getName(), started(setting));
        main.pause().resume();
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.login_linear).getVisibility());
        assertEquals(View.GONE, main.get().findViewById(R.id.tab_linear).getVisibility());
    }

    @Test
    public void versionUpdate() throws Exception {
        StubServer s = server();
        Throwable[] crash = new Throwable[1];
        // Records any uncaught exception; crash[0] must still be null at the end, and the finally
        // block removes the handler.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crash[0] = e);
        Object log = s.version.get("update_log");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The server's new_version differs from the app's, so starting the main screen brings the
        // update dialog.
        Dialog update = dialog("立即更新");
        assertEquals(log, ((TextView) update.findViewById(R.id.yyr_dialog_content)).getText().toString());
        // A normal update can be dismissed: cancelable, with the negative button shown.
        assertTrue(shadowOf(update).isCancelable());
        assertEquals(View.VISIBLE, update.findViewById(R.id.yyr_dialog_negative).getVisibility());
        update.findViewById(R.id.yyr_dialog_positive).performClick();
        Intent[] install = new Intent[1];
        // The download is asynchronous; the one-element array lets the lambda keep the install
        // intent it finds.
        pump(() -> (install[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals("com.welvirex.administrator.zdesapp.fileprovider", install[0].getData().getAuthority());
        // The downloaded file must match the 22 bytes the stub serves.
        assertEquals(22, new File(main.getExternalCacheDir(), "zdes.apk").length());

        try {
            // With qiangzhi true the dialog cannot be dismissed, its negative button is hidden and
            // the update badge shows.
            s.version.put("qiangzhi", true);
            ActivityController<VersionActivity> forced = Robolectric.buildActivity(VersionActivity.class).setup();
            // Clearing the latest dialog makes the next lookup see only the one this click opens.
            ShadowDialog.reset();
            forced.get().findViewById(R.id.version_update_lab).performClick();
            Dialog dialog = dialog("立即更新");
            assertFalse(shadowOf(dialog).isCancelable());
            assertEquals(View.GONE, dialog.findViewById(R.id.yyr_dialog_negative).getVisibility());
            assertEquals(View.VISIBLE, forced.get().findViewById(R.id.version_update_badge).getVisibility());

            s.version.put("qiangzhi", false);
            // With new_version 1.0 the check finds nothing newer: no dialog and no badge.
            s.version.put("new_version", "1.0");
            ShadowDialog.reset();
            VersionActivity same = Robolectric.buildActivity(VersionActivity.class).setup().get();
            same.findViewById(R.id.version_update_lab).performClick();
            // Twenty passes give any delayed reply time to arrive before asserting that no dialog
            // showed.
            for (int i = 0; i < 20; i++) pump(() -> true);
            assertNull(ShadowDialog.getLatestDialog());
            assertEquals(View.GONE, same.findViewById(R.id.version_update_badge).getVisibility());
            assertNull(crash[0]);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(null);
            s.version.put("qiangzhi", false);
            // Restores the values the other tests expect from the shared server.
            s.version.put("new_version", "2.0.0");
        }
    }

    /** No camera here: the test hands each decoded text to the scanner's BarcodeCallback, as the camera would. */
    @Test
    public void qrLogin() throws Exception {
        StubServer s = server();
        login("1", "13800000001", "123456");
        MainActivity main = main().get();
        shadowOf(main).clickMenuItem(R.id.scan);
        QRcodeActivity qr = ScreenTestHelper.<QRcodeActivity>next(main).get();
        answerPermissions(qr, qr.getResources().getStringArray(R.array.permiss_camera), true);
        // The scanner keeps its callback in a private field of BarcodeView, read here through
        // reflection.
        Field f = BarcodeView.class.getDeclaredField("callback");
        f.setAccessible(true);
        BarcodeCallback camera = (BarcodeCallback) f.get(((DecoratedBarcodeView) qr.findViewById(R.id.bv_barcode)).getBarcodeView());

        // Plain text that is no link brings a dialog saying it cannot be recognised.
        camera.barcodeResult(new BarcodeResult(new Result("hello", null, null, BarcodeFormat.QR_CODE), null));
        dialog("无法识别").findViewById(R.id.yyr_dialog_positive).performClick();
        // An unrelated link is opened with ACTION_VIEW and the scanner stays open.
        camera.barcodeResult(new BarcodeResult(new Result("https://www.other.example/a", null, null, BarcodeFormat.QR_CODE), null));
        assertEquals(Intent.ACTION_VIEW + " https://www.other.example/a", started(qr));
        assertFalse(qr.isFinishing());

        // A fresh code from the server, put into a login link with the .html suffix, closes the
        // scanner and opens the result screen.
        String code = s.qrCode();
        camera.barcodeResult(new BarcodeResult(new Result("https://www.portal.example/index/login/qr/" + code + ".html", null, null, BarcodeFormat.QR_CODE), null));
        assertTrue(qr.isFinishing());
        QRcodeResultActivity result = ScreenTestHelper.<QRcodeResultActivity>next(qr).get();
        TextView nick = result.findViewById(R.id.nick_lab);
        // The nickname loads asynchronously, so the wait runs until it matches the server's
        // username for user 1.
        assertTrue(pump(() -> s.users.get("1").get("username").equals(nick.getText().toString())));
        result.findViewById(R.id.agree_btn).performClick();
        pump(result::isFinishing);
        // Agreeing makes the server bind the code to user 1.
        assertEquals("1", s.qr.get(code));

        String bare = s.qrCode(); // a link without the ".html" suffix
        // Started directly with the url extra so the link can lack the suffix; the code must still
        // be bound.
        QRcodeResultActivity noSuffix = Robolectric.buildActivity(QRcodeResultActivity.class, new Intent(main, QRcodeResultActivity.class)
                .putExtra("url", "https://www.portal.example/index/login/qr/" + bare)).setup().get();
        noSuffix.findViewById(R.id.agree_btn).performClick();
        pump(noSuffix::isFinishing);
        assertEquals("1", s.qr.get(bare));
    }
}
