/*
 * A TextView used as a dialog button. It applies a button background, plus gravity and padding
 * taken from styled attributes, with dimension resources as defaults. It also carries two separate
 * kinds of type and a click callback. getType holds the button's role as one of the YDialog
 * BUTTON_ constants, which YYRDBottonLayout uses to place it. getBottomType marks icon-only
 * buttons, which that layout sizes to wrap their content.
 */
package com.welvirex.administrator.zdesapp.ZView.YYRDialog;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.ZLang.ZFloat;

public class YDBotton extends TextView  {


    public static final int type_Icons = 1;
    public static final int type_Icons_Text = 2;


    protected GradientDrawable mShapeDrawable;

    protected YDialog.OnButtonClickListener listener;

    /**
     * Zero by default, which matches neither type_Icons nor type_Icons_Text; any value other than
     * type_Icons gets full-width params in YYRDBottonLayout.
     */
    private int mBottomType = 0;

    public int getBottomType() {
        return mBottomType;
    }

    public void setBottomType(int mBottomType) {

        this.mBottomType = mBottomType;
    }

    /**
     * Defaults to 1, which is none of the BUTTON_ constants, so a button left at this value is
     * simply appended by YYRDBottonLayout.
     */
    private int type = 1;



    /**
     * Every other constructor ends here, passing zero for the style arguments it was not given.
     * Dimensions are read as floats and turned into ints by ZFloat.toInteger before setPadding.
     */
    public YDBotton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.YYRBottomSheetDialog, defStyleAttr, defStyleRes );

        setGravity( a.getInt( 7, Gravity.CENTER ) );

        setBackgroundResource(R.drawable.yyr_bottom_dialog_button_background);

        final Resources res = getResources();

        final int paddingTop = ZFloat.toInteger( a.getDimension(11,
                res.getDimension(R.dimen.ybd_button_padding_top)));
        final int paddingBottom = ZFloat.toInteger( a.getDimension(8,
                res.getDimension(R.dimen.ybd_button_padding_bottom)));

        setPadding(
                ZFloat.toInteger( a.getDimension(9,
                        res.getDimension(R.dimen.ybd_button_padding_left))),
                paddingTop,
                ZFloat.toInteger( a.getDimension(10,
                        res.getDimension(R.dimen.ybd_button_padding_right))),
                paddingBottom );

        // The TypedArray must be recycled once every value has been read from it.
        a.recycle();
    }

    public YDBotton(Context context) {

        this( context, null );
    }

    public YDBotton(Context context, AttributeSet attrs) {
        this( context, attrs, 0 );
    }

    public YDBotton(Context context, AttributeSet attrs, int defStyleAttr) {

        this( context, attrs, defStyleAttr, 0 );
    }

    public int getType() {
        return type;
    }

    public void setType(int iType) { type = iType; }

    @Override
    public void setTextAppearance( int resid) {

        // setTextAppearance(int) only exists from API 23 on; older platforms need the form that
        // takes a Context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            super.setTextAppearance(resid);

        } else {

            super.setTextAppearance( getContext(), resid );
        }
    }

    public YDialog.OnButtonClickListener getOnButtonClickListener() {

        return listener;
    }

    /**
     * A null listener makes a click dismiss the dialog without any callback.
     */
    public void setOnButtonClickListener( YDialog.OnButtonClickListener listener ) {

        this.listener = listener;
    }
}
