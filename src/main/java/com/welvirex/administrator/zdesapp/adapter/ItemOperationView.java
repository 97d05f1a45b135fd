/*
 * Holds one inflated copy of the view_tiem_operation layout and hands out its share, flag, modify
 * and delete text views. Each view is looked up on first request and then cached in a field. The
 * layout is inflated once in the constructor with no parent, so every getter searches that same
 * tree.
 */
package com.welvirex.administrator.zdesapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welvirex.administrator.zdesapp.R;

public class ItemOperationView {
    private View view;
    private Context context;
    private TextView share_view, flag_view, modify_view, delete_view;
     public ItemOperationView(Context context) {
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.view_tiem_operation, null);
    }

    public TextView getShareView() {
        if (share_view == null)
            share_view = view.findViewById(R.id.share_view);
        return share_view;
    }

    public TextView getFlagView() {
        if (flag_view == null)
            flag_view = view.findViewById(R.id.flag_view);
        return flag_view;
    }

    /**
     * Returns this so calls can be chained.
     */
    public ItemOperationView setFlagGravity(int i) {
        getFlagView().setGravity(i);
        return this;
    }

    public TextView getModifyView() {
        if (modify_view == null)
            modify_view = view.findViewById(R.id.modify_view);
        return modify_view;
    }

    public TextView getDeleteView() {
        if (delete_view == null)
            delete_view = view.findViewById(R.id.delete_view);
        return delete_view;
    }
}
