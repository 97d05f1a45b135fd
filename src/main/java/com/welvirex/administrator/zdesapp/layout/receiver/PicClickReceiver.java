/*
 * Passes the "uri" extra from an incoming broadcast on to the picture popup screen, which it
 * starts in a new task.
 */
package com.welvirex.administrator.zdesapp.layout.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.welvirex.administrator.zdesapp.layout.main.PopupShowpicActivity;

public class PicClickReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // 接收广播消息并获取消息所携带的数据
        try {
            Bundle bundle = intent.getExtras();
            // If the broadcast has no extras, getExtras returns null. The NullPointerException
            // from this line is caught below, so nothing opens.
            String uri = bundle.getString("uri");
            Intent i = new Intent();
            i.putExtra("uri", uri);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setClass(context, PopupShowpicActivity.class);
            context.startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
