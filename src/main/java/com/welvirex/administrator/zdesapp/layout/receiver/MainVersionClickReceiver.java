/*
 * Opens the version update screen whenever this broadcast arrives. Nothing from the incoming
 * intent is read.
 */
package com.welvirex.administrator.zdesapp.layout.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welvirex.administrator.zdesapp.layout.aboutus.MainVersionUpdateActivity;

public class MainVersionClickReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent i = new Intent(context, MainVersionUpdateActivity.class);//自定义intent
        // This flag is needed because the receiver's context has no activity task of its own to
        // start the screen in.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);//启动intent
    }
}
