/*
 * Lays out dialog buttons in a LinearLayoutCompat with dividers between them, ordering them by
 * role rather than by arrival. Counts of neutral, positive and negative children mark where each
 * group ends. For the three button types, neutrals are kept at the front, positives after them and
 * negatives at the end. Icon-only buttons share one cached wrap-content params object, and the
 * others share one full-width params object.
 */
package com.welvirex.administrator.zdesapp.ZView.YYRDialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;

import com.welvirex.administrator.zdesapp.R;

public class YYRDBottonLayout extends LinearLayoutCompat {


    private LinearLayout.LayoutParams params;
    private LinearLayout.LayoutParams paramsIcon;


    /**
     * These counts change only in the add methods below, and they decide the insertion indexes.
     */
    public int childPositiveCount = 0;
    public int childNegativeCount = 0;
    public int childNeutralCount = 0;


    public YYRDBottonLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // SHOW_DIVIDER_MIDDLE draws the divider only between children, not before the first child
        // or after the last.
        setShowDividers( LinearLayoutCompat.SHOW_DIVIDER_MIDDLE );
        setDividerDrawable( ContextCompat.getDrawable( context, R.drawable.yyr_bottom_dialog_button_divider ) );

        setGravity( Gravity.CENTER_HORIZONTAL );
    }


    public YYRDBottonLayout(Context context) {

        this( context, null );
    }
    public YYRDBottonLayout(Context context, AttributeSet attrs) {

        this( context, attrs, 0 );
    }


    public ViewGroup.LayoutParams getParams() {
        if( params == null ) {
            params = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT );
        }
        return params;
    }

    public ViewGroup.LayoutParams getParamsIcon() {
        if( paramsIcon == null ) {
            paramsIcon = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT );
        }
        return paramsIcon;
    }

    /**
     * Any type other than the three BUTTON_ constants, such as the default 1, is appended with
     * addView(v), and the params passed in are not used.
     */
    private void addDBottom( YDBotton v,ViewGroup.LayoutParams params) {

        if( v.getType() == YDialog.BUTTON_POSITIVE ) {

            addPositiveBottom( v, params );

        } else if( v.getType() == YDialog.BUTTON_NEGATIVE ) {

            addNegativeBottom( v, params );

        } else if( v.getType() == YDialog.BUTTON_NEUTRAL ) {

            addNeutralBottom( v, params );
        } else {

            addView( v );
        }
    }

    public void addDBottom( YDBotton v ) {
        if (v == null) {
            return;
        }
        // Only type_Icons selects wrap-content params; every other bottom type gets full width.
        if( v.getBottomType() == YDBotton.type_Icons ) {
            addDBottom( v, getParamsIcon() );
        } else {
            addDBottom( v, getParams() );
        }
    }

    protected void addPositiveBottom( YDBotton v, ViewGroup.LayoutParams params ) {

        // Example: with one neutral and one negative added, a positive goes to index 2 - 1 =
        // 1, between them. With no negatives it is appended.
        if( childNegativeCount > 0 )
            addView( v, (getChildCount()) - getChildNegativeCount(), params );
        else
            addView( v, params );

        childPositiveCount++;
    }


    protected void addNegativeBottom( YDBotton v, ViewGroup.LayoutParams params ) {

        // Negatives are always appended, so they stay last.
        addView( v, params );
        childNegativeCount++;
    }

    protected void addNeutralBottom( YDBotton v, ViewGroup.LayoutParams params ) {

        // Example: with one positive and one negative present and no neutrals, a neutral goes to
        // index 0, and a second neutral goes to index 1, after the first. When there are no
        // positives or negatives, the neutral is appended.
        if( childPositiveCount > 0 || childNegativeCount > 0 )
            addView( v, childNeutralCount, params );
        else
            addView( v, params );

        childNeutralCount++;
    }


    public int getChildPositiveCount() {
        return childPositiveCount;
    }

    public int getChildNegativeCount() {
        return childNegativeCount;
    }

    public int getChildNeutralCount() {
        return childNeutralCount;
    }


}
