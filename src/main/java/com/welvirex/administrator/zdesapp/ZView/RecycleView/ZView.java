/*
 * Declares typed callback contracts for item click, item long-click (which also passes an id) and
 * child click, plus a holder for one listener of each kind.
 */
package com.welvirex.administrator.zdesapp.ZView.RecycleView;

import android.view.View;

public class ZView {
    public static class RecyclrListenerInfo<T> {
        OnItemChildClickListener<T> mitemChildClickListener;
        OnItemClickListener<T> mitemClickListener;
        OnItemLongClickListener<T> mitemLongClickListener;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(View v, int position, T data);
    }

    public interface OnItemLongClickListener<T> {
        /**
         * Unlike the other two callbacks, this one also receives a long id, passed before the
         * position.
         */
        void onItemLongClick(View v, long id, int position, T data);
    }

    public interface OnItemChildClickListener<T> {
        void onItemChildClick(View v, int position, T data);
    }
}//ZView
