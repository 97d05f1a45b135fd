package com.welvirex.administrator.zdesapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.welvirex.administrator.zdesapp.layout.main.MainActivity;
import com.welvirex.administrator.zdesapp.okHttp.ServerTestHelper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** Drives screens as a person and the system would: answers permission dialogs, follows started activities, waits. */
public class ScreenTestHelper {

    /** answers the system's permission dialog that the activity opened last, granting or refusing all of it */
    public static void answerPermissions(Activity activity, String[] perms, boolean grant) {
        Intent request = shadowOf(activity).getNextStartedActivity();
        if (grant) {
            shadowOf(activity.getApplication()).grantPermissions(perms);
        }
        int[] results = new int[perms.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, perms)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
    }

    /** the activity that {@code from} starts next (waiting for it), created and shown */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> next(Activity from) throws Exception {
        Intent[] started = new Intent[1];
        pump(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        if (started[0] == null) throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
        Class<T> type = (Class<T>) Class.forName(started[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, started[0]).setup();
    }

    /** MainActivity started and shown. Every start asks stubs/server for a newer version, which it offers: the
     *  立即更新 dialog is waited for and declined (不同意) as a user would, so that no later dialog races it. */
    public static ActivityController<MainActivity> main(Intent intent) throws Exception {
        ServerTestHelper.server();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        Dialog update = dialog("立即更新");
        if (update == null) throw new AssertionError("no update dialog");
        update.findViewById(R.id.yyr_dialog_negative).performClick();
        return main;
    }

    public static ActivityController<MainActivity> main() throws Exception {
        return main(null);
    }

    /** The shown app dialog whose title or content is this text, waited for; null if none comes. */
    public static Dialog dialog(String text) throws Exception {
        Dialog[] found = new Dialog[1];
        pump(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                for (int id : new int[]{R.id.yyr_dialog_title, R.id.yyr_dialog_content}) {
                    TextView t = d.isShowing() ? d.findViewById(id) : null;
                    if (t != null && text.equals(t.getText().toString())) found[0] = d;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** runs the main looper, 100 ms of app time a step, for up to 20 s of real time, until the condition holds */
    public static boolean pump(BooleanSupplier until) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!until.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        return true;
    }
}
