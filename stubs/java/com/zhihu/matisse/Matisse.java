// Stand-in for Matisse's com.zhihu.matisse.Matisse: a small replacement written from the app's calls;
// forResult opens the system picker (ACTION_GET_CONTENT, multiple when more than one may be chosen)
// and obtainResult reads the chosen Uris back from the result intent. The other setters only chain.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import java.util.ArrayList;
import java.util.List;

/**
 * Matisse's own gallery screen, camera capture, counting, theme and image engine are not used. The
 * request is a plain ACTION_GET_CONTENT, so a maxSelectable above 1 only allows several picks and
 * does not cap how many are returned.
 */
public final class Matisse {
    private final Activity activity;
    private String type;
    private int max = 1;

    private Matisse(Activity activity) {
        this.activity = activity;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public static List<Uri> obtainResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }

    public Matisse choose(String mimeType) {
        type = mimeType;
        return this;
    }

    public Matisse maxSelectable(int max) {
        this.max = max;
        return this;
    }

    public void forResult(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType(type);
        if (max > 1) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    public Matisse showSingleMediaType(boolean b) {
        return this;
    }

    public Matisse capture(boolean b) {
        return this;
    }

    public Matisse captureStrategy(CaptureStrategy strategy) {
        return this;
    }

    public Matisse restrictOrientation(int orientation) {
        return this;
    }

    public Matisse countable(boolean b) {
        return this;
    }

    public Matisse thumbnailScale(float scale) {
        return this;
    }

    public Matisse originalEnable(boolean b) {
        return this;
    }

    public Matisse autoHideToolbarOnSingleTap(boolean b) {
        return this;
    }

    public Matisse theme(int themeId) {
        return this;
    }

    public Matisse imageEngine(ImageEngine engine) {
        return this;
    }
}
