/*
 * Cancels one notification when a broadcast with the action yyr_notice_cancel arrives, taking the
 * notification id from the "id" extra; any other action, or a missing id, leaves every
 * notification in place.
 */
package com.welvirex.administrator.zdesapp.layout.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationManagerCompat;

import com.welvirex.administrator.zdesapp.ZUtils.system.ZOutput;

public class CancelReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            ZOutput.put("通知栏 -- 删除");
            String action = intent.getAction();
            // If the intent carries no action, getAction returns null and equals throws, and the
            // catch below absorbs it, so nothing is cancelled.
            if (action.equals("yyr_notice_cancel")) {
                // -1 is the default when "id" is absent, so it doubles as "no id given" and the
                // guard below skips cancel.
                int id = intent.getIntExtra("id", -1);
                if (id != -1) {
                    NotificationManagerCompat.from(context).cancel(id);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
