/*
 * Thin wrappers around Android Toast that show a short toast only when the context and message are
 * usable. Variants cover text, booleans, string resource ids, and single characters placed at a
 * chosen gravity.
 */
package com.welvirex.administrator.zdesapp.ZUtils.system;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ZToast {

    public static void toast(Context context, CharSequence msg) {
        if (context == null) {
            return;
        }
        if (msg == null) {
            return;
        }

        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * msg must be non-null, since its toString is passed on as the text.
     */
    public static void toast(Context context, Boolean msg) {
        toast(context, msg.toString());
    }

    /**
     * msg is treated as a string resource id and 0 is skipped. If building the toast throws, for
     * example because no resource has that id, the number itself is shown as text.
     */
    public static void toast(Context context, int msg) {
        if (context == null) {
            return;
        }
        if (msg == 0) {
            return;
        }
        try {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            toast(context, String.valueOf(msg));
        }
    }

    /**
     * Shows one character at the top of the screen, offset by x and y pixels; the bottom and
     * center variants differ only in gravity.
     */
    public static void toastTop(Context context, Character msg, int x, int y) {
        if (context == null || msg == null) {
            return;
        }
        Toast toast = Toast.makeText(context, String.valueOf(msg), Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP, x, y);
        toast.show();
    }

    public static void toastBottom(Context context, Character msg, int x, int y) {
        if (context == null || msg == null) {
            return;
        }
        Toast toast = Toast.makeText(context, String.valueOf(msg), Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.BOTTOM, x, y);
        toast.show();
    }

    public static void toastCenter(Context context, Character msg, int x, int y) {
        if (context == null || msg == null) {
            return;
        }
        Toast toast = Toast.makeText(context, String.valueOf(msg), Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, x, y);
        toast.show();
    }
}
