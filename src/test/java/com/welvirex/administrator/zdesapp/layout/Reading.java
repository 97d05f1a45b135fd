package com.welvirex.administrator.zdesapp.layout;

import static com.welvirex.administrator.zdesapp.ScreenTestHelper.pump;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welvirex.administrator.zdesapp.ScreenTestHelper;
import com.welvirex.administrator.zdesapp.layout.main.MainActivity;
import com.welvirex.administrator.zdesapp.okHttp.ServerTestHelper;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;

/** What the reading-screen tests do as a person: log in, read the screen, tap texts, swipe lists. */
public class Reading {

    /** the main screen, shown, with this seed user logged in */
    public static MainActivity main(String id, String tel, String pwd) throws Exception {
        ServerTestHelper.login(id, tel, pwd);
        return ScreenTestHelper.main().get();
    }

    /** every shown text under root, one per line */
    public static String shown(View root) {
        if (root.getVisibility() != View.VISIBLE) return "";
        StringBuilder b = new StringBuilder(root instanceof TextView ? ((TextView) root).getText() + "\n" : "");
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) b.append(shown(((ViewGroup) root).getChildAt(i)));
        }
        return b.toString();
    }

    /** waits until root shows the text */
    public static void see(View root, String text) throws Exception {
        assertTrue("not shown: " + text + " in\n" + shown(root), pump(() -> shown(root).contains(text)));
    }

    /** the shown view whose text is this, else the first whose text contains it, or null */
    public static View find(View root, String text) {
        View v = find(root, text, true);
        return v != null ? v : find(root, text, false);
    }

    private static View find(View root, String text, boolean exact) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView) {
            String t = ((TextView) root).getText().toString();
            if (exact ? t.equals(text) : t.contains(text)) return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text, exact);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** taps the shown text (or the clickable view around it), after waiting for it */
    public static void tap(View root, String text) throws Exception {
        see(root, text);
        View v = find(root, text);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        idle();
    }

    /** runs what is due on the main looper (layout, posted work) */
    public static void idle() {
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** the window of the dialog shown last */
    public static View dialog() throws Exception {
        pump(() -> ShadowDialog.getLatestDialog() != null);
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** scrolls the list inside the refresh layout to its end and drags up once more (load more) */
    public static void swipeUp(View refresh, RecyclerView list) throws Exception {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        for (int i = 0; i < 20 && list.canScrollVertically(1); i++) {
            idle();
            list.scrollBy(0, 1000);
        }
        idle();
        drag(refresh, 600, 100);
    }

    /** pulls the list down from its top (refresh) */
    public static void pullDown(View refresh) throws Exception {
        idle();
        drag(refresh, 100, 1000);
        // no frames are drawn here, so the spinner's settle animation never ends: end it as a drawn frame would
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        for (int i = 0; i < ((ViewGroup) refresh).getChildCount(); i++) {
            View v = ((ViewGroup) refresh).getChildAt(i);
            if (v.getClass().getSimpleName().equals("CircleImageView")) end.invoke(v);
        }
        assertTrue("refresh not finished", pump(() -> !((SwipeRefreshLayout) refresh).isRefreshing()));
    }

    private static void drag(View v, float from, float to) throws Exception {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, from + (to - from) * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, to, 0));
        idle();
    }
}
