package com.welvirex.administrator.zdesapp.ZViewUtil;

import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

/**
 * View helpers: refusing repeated taps for a moment, and setting the text of a view that shows text.
 */
public class ZViewUtils {
    private static final long DELAYED_MILLIS = 500;

    public static void Delayed(final View view) {
        view.setEnabled(false);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);
            }
        }, DELAYED_MILLIS);
    }

    public static void Delayed(final MenuItem item) {
        item.setEnabled(false);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                item.setEnabled(true);
            }
        }, DELAYED_MILLIS);
    }

    public static void setText(View view, CharSequence text) {
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    public static void setText(View view, Long text) {
        setText(view, text == null ? null : String.valueOf(text));
    }
}
