package com.welvirex.administrator.zdesapp.utils.myView;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.welvirex.administrator.zdesapp.R;

/**
 * The older version's loading dialog, written from its callers: shown with a message when
 * created, closed when the list has loaded.
 */
public class MyLoadingDialog {

    public static Dialog createLoadingDialog(Context context, String msg) {
        View view = LayoutInflater.from(context).inflate(R.layout.popup_dialog_loading, null);
        ((TextView) view.findViewById(R.id.message_lab)).setText(msg);
        Dialog dialog = new AlertDialog.Builder(context).setView(view).create();
        dialog.show();
        return dialog;
    }

    public static void closeDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
