/*
 * A material BottomSheetDialog whose title, message, item list and buttons are configured through
 * the nested Builder and assembled by YBottomDialogController. The Builder gathers text, colors,
 * list data, layout manager, decoration, adapter, buttons and listeners, and build then creates
 * the dialog. The constructor stores the builder and hands the dialog to the controller, which
 * fills in the view fields declared here. The dialog keeps its builder reference, so getItemTexts
 * reads from it.
 */
package com.welvirex.administrator.zdesapp.ZView.YYRDialog;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ArrayRes;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.ZUtils.system.YYRContext;

import java.util.ArrayList;
import java.util.List;

public class YYRBottomDialog extends BottomSheetDialog implements YDialog {

    /** YYRBottomDialog Tag */
    public static final String TAG = "YYR_BOTTOM_DISLOG";

    /**
     * Read by YBottomDialogController while the constructor runs.
     */
    protected Builder builder;


    protected View view;

    /**
     * titleLab is filled only when the builder had a title, and contentLab only when it had
     * content; otherwise they stay null.
     */
    protected TextView titleLab;
    protected TextView contentLab;
    /**
     * Always looked up by the controller, whether or not items were given.
     */
    protected RecyclerView recyclerView;


    /**
     * The theme comes from the builder, which falls back to the default bottom sheet style for 0.
     * The builder must be stored before init, because init reads it through this.builder.
     */
    public YYRBottomDialog ( Builder builder ) {

        super( builder.getContext(), builder.getTheme() );
        this.builder = builder;
        YBottomDialogController.init( this );
    }


    @Override
    public void setTitle( CharSequence title ) {

        // Writes straight into titleLab, so it relies on the controller having looked that view
        // up.
        titleLab.setText( title );
    }
    public void setContent( CharSequence cont ) {

        contentLab.setText( cont );
    }
    @Override
    public String[] getItemTexts() {

        // Returns the builder's own array rather than a copy, so later changes to that array show
        // up here.
        return builder.listStrs;
    }






    /**
     * Same as new Builder(context), so the theme falls back to the default style.
     */
    public static Builder newBuilder(Context context) {

        return new Builder(context);
    }

    /**
     * Collects settings for one dialog. A default layout manager and adapter are made afresh for
     * each dialog built; only the item decoration is written back here.
     */
    public static class Builder {

        protected Context context;
        /**
         * After setTheme this is either the caller's value or the default bottom sheet style.
         */
        protected int mTheme;
        protected CharSequence mTitleStr;
        protected CharSequence mContentStr;

        /**
         * Zero in any of these four fields means unset and keeps the layout's value; the two
         * colors are color resource ids.
         */
        protected int mTitleGravity = 0;
        protected int mTitleColor = 0;

        protected int mContentGravity = 0;
        protected int mContentColor = 0;

        /**
         * The controller shows the list if either array is non-null, and the default adapter
         * receives both arrays together.
         */
        protected String[] listStrs;
        protected int[] listImgs;
        protected RecyclerView.LayoutManager layoutManager;
        protected YYRDialogRecyclerView.ItemDecoration decorat;
        protected YYRDialogRecyclerView.BaseAdapter adapter;

        /**
         * Created on first use by getLayoutInflater and then kept.
         */
        protected LayoutInflater layoutInflater;

        /**
         * Holds the buttons in the order they were added; the list is created by the first
         * addButton.
         */
        protected List<YDBotton> mBottonList;
        protected Drawable mBackground;

        /**
         * The controller passes these to the dialog's setCancelable and setCanceledOnTouchOutside;
         * both default to true.
         */
        protected boolean cancelable = true;
        protected boolean canceledOnTouchOutside = true;


        /**
         * Created lazily, so always read it through getListenerInfo because the field itself may
         * still be null.
         */
        protected YDialog.YYRDialogListenerInfo listenerInfo;

        /**
         * context must be stored before setTheme runs, because setTheme applies the chosen theme
         * to it.
         */
        public Builder(Context context, int theme ) {


            this.context = context;

            setTheme( theme );

        }

        public Builder( Context context ) {

            this( context, 0 );
        }

        public int getTheme() {

            return mTheme;
        }

        public void setTheme( int index ) {

            // Only the top byte is tested. A value of 0 gives 0 >>> 24 = 0 and falls back to the
            // default, while 0x7F0F0001 gives 0x7F and is kept. A negative value also has a
            // nonzero top byte, so it is kept as well.
            if ((index >>> 24) >= 0x00000001) {

                // theme is a valid style resource
                mTheme = index;
            } else {
                // not a style resource, fall back to the default bottom sheet theme
                mTheme = R.style.YYRTheme_Dialog_BottomSheet;
            }

            // Applies the theme to the builder's context object itself, which the inflater and the
            // dialog's super constructor then use.
            context.setTheme( mTheme );
        }


        public Context getContext() {

            return context;
        }

        public Resources getResources() {

            return context.getResources();
        }


