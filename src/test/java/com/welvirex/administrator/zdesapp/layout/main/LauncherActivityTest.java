package com.welvirex.administrator.zdesapp.layout.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.welvirex.administrator.zdesapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    private LauncherActivity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(LauncherActivity.class, intent).setup().get();
    }

    /** answers the system's permission dialog that the launcher opened */
    private void answer(LauncherActivity activity, int arrayId, int result) {
        String[] perms = activity.getResources().getStringArray(arrayId);
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf(activity.getApplication()).grantPermissions(perms);
        }
        int[] results = new int[perms.length];
        Arrays.fill(results, result);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, perms)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
    }

    @Test
    public void grantedPermissionsOpenTheMainScreenLoggedOut() {
        LauncherActivity launcher = launch();
        answer(launcher, R.array.permiss_internet, PackageManager.PERMISSION_GRANTED);
        answer(launcher, R.array.permiss_storage, PackageManager.PERMISSION_GRANTED);
        assertNull(shadowOf(launcher).getNextStartedActivity());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launcher.isFinishing());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.login_linear).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tab_linear).getVisibility());
    }

    @Test
    public void refusedPermissionClosesTheLauncher() {
        LauncherActivity launcher = launch();
        for (String perm : launcher.getResources().getStringArray(R.array.permiss_internet)) {
            shadowOf(launcher.getPackageManager()).setShouldShowRequestPermissionRationale(perm, true);
        }
        answer(launcher, R.array.permiss_internet, PackageManager.PERMISSION_DENIED);
        assertTrue(launcher.isFinishing());
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }
}
