/*
 * An EditText that holds one YDialog.OnInputCall callback, set once and read back through a
 * protected getter.
 */
package com.welvirex.administrator.zdesapp.ZView.YYRDialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class YYRDEditText extends EditText {


    private YDialog.OnInputCall onInputCall;

    public YYRDEditText(Context context) {

        super( context );
    }

    public YYRDEditText(Context context, AttributeSet attrs) {

        super( context, attrs );
    }

    public YYRDEditText(Context context, AttributeSet attrs, int defStyle) {
        super( context, attrs, defStyle );
    }

    public YYRDEditText(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super( context, attrs, defStyle, defStyleRes );
    }


    /**
     * The first non-null callback is stored and later calls are ignored; a null passed first
     * leaves the slot open.
     */
    public void setOnInputCall( YDialog.OnInputCall onInputCall ) {
        if( this.onInputCall == null )
            this.onInputCall = onInputCall;
    }

    /**
     * Protected, so only subclasses and classes in this package can read it.
     */
    protected YDialog.OnInputCall getOnInputCall() {

        return this.onInputCall;
    }
}
