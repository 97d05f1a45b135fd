/*
 * Builds a loading dialog from popup_dialog_loading when it is constructed and lets callers change
 * its message and show or close it. Both show methods display the dialog only when it is not
 * already showing, so repeated calls just update the text.
 */
package com.welvirex.administrator.zdesapp.ZView.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.welvirex.administrator.zdesapp.R;

public class ZLoadingDialog {
    private AlertDialog.Builder builder;
    private AlertDialog dialog;

    private TextView message_lab;

    /**
     * The dialog is created here, so the later methods can use dialog and message_lab directly.
     */
    public ZLoadingDialog(Context context){
        if (builder == null){
            View view = LayoutInflater.from(context).inflate(R.layout.popup_dialog_loading, null);
            message_lab = view.findViewById(R.id.message_lab);
            builder = new AlertDialog.Builder(context);
            builder.setView(view);
        }
        if (dialog == null){
            dialog = builder.create();
        }
    }

    /**
     * Updates the label without changing visibility, so it also works while the dialog is showing.
     */
    public ZLoadingDialog message(String message){
        message_lab.setText(message);
        return this;
    }
    /**
     * Sets the text first so the dialog never appears with the previous message.
     */
    public ZLoadingDialog show(String message){
        message_lab.setText(message);
        if (!dialog.isShowing()) dialog.show();
        return this;
    }
    public ZLoadingDialog show(){
        if (!dialog.isShowing()) dialog.show();
        return this;
    }
    public void hide(){
        if (dialog != null) dialog.hide();
    }
    public void dismiss(){
        if (dialog != null) dialog.dismiss();
    }
    public void cancel(){
        if (dialog != null) dialog.cancel();
    }
}
