/*
 * Builds and posts one notification. The constructor fixes the context, target class and id; title
 * and content set the text; show posts it. show does nothing when the context or class is null,
 * the id is not positive, or notifications are off for the app. Tapping sends a broadcast to the
 * target class and dismissing sends one to CancelReceiver, and both intents carry the id under
 * Key.id.
 */
package com.welvirex.administrator.zdesapp.ZUtils.system;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.layout.receiver.CancelReceiver;

public class ZNotificationUtils {

    private Context mcontext;
    private String mtitle = "择地而生";
    private String mcontent = "内容";
    private Class<?> mcla;
    private int mid;

    public ZNotificationUtils(Context context, Class<?> cla, int id) {
        this.mcontext = context;
        this.mcla = cla;
        this.mid = id;
    }

    public Context getContext() {
        return mcontext;
    }

    /**
     * 设置标题
     * @param content 标题内容
     * @return
     */
    public ZNotificationUtils title(String content) {
        this.mtitle = content;
        return this;
    }
    public ZNotificationUtils title(int resId) {
        if (mcontext == null)
            return this;
        return title(mcontext.getString(resId));
    }

    /**
     * 设置内容
     * @param content
     * @return
     */
    public ZNotificationUtils content(String content) {
        this.mcontent = content;
        return this;
    }
    public ZNotificationUtils content(int resId) {
        if (mcontext == null)
            return this;
        return content(mcontext.getString(resId));
    }

    /**
     * 显示提示
     * @return
     */
    public ZNotificationUtils show() {
        // 判断属性、判断权限
        if (mcontext == null) {
            return this;
        }
        // The class is required because the tap intent is built from it.
        if (mcla == null) {
            return this;
        }
        if (mid <= 0) {
            return this;
        }

        try {
            // 获取通知管理器
            NotificationManagerCompat manager = NotificationManagerCompat.from(mcontext);
            // 判断通知是否开启，没有权限则没有任何效果
            boolean isOpened = manager.areNotificationsEnabled();
            if (isOpened) {
                // The intent goes through getBroadcast, so the target class must be a
                // BroadcastReceiver to get the tap.
                Intent intent = new Intent(mcontext, mcla);
                // 设置此Intent为一个新任务
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // With request code 0, FLAG_CANCEL_CURRENT cancels any earlier PendingIntent for
                // the same receiver before building one that carries this id.
                intent.putExtra(Key.id, mid);
                // 定义此Notification的PendingIntent
                PendingIntent pi = PendingIntent.getBroadcast(mcontext, 0, intent,
                        PendingIntent.FLAG_CANCEL_CURRENT);

                // 用户消除Notification的Intent，当Notification被清除自动发送广播
                Intent cancelIntent = new Intent(mcontext, CancelReceiver.class);
                cancelIntent.setAction(Key.cancel);
                cancelIntent.putExtra(Key.id, mid);
                // FLAG_ONE_SHOT lets the dismiss broadcast be sent only once.
                PendingIntent cancelPI = PendingIntent.getBroadcast(mcontext, 0, cancelIntent,
                        PendingIntent.FLAG_ONE_SHOT);
                //消息通知构造器
                NotificationCompat.Builder builder = new NotificationCompat.Builder(mcontext, String.valueOf(mid));
                // The channel id passed to the builder is the notification id as text, so id 101
                // uses channel "101".
                builder
                        // 设置在通知条的状态通知
                        .setTicker("你有一条新的通知")
                        // 设置通知的标题
                        .setContentTitle(mtitle)
                        // 设置通知显示的内容
                        .setContentText(mcontent)
                        // 设置通知显示的图标
                        .setSmallIcon(R.drawable.ic_stat_name)
                        // 设置通知发出的时间
                        .setWhen(System.currentTimeMillis())
                        // 只在首次发出时提醒
                        .setOnlyAlertOnce(true)
                        .setPriority(NotificationCompat.PRIORITY_MAX)
                        .setDefaults(NotificationCompat.DEFAULT_ALL)
                        .setColor(ContextCompat.getColor(mcontext, R.color.colorAccent))
                        // 设置提供的PendingIntent
                        .setContentIntent(pi)
                        .setDeleteIntent(cancelPI)
                        .setAutoCancel(true);
                // Posting with an id that is already shown replaces that notification instead of
                // adding another.
                manager.notify(mid, builder.build());
            } else {
                ZOutput.put("通知栏没有权限");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return this;
    }

    public static class Key {

        /**
         * cancel is the action set on the dismiss intent, and id is the extra name both intents
         * use for the notification id.
         */
        public static final String cancel = "yyr_notice_cancel";
        public static final String id = "id";

    }

}
