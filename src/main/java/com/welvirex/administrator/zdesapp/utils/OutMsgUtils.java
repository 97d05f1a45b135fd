/*
 * Static helpers for user feedback: console lines framed with dashes, toasts posted to the main
 * thread, and Handler messages built from a code and a payload.
 */
package com.welvirex.administrator.zdesapp.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

public class OutMsgUtils {

    public static void outputMsg(Object msg) {
        System.out.println("-----------------------------------"+msg+"-----------------------------------");
    }
    public static void toastMsg(final Context context , final Object msg) {
        // Messages rejected by RegexUtils.isNotNull are dropped without showing a toast.
        if ( RegexUtils.isNotNull(msg)) {
            // Requests that toast run on worker threads, so the toast is shown on the main thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, msg.toString(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public static void sendMsg(Handler handler ,int msgInt , Object msgObj) {
        // Puts the code in what and the payload in obj, then queues the Message to the handler's
        // thread; a null handler throws.
        Message msg = new Message();
        msg.what = msgInt;
        msg.obj = msgObj;
        handler.sendMessage(msg);
    }
}
