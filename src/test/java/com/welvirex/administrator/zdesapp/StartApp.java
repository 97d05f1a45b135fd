/*
 * Walks the app's start path screen by screen under Robolectric. ScreenTestHelper.next reaches
 * each screen by running the main looper until the previous activity has started one, then
 * creating and showing it. The two print methods dump the visible view tree. The login screen's
 * finish is awaited before MainActivity is paused and resumed and its tab bar is awaited, so the
 * second dump shows the state after login.
 */
package com.welvirex.administrator.zdesapp;

import static com.welvirex.administrator.zdesapp.ScreenTestHelper.answerPermissions;
import static com.welvirex.administrator.zdesapp.ScreenTestHelper.next;
import static com.welvirex.administrator.zdesapp.ScreenTestHelper.pump;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.welvirex.administrator.zdesapp.layout.main.LauncherActivity;
import com.welvirex.administrator.zdesapp.okHttp.ServerTestHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;


/**
 * The README's start example, not part of the test run: starts stubs/server, launches the app from LauncherActivity as
 * the launcher does (granting what it asks for), prints what MainActivity shows, then logs a server user in through
 * LoginPwdActivity and prints the main screen again. Run: mvn -B test -Dtest=StartApp [-Dtel=... -Dpwd=...]
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        ServerTestHelper.server();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.welvirex.administrator.zdesapp", LauncherActivity.class.getName());
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class, launch).setup().get();
        // Each call takes the launcher's next started intent as that group's permission request,
        // so the groups are answered in the order listed here.
        for (int group : new int[]{R.array.permiss_internet, R.array.permiss_storage}) {
            answerPermissions(launcher, launcher.getResources().getStringArray(group), true);
        }
        System.out.println("== LauncherActivity: permissions granted, waiting its 3 s");
        // next pumps the looper for up to 20 s of real time, which covers the launcher's wait. If
        // nothing was started, it throws AssertionError.
        ActivityController<Activity> main = next(launcher);
        System.out.println("-> " + main.get().getClass().getSimpleName());
        print(main.get());

        System.out.println("== tap 登录, then 手机 (password login)");
        main.get().findViewById(R.id.login_lab).performClick();
        Activity code = ScreenTestHelper.<Activity>next(main.get()).get();
        System.out.println("-> " + code.getClass().getSimpleName());
        code.findViewById(R.id.phone_view).performClick();
        Activity pwd = ScreenTestHelper.<Activity>next(code).get();
        System.out.println("-> " + pwd.getClass().getSimpleName());
        String tel = System.getProperty("tel", "13800000001");
        ((EditText) pwd.findViewById(R.id.tel_txt)).setText(tel);
        ((EditText) pwd.findViewById(R.id.pwd_txt)).setText(System.getProperty("pwd", "123456"));
        pwd.findViewById(R.id.submit_btn).performClick();
        // pump gives up after 20 s and its false result is ignored, so in that case the next line
        // prints false.
        pump(pwd::isFinishing);
        System.out.println("== logged in as " + tel + ": " + pwd.isFinishing());
        // Pausing and then resuming drives MainActivity through onPause and onResume, as coming
        // back from the login screen would.
        main.pause().resume();
        pump(() -> main.get().findViewById(R.id.tab_linear).getVisibility() == View.VISIBLE);
        print(main.get());
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + " shows:");
        print(activity.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        // INVISIBLE and GONE views are skipped together with their whole subtree, because this
        // return comes before the child loop.
        if (view.getVisibility() != View.VISIBLE) return;
        // Only app resource ids, whose top byte is 0x7f, are printed by entry name. For example,
        // 0x7f0a0123 >>> 24 gives 0x7f, while a framework id such as 0x01020002 gives 0x01 and
        // falls through to the next branch.
        if (view.getId() != View.NO_ID && view.getId() > 0x7f000000 && (view.getId() >>> 24) == 0x7f) {
            String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
            System.out.println(indent + view.getResources().getResourceEntryName(view.getId())
                    + " (" + view.getClass().getSimpleName() + ")" + text);
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + " \"" + ((TextView) view).getText() + "\"");
        }
        // Each level down indents by two more spaces.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
