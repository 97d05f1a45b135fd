// Stand-in for AndroidTagView's TagView: a small replacement written from the app's calls. One tag: text
// on a rounded, bordered background.
package co.lujun.androidtagview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

public class TagView extends TextView {
    public TagView(Context context, CharSequence text, int backgroundColor, int borderColor, int textColor) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setColor(backgroundColor);
        background.setStroke((int) density, borderColor);
        background.setCornerRadius(15 * density);
        setBackground(background);
        setTextColor(textColor);
        setText(text);
        int padding = (int) (10 * density);
        setPadding(padding, padding / 2, padding, padding / 2);
    }

    public interface OnTagClickListener {
        void onTagClick(int position, String text);

        void onTagLongClick(int position, String text);

        /**
         * No cross is drawn in these stubs, so nothing calls this, unlike the library, which calls
         * it when a tag's cross is tapped.
         */
        void onTagCrossClick(int position);
    }
}
