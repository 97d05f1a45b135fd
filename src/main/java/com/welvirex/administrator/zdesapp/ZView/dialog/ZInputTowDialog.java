/*
 * Wraps an AppCompat AlertDialog whose custom view holds two label-and-input pairs, and hands both
 * typed strings to a caller's listener when the positive button is pressed. The constructor
 * inflates the view and looks up the four widgets, and the fluent setters then fill labels, hints,
 * the title and buttons. show() builds the dialog from the builder once and reuses it afterwards,
 * so button setters take effect only before the first show(), while label and hint setters change
 * the live view at any time.
 */
package com.welvirex.administrator.zdesapp.ZView.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.welvirex.administrator.zdesapp.R;

public class ZInputTowDialog {
    private Context context;
    private AlertDialog.Builder builder;
    private AlertDialog dialog;

    private View view;
    private TextView link1;
    private EditText link_txt_1;
    private TextView link2;
    private EditText link_txt_2;


    public ZInputTowDialog(Context context){
        this.context  = context;
        // Inflated with no parent because the dialog window becomes its parent once the builder
        // sets it as the view.
        this.view     = LayoutInflater.from(context).inflate(R.layout.popup_dialog_inputtow, null);

        this.builder = new AlertDialog.Builder(context);
        this.builder.setView(view);
        this.link1     = view.findViewById(R.id.link1);
        this.link_txt_1   = view.findViewById(R.id.link_txt_1);
        this.link2   = view.findViewById(R.id.link2);
        this.link_txt_2   = view.findViewById(R.id.link_txt_2);
    }

    public ZInputTowDialog setTitle(CharSequence title){
        // the dialog only exists after the first show()
        if (dialog != null){
            dialog.setTitle(title);
        }else{
            builder.setTitle(title);
        }
        return this;
    }
    /**
     * Writes straight to the inflated widgets, so it works both before and after show().
     */
    public ZInputTowDialog setTitle1(int textId, int hintId){
        link1.setText(textId);
        link_txt_1.setHint(hintId);
        return this;
    }
    public ZInputTowDialog setTitle1(CharSequence text, CharSequence hint){
        link1.setText(text);
        link_txt_1.setHint(hint);
        return this;
    }

    public ZInputTowDialog setTitle2(int textId, int hintId){
        link2.setText(textId);
        link_txt_2.setHint(hintId);
        return this;
    }
    public ZInputTowDialog setTitle2(CharSequence text, CharSequence hint){
        link2.setText(text);
        link_txt_2.setHint(hint);
        return this;
    }

    /**
     * The three overloads differ only in the button label; this one uses R.string.agree.
     */
    public ZInputTowDialog setPositiveButton(final onClickListener listener){
        this.builder.setPositiveButton(R.string.agree, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Inside this callback, dialog names the DialogInterface parameter, which shadows
                // the field. The texts are read at click time, and the listener runs before the
                // dismiss.
                listener.onClick(link_txt_1.getText().toString(), link_txt_2.getText().toString());
                if (dialog != null) dialog.dismiss();
            }
        });
        return this;
    }
    public ZInputTowDialog setPositiveButton(int textId, final onClickListener listener){
        this.builder.setPositiveButton(textId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onClick(link_txt_1.getText().toString(), link_txt_2.getText().toString());
                if (dialog != null) dialog.dismiss();
            }
        });
        return this;
    }
    public ZInputTowDialog setPositiveButton(CharSequence text, final onClickListener listener){
        this.builder.setPositiveButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onClick(link_txt_1.getText().toString(), link_txt_2.getText().toString());
                if (dialog != null) dialog.dismiss();
            }
        });
        return this;
    }

    /**
     * Negative button labeled R.string.disagree that only closes the dialog and notifies no
     * listener.
     */
    public ZInputTowDialog setNegativeButton(){
        this.builder.setNegativeButton(R.string.disagree, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialog != null) dialog.dismiss();
            }
        });
        return this;
    }
    public ZInputTowDialog setNegativeButton(int textId){
        this.builder.setNegativeButton(textId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialog != null) dialog.dismiss();
            }
        });
        return this;
    }
    public ZInputTowDialog setNegativeButton(CharSequence text){
        this.builder.setNegativeButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialog != null) dialog.dismiss();
            }
        });
        return this;
    }

    /**
     * Typed text survives hide() or dismiss() followed by show(), because the same dialog and view
     * are reused.
     */
    public void show(){
        if (dialog == null){
            dialog = builder.create();
            dialog.show();
        }else{
            dialog.show();
        }
    }
    /**
     * Does nothing before the first show().
     */
    public void hide(){
        if (dialog != null){
            dialog.hide();
        }
    }
    public void dismiss(){
        if (dialog != null){
            dialog.dismiss();
        }
    }

    /**
     * Receives the first input's text and then the second's, in that order.
     */
    public static abstract class onClickListener{
        public abstract void onClick(String txt_1, String txt_2);
    }

}
