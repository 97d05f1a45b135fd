/*
 * Lists arbitrary objects as tag rows, showing each item's toString() text. Each row also has a
 * button whose taps go through the adapter's item-child click mechanism.
 */
package com.welvirex.administrator.zdesapp.adapter.yyrview;

import android.widget.Button;
import android.widget.TextView;

import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.ZView.RecycleView.ZBaseAdapter;
import com.welvirex.administrator.zdesapp.ZView.RecycleView.ZBaseViewHolder;

import java.util.ArrayList;

/**
 * ZBaseAdapter is used raw, so items arrive as Object. Any element type works as long as its
 * toString() gives the label, and items must not be null because toString() is called on them.
 */
public class ZTabAdapter extends ZBaseAdapter {
    public ZTabAdapter(ArrayList<?> list) {
        super(list);
    }

    @Override
    public void onViewHolder(ZBaseViewHolder holder, final int position, final Object item) {
        TextView textView = (TextView) holder.getView(R.id.textView);
        textView.setText(item.toString());

        Button button = (Button) holder.getView(R.id.button);
        // Each bind installs the listener that reports the button as an item-child click for this
        // position and item.
        setOnItemChildClickView(button,position,item);
    }

    @Override
    public int onCreateViewId(){
        return R.layout.popup_dialog_tag_item;
    }
}
