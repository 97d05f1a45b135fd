// Stand-in for AndroidTagView's TagContainerLayout: a small replacement written from the app's calls.
// Lays its tags out left to right, wrapping to a new row when one is full; click and long click go
// to the OnTagClickListener with the tag's position and full text.
package co.lujun.androidtagview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class TagContainerLayout extends ViewGroup {
    private final List<String> tags = new ArrayList<>();
    private int backgroundColor = Color.LTGRAY;
    private int borderColor = Color.GRAY;
    private int textColor = Color.BLACK;
    private int maxLength = Integer.MAX_VALUE;
    private TagView.OnTagClickListener listener;

    public TagContainerLayout(Context context) {
        this(context, null);
    }

    public TagContainerLayout(Context context, AttributeSet attrs) {
        // Tag attributes in the layout XML are not read here, unlike the library, which takes tag
        // colours, sizes and theme from them; only the setters below change the look.
        super(context, attrs);
    }

    /** Only ColorFactory.NONE is used, which keeps the colours set here, so nothing changes. */
    public void setTheme(int theme) {
    }

    public void setTagBackgroundColor(int color) {
        backgroundColor = color;
        rebuild();
    }

    public void setTagBorderColor(int color) {
        borderColor = color;
        rebuild();
    }

    public void setTagTextColor(int color) {
        textColor = color;
        rebuild();
    }

    /** Longer tags are shown cut to this many characters. */
    public void setTagMaxLength(int maxLength) {
        this.maxLength = maxLength;
        rebuild();
    }

    public void setOnTagClickListener(TagView.OnTagClickListener listener) {
        this.listener = listener;
    }

    public void setTags(List<String> tags) {
        this.tags.clear();
        this.tags.addAll(tags);
        rebuild();
    }

    public List<String> getTags() {
        return new ArrayList<>(tags);
    }

    public String getTagText(int position) {
        return tags.get(position);
    }

    public void addTag(String text, int position) {
        tags.add(position, text);
        rebuild();
    }

    public void removeTag(int position) {
        tags.remove(position);
        rebuild();
    }

    private void rebuild() {
        removeAllViews();
        for (String text : tags) {
            CharSequence shown = text.length() > maxLength ? text.substring(0, maxLength) + "..." : text;
            View tag = new TagView(getContext(), shown, backgroundColor, borderColor, textColor);
            tag.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onTagClick(indexOfChild(v), getTagText(indexOfChild(v)));
                }
            });
            tag.setOnLongClickListener(v -> {
                if (listener != null) {
                    listener.onTagLongClick(indexOfChild(v), getTagText(indexOfChild(v)));
                }
                return true;
            });
            addView(tag);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(arrange(width, false), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        arrange(r - l, true);
    }

    /** Places the tags in rows within width and returns the height they need. */
    private int arrange(int width, boolean layout) {
        int gap = (int) (8 * getResources().getDisplayMetrics().density);
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > width - getPaddingRight()) {
                x = getPaddingLeft();
                y += rowHeight + gap;
                rowHeight = 0;
            }
            if (layout) {
                child.layout(x, y, x + w, y + h);
            }
            x += w + gap;
            rowHeight = Math.max(rowHeight, h);
        }
        return y + rowHeight + getPaddingBottom();
    }
}
