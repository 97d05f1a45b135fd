package com.welvirex.administrator.zdesapp.adapter.yyrview;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.ZView.RecycleView.ZBaseAdapter;
import com.welvirex.administrator.zdesapp.ZView.RecycleView.ZBaseViewHolder;

import java.util.ArrayList;

/**
 * Uses the raw adapter type, so any list element works; each one is displayed through its
 * toString().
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
        // The position and item parameters are final so this listener can capture them. Each bind
        // sets a new listener, which reports the button as an item-child click.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setOnItemChildClickView(view,position,item);
            }
        });
    }

    @Override
    public int onCreateViewId(){
        return R.layout.popup_dialog_tag_item;
    }
}
