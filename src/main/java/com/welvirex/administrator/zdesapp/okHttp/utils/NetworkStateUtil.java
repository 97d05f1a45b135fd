/*
 * Reports network connectivity, either through one-off static queries or through a broadcast
 * receiver that calls a listener on each connectivity broadcast. The instance API is chained: call
 * setNetConnectedListener, then onStart to register the receiver on the stored context, then
 * onStop to unregister it, matching a screen's resume and pause. Every check reads the active
 * network plus the Wi-Fi and mobile NetworkInfo from ConnectivityManager. It counts as connected
 * only when there is an active network and Wi-Fi or mobile is connected, with Wi-Fi taking
 * precedence.
 */
package com.welvirex.administrator.zdesapp.okHttp.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.welvirex.administrator.zdesapp.ZUtils.system.ZOutput;

/**
 * 网络状态检测
 * 设置成传上下文变量
 * 需要监听可在Activity生命周期里定义
 * 在生命周期中需要添加观察者者 onResume , onPause
 */
public class NetworkStateUtil {

    /**
     * Holds only ConnectivityManager.CONNECTIVITY_ACTION, added in the constructor; it selects
     * which broadcasts the receiver gets.
     */
    private IntentFilter filter = new IntentFilter();

    public static class NetMessage {

        public static final String WIFI = "当前网路状态为WIFI";
        public static final String MOBILE = "前期为移动网路";
        public static final String NOT = "当前没有网络";
        public static final String OTHER = "无法判断当前网络状态";
    }

    /**
     * Codes passed to onReNetConnected and returned by getNetworkType; the shown checks produce
     * only WIFI, MOBILE or NOT.
     */
    public static class NetConnectType {
        public static final int WIFI = 17;
        public static final int MOBILE = 18;
        public static final int NOT = -16;
        public static final int OTHER = 16;
    }

    private Context context;

    public NetworkStateUtil(Context mcontext){
        context = mcontext;
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    }

    private NetConnectedListener mNetConnectedListener ;

    public interface NetConnectedListener {

        /**
         * 重新连接时调用不为： ConnectType.NOT
         * @param mNetConnectType 当前网络状态
         */
        void onReNetConnected(int mNetConnectType);

        /**
         * 当前网络无连接
         */
        void onNetUnConnected();
    }

    public NetworkStateUtil setNetConnectedListener(NetConnectedListener networkstatelistner)
    {
        mNetConnectedListener = networkstatelistner;
        return this;
    }

    /**
     * Registers only when a listener is set, because the receiver calls it without a null check;
     * registration errors are logged and swallowed.
     */
    public NetworkStateUtil onStart()
    {
        try {
            if (mNetConnectedListener != null)
                context.registerReceiver(receiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
            ZOutput.error(e.toString());
        }
        return this;
    }

    /**
     * Android throws IllegalArgumentException when unregistering a receiver that was never
     * registered; it is caught here, so calling onStop when onStart did not register only prints a
     * stack trace.
     */
    public void onStop()
    {
        try {
            if (mNetConnectedListener != null)
                context.unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns true only when an active network exists and Wi-Fi or mobile reports connected; an
     * active network of another type, such as Ethernet, gives false.
     */
    static public boolean getIsNetwork(Context context) {
        Context c =  context.getApplicationContext();
        ConnectivityManager connectivityManager = (ConnectivityManager) c
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        NetworkInfo wifiNetInfo = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobNetInfo = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (activeNetInfo != null) {
            if (wifiNetInfo != null && wifiNetInfo.isConnected()) {
                return true;
            } else if (mobNetInfo != null && mobNetInfo.isConnected()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same test as getIsNetwork, mapped to NetConnectType; any exception during the lookup, like
     * no connection, yields NOT.
     */
    static public int getNetworkType(Context context){
        try {
            Context c =  context.getApplicationContext();
            ConnectivityManager connectivityManager = (ConnectivityManager) c
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            NetworkInfo wifiNetInfo = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobNetInfo = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (activeNetInfo != null) {
                if (wifiNetInfo != null && wifiNetInfo.isConnected()) {
                    return NetConnectType.WIFI;
                } else if (mobNetInfo != null && mobNetInfo.isConnected()) {
                    return NetConnectType.MOBILE;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return NetConnectType.NOT;
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            NetworkInfo wifiNetInfo = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobNetInfo = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // No active network is reported as unconnected; an active network that is neither
            // connected Wi-Fi nor mobile falls to the last branch and is reported the same way.
            if (activeNetInfo == null) {
                mNetConnectedListener.onNetUnConnected();
            } else {
                if (wifiNetInfo != null && wifiNetInfo.isConnected()) {
                    mNetConnectedListener.onReNetConnected(NetConnectType.WIFI);
                } else if (mobNetInfo != null && mobNetInfo.isConnected()) {
                    mNetConnectedListener.onReNetConnected(NetConnectType.MOBILE);
                } else {
                    mNetConnectedListener.onNetUnConnected();
                }
            }
        }
    };

}
