/*
 * Posts the fixed new-message notification through ZNotificationUtils, with NewsReceiver as the
 * tap target and Id.news as its id.
 */
package com.welvirex.administrator.zdesapp.ZUtils.system;

import android.content.Context;

import com.welvirex.administrator.zdesapp.layout.receiver.NewsReceiver;

public class ZNotification {

    public static void showNews(Context context) {
        new ZNotificationUtils(context, NewsReceiver.class, Id.news)
                .title("择地而生")
                .content("您有一条新消息")
                .show();
    }


    /**
     * Notification ids; they must be positive, because ZNotificationUtils.show skips ids of 0 or
     * below.
     */
    public static class Id {

        public final static int news = 101;          //消息
        public final static int uploadVersion = 102;

    }


}
