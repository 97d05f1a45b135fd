/*
 * Extends the AppCompat Toolbar with child views that are created on first use and placed by
 * gravity: a centered title or icon, a start-side navigation text, and an end-side setting text or
 * icon. The two views of each slot are exclusive: showing one sets the other GONE but keeps it as
 * a child, so switching back only flips visibility. Every constructor sets an empty centered
 * title, so the center title view exists from the start. The navigation and setting views exist
 * only after their first setter call, and the appearance, color and listener setters for a view do
 * nothing before it exists.
 */
package com.welvirex.administrator.zdesapp.utils.myView;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.annotation.ColorInt;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;
import androidx.core.content.ContextCompat;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvirex.administrator.zdesapp.R;

public class MyBarView extends Toolbar {
    /**
     * Each of these views is null until its setter first creates it and adds it through addMyView.
     */
    private ImageView mCenterIcon;
    private TextView mCenterTitle;
    private ImageButton mSettingIcon;
    private TextView mSettingText;
    private TextView mNavigationText;

    public MyBarView(Context context) {
        super(context);
        setMyCenterTitle("");
    }

    public MyBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMyCenterTitle("");
    }

    public MyBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMyCenterTitle("");
    }

    /**
     * Resolves the string resource and defers to the CharSequence overload.
     */
    public void setMyNavigationText(@StringRes int Rid) {
        setMyNavigationText(getContext().getText(Rid));
    }

    public void setMyNavigationText(CharSequence text) {
        Context context = getContext();
        // The view is built once; later calls only replace its text.
        if (mNavigationText == null) {
            mNavigationText = new TextView(context);
            mNavigationText.setGravity(Gravity.CENTER_VERTICAL);
            mNavigationText.setSingleLine();
            mNavigationText.setEllipsize(TextUtils.TruncateAt.END);
            // The default subtitle appearance is applied at creation. A
            // setMyNavigationTextAppearance call made after the first setMyNavigationText
            // overrides it, while one made before is ignored.
            setMyNavigationTextAppearance(getContext(), R.style.TextAppearance_TitleBar_subTitle);
            addMyView(mNavigationText, Gravity.START);
        }
        mNavigationText.setText(text);
    }

    public void setMyNavigationTextAppearance(Context context, @StyleRes int resId) {
        if (mNavigationText != null) {
            mNavigationText.setTextAppearance(context, resId);
        }
    }

    public void setMyNavigationTextColor(@ColorInt int color) {
        if (mNavigationText != null) {
            mNavigationText.setTextColor(color);
        }
    }

    /**
     * Must follow setMyNavigationText; before that, the listener is dropped.
     */
    public void setNavigationTextOnClickListener(OnClickListener listener) {
        if (mNavigationText != null) {
            mNavigationText.setOnClickListener(listener);
        }
    }

    /**
     * 设置标题
     *
     * @param Rid 标题
     */
    public void setMyCenterTitle(@StringRes int Rid) {
        setMyCenterTitle(getContext().getText(Rid));
    }

    /**
     * 设置标题
     *
     * @param text 标题
     */
    public void setMyCenterTitle(CharSequence text) {
        // Runs during construction with "", so mCenterTitle is never null afterwards.
        Context context = getContext();
        if (mCenterTitle == null) {
            mCenterTitle = new TextView(context);
            mCenterTitle.setGravity(Gravity.CENTER);
            mCenterTitle.setSingleLine();
            mCenterTitle.setEllipsize(TextUtils.TruncateAt.END);
            setMyCenterTextAppearance(getContext(), R.style.TextAppearance_TitleBar_Title);
            addMyView(mCenterTitle, Gravity.CENTER);
        } else {
            // A title that an earlier setMyCenterIcon hid is made visible again.
            if (mCenterTitle.getVisibility() != View.VISIBLE) {
                mCenterTitle.setVisibility(View.VISIBLE);
            }
        }
        if (mCenterIcon != null && mCenterIcon.getVisibility() != View.GONE) {
            mCenterIcon.setVisibility(View.GONE);
        }
        // Clears the Toolbar's own title so it does not show beside the centered one.
        setTitle("");
        mCenterTitle.setText(text);
    }

    public void setMyCenterTextAppearance(Context context, @StyleRes int resId) {
        if (mCenterTitle != null) {
            mCenterTitle.setTextAppearance(context, resId);
        }
    }

    public void setMyCenterTextColor(@ColorInt int color) {
        if (mCenterTitle != null) {
            mCenterTitle.setTextColor(color);
        }
    }

    /**
     * size is taken as dp, so 18 gives 18 dp scaled by screen density.
     */
    public void setMyCenterTextSize(int size) {
        if (mCenterTitle != null) {
            mCenterTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        }
    }

    /**
     * Here the size comes from a dimension resource, which getDimension has already converted to
     * pixels, hence the pixel unit.
     */
    public void setMyCenterTextSize0(@DimenRes int dimen) {
        if (mCenterTitle != null) {
            mCenterTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(dimen));
        }
    }

    /**
     * 设置标题图标
     *
     * @param resId 标题图标资源文件的id
     */
    public void setMyCenterIcon(@DrawableRes int resId) {
        setMyCenterIcon(ContextCompat.getDrawable(getContext(), resId));
    }

    /**
     * Mirrors setMyCenterTitle: the icon is made visible and the title, which always exists, is
     * set GONE.
     */
    public void setMyCenterIcon(Drawable drawable) {
        Context context = getContext();
        if (mCenterIcon == null) {
            mCenterIcon = new ImageView(context);
            mCenterIcon.setScaleType(ImageView.ScaleType.CENTER);
            addMyView(mCenterIcon, Gravity.CENTER);
        } else {
            if (mCenterIcon.getVisibility() != View.VISIBLE) {
                mCenterIcon.setVisibility(View.VISIBLE);
            }
        }
        if (mCenterTitle != null && mCenterTitle.getVisibility() != View.GONE) {
            mCenterTitle.setVisibility(View.GONE);
        }
        setTitle("");
        mCenterIcon.setImageDrawable(drawable);
    }

    public void setMySettingText(@StringRes int Rid) {
        setMySettingText(getContext().getText(Rid));
    }

    /**
     * Creates the end-side text on first use, with horizontal padding from title_right_margin. An
     * icon set earlier with setMySettingIcon is hidden.
     */
    public void setMySettingText(CharSequence text) {
        Context context = getContext();
        if (mSettingText == null) {
            mSettingText = new TextView(context);
            mSettingText.setGravity(Gravity.CENTER);
            mSettingText.setSingleLine();
            mSettingText.setEllipsize(TextUtils.TruncateAt.END);
            setMySettingTextAppearance(getContext(), R.style.TextAppearance_TitleBar_subTitle);
            int padding = (int) getContext().getResources().getDimension(R.dimen.title_right_margin);
            mSettingText.setPadding(padding, 0, padding, 0);
            addMyView(mSettingText, Gravity.END);
        } else if (mSettingText.getVisibility() != View.VISIBLE) {
            mSettingText.setVisibility(View.VISIBLE);
        }
        if (mSettingIcon != null && mSettingIcon.getVisibility() != View.GONE) {
            mSettingIcon.setVisibility(View.GONE);
        }
        mSettingText.setText(text);
    }

    public void setMySettingTextAppearance(Context context, @StyleRes int resId) {
        if (mSettingText != null) {
            mSettingText.setTextAppearance(context, resId);
        }
    }

    public void setMySettingTextColor(@ColorInt int color) {
        if (mSettingText != null) {
            mSettingText.setTextColor(color);
        }
    }

    /**
     * Like the navigation listener, this is dropped if the setting text has not been created yet.
     */
    public void setSettingTextOnClickListener(OnClickListener listener) {
        if (mSettingText != null) {
            mSettingText.setOnClickListener(listener);
        }
    }

    /**
     * 设置设置按钮
     *
     * @param resId 设置按钮图标的id
     */
    public void setMySettingIcon(@DrawableRes int resId) {
        setMySettingIcon(ContextCompat.getDrawable(getContext(), resId));
    }

    /**
     * The icon is a borderless ImageButton, and the setting text view, if any, is set GONE.
     */
    public void setMySettingIcon(Drawable drawable) {
        Context context = getContext();
        if (mSettingIcon == null) {
            mSettingIcon = new ImageButton(context);
            int padding = (int) getContext().getResources().getDimension(R.dimen.title_right_margin);
            // Horizontal padding comes from the title_right_margin dimension, while the 10 for top
            // and bottom is in raw pixels.
            mSettingIcon.setPadding(padding, 10, padding, 10);
            // A color of 0 is fully transparent, which removes the button's default background.
            mSettingIcon.setBackgroundColor(0);
            mSettingIcon.setScaleType(ImageView.ScaleType.CENTER);
            addMyView(mSettingIcon, Gravity.END);
        } else {
            if (mSettingIcon.getVisibility() != View.VISIBLE) {
                mSettingIcon.setVisibility(View.VISIBLE);
            }
        }
        if (mSettingText != null && mSettingText.getVisibility() != View.GONE) {
            mSettingText.setVisibility(View.GONE);
        }
        mSettingIcon.setImageDrawable(drawable);
    }

    /**
     * Dropped when called before setMySettingIcon.
     */
    public void setSettingIconOnClickListener(OnClickListener listener) {
        if (mSettingIcon != null) {
            mSettingIcon.setOnClickListener(listener);
        }
    }

    /**
     * Adds the view with zero margins on every side.
     */
    private void addMyView(View v, int gravity) {
        addMyView(v, gravity, 0, 0, 0, 0);
    }

    private void addMyView(View v, int gravity, int left, int top, int right, int bottom) {

        // Toolbar.LayoutParams carries the gravity that places the child at the start, center or
        // end of the bar.
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity);

        lp.setMargins(left, top, right, bottom);
        addView(v, lp);
    }

}
