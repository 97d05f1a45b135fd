package com.welvirex.administrator.zdesapp.ZLang;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

public class ZHandler extends Handler {

    public final int toast                  = 0;

    public final int refreshStart           = 1;
    public final int finish                 = 2;
    public final int submit                 = 3;
    public final int refreshItem            = 5;
    public final int refreshStop            = 6;

    public final int dialog_hide            = 7;

    /**
     * Default constructor associates this handler with the {@link Looper} for the
     * current thread.
     * <p/>
     * If this thread does not have a looper, this handler won't be able to receive messages
     * so an exception is thrown.
     */
    public ZHandler() {
        super();
    }

    /**
     * Constructor associates this handler with the {@link Looper} for the
     * current thread and takes a callback interface in which you can handle
     * messages.
     * <p/>
     * If this thread does not have a looper, this handler won't be able to receive messages
     * so an exception is thrown.
     *
     * @param callback The callback interface in which to handle messages, or null.
     */
    public ZHandler(Callback callback) {
        super(callback);
    }

    /**
     * Use the provided {@link Looper} instead of the default one.
     *
     * @param looper The looper, must not be null.
     */
    public ZHandler(Looper looper) {
        super(looper);
    }

    /**
     * Use the provided {@link Looper} instead of the default one and take a callback
     * interface in which to handle messages.
     *
     * @param looper   The looper, must not be null.
     * @param callback The callback interface in which to handle messages, or null.
     */
    public ZHandler(Looper looper, Callback callback) {
        super(looper, callback);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }

    public void onToast(Context context, Object msg) {
        if (msg != null) {
            Toast.makeText(context, msg.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    public void toast(final Context context, final Object msg) {
        post(new Runnable() {

            @Override
            public void run() {
                if (msg != null) {
                    Toast.makeText(context, msg.toString(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void onSendRefreshStop() {
        sendEmptyMessage(refreshStop);
    }

    public void onSendRefreshStop(Object bundle) {
        Message message = new Message();
        message.what    = refreshStop;
        message.obj     = bundle;
        sendMessage(message);
    }
}
