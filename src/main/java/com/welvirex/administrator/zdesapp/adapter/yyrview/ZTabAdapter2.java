/*
 * Shows a list of strings as tags, one per popup_dialog_tag_item2 row, with no click wiring of its
 * own.
 */
package com.welvirex.administrator.zdesapp.adapter.yyrview;

import android.widget.TextView;

import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.ZView.RecycleView.ZBaseAdapter;
import com.welvirex.administrator.zdesapp.ZView.RecycleView.ZBaseViewHolder;

import java.util.ArrayList;

public class ZTabAdapter2 extends ZBaseAdapter<String> {
    public ZTabAdapter2(ArrayList<String> list) {
        super(list);
    }

    @Override
    public void onViewHolder(ZBaseViewHolder holder, int position, String item) {
        // The row's root view is itself the TextView, so the text is set without a child lookup.
        TextView tagView = (TextView) holder.itemView;
        tagView.setText(item);
    }

    @Override
    public int onCreateViewId(){
        return R.layout.popup_dialog_tag_item2;
    }
}
