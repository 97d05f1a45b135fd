package com.welvirex.administrator.zdesapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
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

import java.util.Arrays;
import java.util.function.BooleanSupplier;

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
        for (int group : new int[]{R.array.permiss_internet, R.array.permiss_storage}) {
            grant(launcher, launcher.getResources().getStringArray(group));
        }
        System.out.println("== LauncherActivity: permissions granted, waiting its 3 s");
        ActivityController<Activity> main = next(launcher);
        print(main.get());

        System.out.println("== tap 登录, then 手机 (password login)");
        main.get().findViewById(R.id.login_lab).performClick();
        Activity code = next(main.get()).get();
        code.findViewById(R.id.phone_view).performClick();
        Activity pwd = next(code).get();
        String tel = System.getProperty("tel", "13800000001");
        ((EditText) pwd.findViewById(R.id.tel_txt)).setText(tel);
        ((EditText) pwd.findViewById(R.id.pwd_txt)).setText(System.getProperty("pwd", "123456"));
        pwd.findViewById(R.id.submit_btn).performClick();
        pump(pwd::isFinishing);
        System.out.println("== logged in as " + tel + ": " + pwd.isFinishing());
        main.pause().resume();
        pump(() -> false);
        print(main.get());
    }

    private static void grant(Activity activity, String[] perms) {
        Intent request = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity.getApplication()).grantPermissions(perms);
        int[] results = new int[perms.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, perms)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
    }

    /** the activity that {@code from} started next, created and shown */
    @SuppressWarnings("unchecked")
    private static ActivityController<Activity> next(Activity from) throws Exception {
        Intent[] started = new Intent[1];
        pump(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(started[0].getComponent().getClassName());
        System.out.println("-> " + type.getSimpleName());
        return (ActivityController<Activity>) Robolectric.buildActivity(type, started[0]).setup();
    }

    /** runs the main looper for up to 5 s of app time, 20 s of real time, until the condition holds */
    private static void pump(BooleanSupplier until) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        for (int i = 0; i < 50 && !until.getAsBoolean() && System.currentTimeMillis() < end; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + " shows:");
        print(activity.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view.getId() != View.NO_ID && view.getId() > 0x7f000000 && (view.getId() >>> 24) == 0x7f) {
            String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
            System.out.println(indent + view.getResources().getResourceEntryName(view.getId())
                    + " (" + view.getClass().getSimpleName() + ")" + text);
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + " \"" + ((TextView) view).getText() + "\"");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
