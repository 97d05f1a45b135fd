/*
 * Wraps a horizontal ProgressDialog that touches outside it cannot close and that dismisses itself
 * once progress reaches the maximum. The constructor builds it and uses title as the message only
 * when ZString.isNotNull accepts it. Callers then set the max and the number format, call show,
 * and feed progress.
 */
package com.welvirex.administrator.zdesapp.ZView.dialog;

import android.app.ProgressDialog;
import android.content.Context;

import com.welvirex.administrator.zdesapp.ZLang.ZString;

public class ZProgressHDialog {
    private ProgressDialog dialog;

    public ZProgressHDialog(Context context, String title){
        if (dialog == null){
            dialog = new ProgressDialog(context);
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setCanceledOnTouchOutside(false);
            if (ZString.isNotNull(title)){
                dialog.setMessage(title);
            }
        }
    }

    /**
     * Appends format after both numbers of the label; e.g. "KB" gives the pattern %2dKB/%1dKB.
     */
    public void setProgressNumberFormat(String format){
        if (dialog != null){
            dialog.setProgressNumberFormat("%2d"+format+"/%1d"+format);
        }
    }
    public void setProgress(int progress){
        if (dialog != null){
            dialog.setProgress(progress);
            // e.g. setMax(50) followed by setProgress(50) dismisses the dialog; if setMax has not
            // been called, the default max decides when this happens.
            if (dialog.getProgress() >= dialog.getMax()){
                dialog.dismiss();
            }
        }
    }
    public void setMax(int max){
        if (dialog != null){
            dialog.setMax(max);
        }
    }

    public void show(){
        if (dialog != null){
            dialog.show();
        }
    }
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
    public void cancel(){
        if (dialog != null){
            dialog.cancel();
        }
    }
}