        /**
         * Cached after the first call, so all inflation for this builder goes through one inflater
         * made from the builder's context.
         */
        public LayoutInflater getLayoutInflater() {

            if( null == layoutInflater )
                layoutInflater = LayoutInflater.from( context );

            return layoutInflater;
        }


        protected YDialog.YYRDialogListenerInfo getListenerInfo() {

            if (listenerInfo == null) {
                listenerInfo = new YDialog.YYRDialogListenerInfo();
            }

            return listenerInfo;
        }

        /**
         * Background
         */
        public Builder background( Drawable background ) {

            this.mBackground = background;

            return this;
        }

        /**
         * The resource is resolved when this is called, using the builder's context.
         */
        public Builder background( @DrawableRes int resId ) {

            return background( ContextCompat.getDrawable( context, resId ) );
        }


        /**
         * Title
         */
        public Builder title( CharSequence title ) {

            mTitleStr = title;

            return this;
        }

        /**
         * Resolved to a String at once, so any styling in the resource is dropped; content(int)
         * behaves the same way.
         */
        public Builder title( @StringRes int titleId ) {

            return title( context.getString(titleId ) );
        }

        /**
         * Takes a color resource id, which the controller resolves during build.
         */
        public Builder titleColor( @ColorRes int colorId ) {

            mTitleColor = colorId;

            return this;
        }

        public Builder titleGravity( int gravity ) {

            mTitleGravity = gravity;

            return this;
        }

        /**
         * Content
         */
        public Builder content( CharSequence text ) {

            mContentStr = text;

            return this;
        }

        public Builder content( @StringRes int txtId ) {

            return content( context.getString( txtId ) );
        }

        public Builder contentColor( @ColorRes int colorId ) {

            mContentColor = colorId;

            return this;
        }


        public Builder contentGravity( int gravity ) {

            mContentGravity = gravity;

            return this;
        }

        /**
         * Items
         */
        public Builder item( String[] items ) {

            // Sets only the texts; any images set by an earlier item(items, imgs) call stay in
            // place.
            this.listStrs   = items;

            return this;
        }

        public Builder item( @ArrayRes int arrayId ) {

            return item( context.getResources().getStringArray( arrayId ) );
        }

        /**
         * Both arrays go to the default adapter as given, and their lengths are not compared here.
         */
        public Builder item ( String[] items, int[] imgs ) {

            this.listStrs   = items;
            this.listImgs   = imgs;

            return this;
        }

        public Builder item ( @ArrayRes int txtId, int[] imgs ) {

            return item( context.getResources().getStringArray( txtId ), imgs );
        }


        public Builder onItemClickListener( YDialog.OnItemClickListener listener ) {

            // The first non-null listener is kept and later calls leave it unchanged. The
            // long-click and view-holder setters below follow the same rule.
            if (getListenerInfo().itemClickListener == null) {
                getListenerInfo().itemClickListener = listener;
            }

            return this;
        }


        public Builder onItemLongClickListener( YDialog.OnItemLongClickListener listener ) {

            if (getListenerInfo().itemLongClickListener == null) {
                getListenerInfo().itemLongClickListener = listener;
            }

            return this;
        }

        public Builder onItemViewHolderCall( YDialog.OnItemViewHolderCall call ) {

            if (getListenerInfo().itemViewHolderCall == null) {
                getListenerInfo().itemViewHolderCall = call;
            }

            return this;
        }

        /**
         * Replaces any decoration already set, including one made by itemDecoration(int).
         */
        public Builder itemDecoration( YYRDialogRecyclerView.ItemDecoration decoration ) {

            this.decorat    = decoration;

            return this;
        }
        /**
         * Sets the item decoration orientation.
         *
         * @param orientation the orientation
         */
        public Builder itemDecoration( int orientation ) {

            // Creates a decoration with this orientation if none is set; otherwise it changes the
            // orientation of the existing one, which may be a caller-supplied instance.
            if( null == this.decorat )
                this.decorat = new YYRDialogRecyclerView.ItemDecoration( this.context, orientation );
            else
                this.decorat.setOrientation( orientation );

            return this;
        }



        /**
         * When set, this one instance is handed to every dialog built from the builder.
         */
        public Builder itemLayoutManager( RecyclerView.LayoutManager layoutManager ) {

            this.layoutManager	= layoutManager;

            return this;
        }


        /**
         * Sets a grid layout manager for the items.
         *
         * @param spanCount the span count
         * @return the builder
         */
        public Builder itemGridLayoutManager( int spanCount ) {

            // The grid manager is created now with the builder's context, and spanCount is passed
            // straight to GridLayoutManager.
            return this.itemLayoutManager( new GridLayoutManager( context, spanCount ) );
        }


        /**
         * Adds a button
         */
        public Builder addButton( YDBotton buttons ) {

            // Null is ignored. Adding order only matters among buttons of the same type, because
            // YYRDBottonLayout places buttons by their type.
            if( buttons == null )
                return this;

            if( null == mBottonList ) {

                mBottonList = new ArrayList<YDBotton>();
            }
            mBottonList.add( buttons );
            return this;
        }

