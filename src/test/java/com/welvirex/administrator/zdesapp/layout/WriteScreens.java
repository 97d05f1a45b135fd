package com.welvirex.administrator.zdesapp.layout;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.Predicate;

/** What the writing tests share: clicking and typing in the dialog shown last, answering the picture picker. */
public class WriteScreens {

    /** clicks (the clickable holder of) the view showing this text in the dialog shown last */
    public static void clickText(String text) {
        View v = find(dialog(), x -> x instanceof TextView && text.equals(((TextView) x).getText().toString()));
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    /** types into the input of the dialog shown last and presses its 确定 */
    public static void input(String text) {
        ((EditText) find(dialog(), x -> x instanceof EditText)).setText(text);
        clickText("确定");
    }

    private static View dialog() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static View find(View v, Predicate<View> p) {
        if (p.test(v)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), p);
            if (f != null) return f;
        }
        return null;
    }

    /** answers the picker the activity opened last with this many picture files */
    public static void pick(Activity a, int count) throws Exception {
        Intent request = shadowOf(a).getNextStartedActivity();
        ClipData clip = null;
        for (int i = 0; i < count; i++) {
            File f = File.createTempFile("pic", ".jpg");
            Files.write(f.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) i});
            ClipData.Item item = new ClipData.Item(Uri.fromFile(f));
            if (clip == null) clip = new ClipData("pics", new String[]{"image/jpeg"}, item);
            else clip.addItem(item);
        }
        Intent result = new Intent();
        result.setClipData(clip);
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, result);
    }
}
