package com.welvirex.administrator.zdesapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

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
