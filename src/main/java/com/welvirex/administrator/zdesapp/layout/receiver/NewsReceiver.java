/*
 * Handles a tap on a notification: reads the "id" extra, passes it to ZOutput.put, and opens
 * MainActivity only for id 101; any other id, or a missing one (read as -1), does nothing further.
 */
package com.welvirex.administrator.zdesapp.layout.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welvirex.administrator.zdesapp.ZUtils.system.ZOutput;
import com.welvirex.administrator.zdesapp.layout.main.MainActivity;

public class NewsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        int id = intent.getIntExtra("id", -1);
        ZOutput.put("通知栏 -- 主页 ，id : " + id);
        //主页
        if (id == 101) {
            // A receiver's context is not an Activity, so starting an Activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            context.startActivity(new Intent(context, MainActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            );
            return;
        }

    }

}
