package com.welvirex.administrator.zdesapp.ZActivity.ZFragment;

/**
 * A callback that a host activity can implement to receive an int from fragments, plus its holder.
 */
public class ZFragment {


    public static class ListenerInfo{
        public OnFragmentCall onFragmentCall;//页面回调监听
    }
    public interface OnFragmentCall {
        void onFragmentCallback(int type);
    }
}
