/*
 * A Handler subclass with static helpers that build a Message from a what code (the constants
 * below) and an obj payload, then send it to a given Handler. The receiving handler's
 * handleMessage decides what each code means. toast shows a short Toast on the calling thread,
 * while toast_post runs the Toast on the thread of the given handler.
 */
package com.welvirex.administrator.zdesapp.ZUtils.system;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

public class HandlerUtils extends Handler {
    /**
     * Message what codes shared by senders and receivers; each must stay distinct for a receiver
     * to tell them apart.
     */
    public static final int toast = 0;
    public static final int refresh = 1;
    public static final int finish = 2;
    public static final int submit = 3;
    public static final int refreshItem = 5;
    public static final int refreshStop = 6;
    public static final int dialog_hide = 7;

    /**
     * 反正就是调用吐司
     * 传入上下文，以及消息
     * @param context
     * @param msg
     */
    public static void toast(Context context, Object msg) {
        // A null msg shows nothing.
        if (msg != null) {
            Toast.makeText(context, msg.toString(), Toast.LENGTH_SHORT).show();  //msg.tostring()是为了将msg转为string
        }
    }

    public static void toast_post(final Context context, Handler handler, final Object msg) {
        // The Runnable runs on the handler's looper thread, so this can be called from a worker
        // thread when the handler is bound to the main looper.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (msg != null) {
                    Toast.makeText(context, msg.toString(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public static void sendRefresh(Handler handle, Object obj) {   //向指定handle发送refresh消息
        Message msg = new Message();
        msg.what = refresh;                 //what，obj都是自带的
        msg.obj = obj;
        handle.sendMessage(msg);
    }

    /**
     * Sends to this handler itself, not to another one.
     */
    public void sendRefreshtart(Object obj) {
        Message msg = new Message();
        msg.what = refresh;
        msg.obj = obj;
        sendMessage(msg);
    }

    public static void sendRefreshItem(Handler handle, Object item) {
        Message msg = new Message();
        msg.what = refreshItem;
        msg.obj = item;
        handle.sendMessage(msg);
    }

    public static void sendToast(Handler handle, Object msg) {
        Message message = new Message();
        message.what = toast;
        message.obj = msg;
        handle.sendMessage(message);
    }

    public static void sendRefreshStop(Handler handle, Object msg) {
        Message message = new Message();
        message.what = refreshStop;
        message.obj = msg;
        handle.sendMessage(message);
    }

    public static void sendDialogHide(Handler handle, Object msg) {
        Message message = new Message();
        message.what = dialog_hide;
        message.obj = msg;
        handle.sendMessage(message);
    }


    public static void send(Handler handle, int what, Object msg) {
        Message message = new Message();
        message.what = what;
        message.obj = msg;
        handle.sendMessage(message);
    }

    /**
     * arg1 carries an int next to obj, so a number such as a list position needs no boxing.
     */
    public static void send(Handler handle, int what, int arg1, Object msg) {
        Message message = new Message();
        message.what = what;
        message.arg1 = arg1;
        message.obj = msg;
        handle.sendMessage(message);
    }

    /**
     * cancel is the delay in milliseconds, so 500 delivers the message about half a second later.
     */
    public static void send(Handler handle,int what, Object msg, long cancel) {
        Message message = new Message();
        message.what = what;
        message.obj = msg;
        handle.sendMessageDelayed(message, cancel);
    }

}