        public Builder onNeutral( CharSequence text, YDialog.OnButtonClickListener listener ) {

            // The type becomes BUTTON_NEUTRAL (-3), which puts this button before any positive or
            // negative buttons in the layout.
            YDBotton botton = new YDBotton( getContext() );
            botton.setText( text );
            botton.setTextAppearance( R.style.YYRStyle_BottomSheetDialog_Button_Neutral );
            botton.setType( YDialog.BUTTON_NEUTRAL );
            botton.setOnButtonClickListener( listener );



            return addButton( botton );

        }

        public Builder onNeutral( int text, YDialog.OnButtonClickListener listener ) {

            // Unlike getString, getText keeps any styling in the string resource.
            return onNeutral( getResources().getText( text ), listener );
        }

        public Builder onPositive( CharSequence text, YDialog.OnButtonClickListener listener ) {

            // A null text adds no button and returns the builder unchanged. A null listener makes
            // the button dismiss the dialog when clicked.
            if( text == null )
                return this;

            YDBotton mPositiveBtn = new YDBotton( getContext() );

            mPositiveBtn.setText( text );
            mPositiveBtn.setTextAppearance( R.style.YYRStyle_BottomSheetDialog_Button_Positive );

            mPositiveBtn.setType( YDialog.BUTTON_POSITIVE );
            mPositiveBtn.setOnButtonClickListener( listener );

            return addButton( mPositiveBtn );
        }
        public Builder onPositive( CharSequence text ) {

            return onPositive( text, null );
        }

        public Builder onPositive( int text, YDialog.OnButtonClickListener listener ) {

            return onPositive( context.getString( text ), listener );
        }
        /**
         * Resolves the text with getText and sets no listener, so clicking the button dismisses
         * the dialog.
         */
        public Builder onPositive( int text ) {
            return onPositive( context.getText( text ));
        }

        public Builder onPositive() {

            return onPositive( R.string.yyr_dialog_positive );
        }
        public Builder onPositive( YDialog.OnButtonClickListener listener ) {

            return onPositive( R.string.yyr_dialog_positive, listener );
        }

        public Builder onNegative( CharSequence text, YDialog.OnButtonClickListener listener ) {

            if( text == null )
                return this;

            YDBotton mNegativeBtn = new YDBotton( getContext() );

            mNegativeBtn.setText( text );
            mNegativeBtn.setTextAppearance( R.style.YYRStyle_BottomSheetDialog_Button_Negative );

            mNegativeBtn.setType( YDialog.BUTTON_NEGATIVE );
            mNegativeBtn.setOnButtonClickListener( listener );

            return addButton( mNegativeBtn );
        }

        /**
         * Builds a negative button with no text and only an icon on its left side; a drawable id
         * of 0 adds nothing.
         */
        public Builder onNegativeDrawable( int drawable, int width, int height, YDialog.OnButtonClickListener listener ) {

            if( drawable == 0 )
                return this;

            YDBotton mNegativeBtn = new YDBotton( getContext() );


            mNegativeBtn.setType( YDialog.BUTTON_NEGATIVE );
            mNegativeBtn.setOnButtonClickListener( listener );

            Drawable drawableAdd = ContextCompat.getDrawable( context, drawable);
            // setCompoundDrawables uses the drawable's bounds as they are, so the bounds must be
            // set first; width and height are given in pixels.
            drawableAdd.setBounds(0, 0, width, height);

            mNegativeBtn.setCompoundDrawables( drawableAdd, null, null, null);

            // Marks the button as icon-only, so YYRDBottonLayout gives it wrap-content width
            // instead of full width.
            mNegativeBtn.setBottomType( YDBotton.type_Icons );

            return addButton( mNegativeBtn );
        }

        public Builder onNegativeDrawable( int drawable, YDialog.OnButtonClickListener listener ) {

            // Both the width and the height come from YYRContext.spInt for 30.0F with the
            // builder's context.
            return onNegativeDrawable( drawable, YYRContext.spInt( context, 30.0F ).intValue(),
                    YYRContext.spInt( context, 30.0F ).intValue(), listener );
        }
        public Builder onNegative( CharSequence text ) {

            return onNegative( text, null );
        }
        public Builder onNegative( int text, YDialog.OnButtonClickListener listener ) {

            return onNegative( context.getString( text ), listener );
        }
        public Builder onNegative( YDialog.OnButtonClickListener listener ) {

            return onNegative( context.getString( R.string.yyr_dialog_negative ), listener );
        }
        public Builder onNegative( int text ) {

            return onNegative( context.getString( text ) );
        }
        public Builder onNegative() {

            return onNegative( R.string.yyr_dialog_negative );
        }




        /**
         * Each call creates a new dialog and runs the controller again on this builder's settings.
         */
        public YYRBottomDialog build() {

            return new YYRBottomDialog( this );
        }
        public YYRBottomDialog show() {

            // The dialog is returned so the caller can dismiss it later.
            YYRBottomDialog dialog = build();
            dialog.show();
            return dialog;
        }


    }
}
