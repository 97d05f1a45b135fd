package com.welvirex.administrator.zdesapp.layout.me;

import static com.welvirex.administrator.zdesapp.ScreenTestHelper.pump;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.layout.Reading;
import com.welvirex.administrator.zdesapp.layout.main.MainActivity;

import org.robolectric.Robolectric;

import java.lang.reflect.Method;

/** What the Me tab tests do as a person: open the tab, read texts, tap views, pull and drag lists. */
public class MeScreens {

    /** logs the user in, opens the main screen and taps its 我的 tab, waiting for the profile to show */
    public static MainActivity meTab(String id, String tel, String pwd) throws Exception {
        MainActivity main = Reading.main(id, tel, pwd);
        ViewGroup tabs = main.findViewById(R.id.indicatorView);
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        pump(() -> text(main, R.id.nick_lab).length() > 0);
        return main;
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** pulls the refresh layout around this view down (the first drags scroll its content to the top), waits for the reload */
    public static void pull(View inside) throws Exception {
        while (inside.getId() != R.id.refreshLayout) inside = (View) inside.getParent();
        SwipeRefreshLayout layout = (SwipeRefreshLayout) inside;
        for (int i = 0; i < 5 && !layout.isRefreshing(); i++) drag(layout, 600);
        assertTrue(layout.isRefreshing());
        pump(() -> !layout.isRefreshing());
    }

    /** a finger dragged down the view by dy pixels (up when negative) */
    public static void drag(View v, float dy) throws Exception {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = dy > 0 ? 5 : v.getHeight() - 5;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, y + dy, 0));
        // Robolectric runs view animations without drawing them, so the spinner's end (which starts the refresh) is played here
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View c = ((ViewGroup) v).getChildAt(i);
            if (c.getAnimation() != null) {
                Method end = View.class.getDeclaredMethod("onAnimationEnd");
                end.setAccessible(true);
                end.invoke(c);
            }
        }
    }

    /** taps the view and gives the Intent the activity started */
    public static Intent tap(Activity a, int id) {
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    /** the activity this Intent names, started with it and shown */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws Exception {
        return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    /** runs what is due on the main looper */
    public static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** the shown view under root whose text is this, or null */
    public static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View v = find(((ViewGroup) root).getChildAt(i), text);
            if (v != null) return v;
        }
        return null;
    }

    /** taps the text in the dialog shown last (or the clickable view around it) */
    public static void tapInDialog(String text) {
        idle();
        View v = find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        idle();
    }
}
