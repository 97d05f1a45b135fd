/*
 * Checks the launcher's startup path: it asks for the internet permissions, then the storage ones,
 * and only after a three-second idle starts the main screen in its logged-out state. answer()
 * first asserts that a permission request is the next started intent and then feeds back the grant
 * or refusal, so its calls must follow the launcher's request order. A refusal ends the launcher,
 * and destroying it during the wait starts nothing.
 */
package com.welvirex.administrator.zdesapp.layout.main;

import static com.welvirex.administrator.zdesapp.ScreenTestHelper.answerPermissions;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.ScreenTestHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    private ActivityController<LauncherActivity> launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(LauncherActivity.class, intent).setup();
    }

    private void answer(LauncherActivity activity, int arrayId, boolean grant) {
        // Peeking leaves the request intent in the queue, so getNextStartedActivity later still
        // sees it first.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).peekNextStartedActivity().getAction());
        answerPermissions(activity, activity.getResources().getStringArray(arrayId), grant);
    }

    @Test
    public void grantedPermissionsOpenTheMainScreenLoggedOut() throws Exception {
        LauncherActivity launcher = launch().get();
        answer(launcher, R.array.permiss_internet, true);
        answer(launcher, R.array.permiss_storage, true);
        // Both grants alone start nothing; the main screen waits on the splash delay.
        assertNull(shadowOf(launcher).getNextStartedActivity());
        // Idling the main looper for three seconds runs the delayed start.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launcher.isFinishing());
        MainActivity main = ScreenTestHelper.main(next).get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.login_linear).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tab_linear).getVisibility());
    }

    @Test
    public void refusedPermissionClosesTheLauncher() {
        LauncherActivity launcher = launch().get();
        for (String perm : launcher.getResources().getStringArray(R.array.permiss_internet)) {
            // Every internet permission is marked as needing a rationale before the refusal is
            // given.
            shadowOf(launcher.getPackageManager()).setShouldShowRequestPermissionRationale(perm, true);
        }
        answer(launcher, R.array.permiss_internet, false);
        assertTrue(launcher.isFinishing());
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }

    @Test
    public void leavingDuringTheSplashOpensNothing() {
        ActivityController<LauncherActivity> controller = launch();
        LauncherActivity launcher = controller.get();
        answer(launcher, R.array.permiss_internet, true);
        answer(launcher, R.array.permiss_storage, true);
        // The launcher is destroyed before the delay runs out, so the later idle must start
        // nothing.
        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }
}
