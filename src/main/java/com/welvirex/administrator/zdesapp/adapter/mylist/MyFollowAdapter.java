/*
 * Binds user rows for two lists chosen by type: followed users (MY_FOLLOW, the default) or fans
 * (MY_FANS). Each row shows the header picture, nick and VIP picture. It also has a follow button
 * whose text and background come from isFollowStyle. The button is the child-click target, so a
 * tap reaches the base adapter's hook with the row's position and item.
 */
package com.welvirex.administrator.zdesapp.adapter.mylist;

import android.widget.TextView;

import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.ZView.RecycleView.ZBaseAdapter;
import com.welvirex.administrator.zdesapp.ZView.RecycleView.ZBaseViewHolder;
import com.welvirex.administrator.zdesapp.model.adapter.YYRUser;

import java.util.ArrayList;

/**
 * 我的关注
 */

public class MyFollowAdapter extends ZBaseAdapter<YYRUser.Builder> {
    public static final int MY_FOLLOW = 0;
    public static final int MY_FANS = 1;
    /**
     * This field is public and is read on every bind, so a change affects the rows bound after it.
     */
    public int type = MY_FOLLOW;

    public MyFollowAdapter(ArrayList<YYRUser.Builder> data) {
        super(data);
    }

    public MyFollowAdapter(ArrayList<YYRUser.Builder> data, int type) {
        super(data);
        this.type = type;
    }

    @Override
    public void onViewHolder(ZBaseViewHolder viewHolder, int pos, YYRUser.Builder item) {
        // Only in MY_FOLLOW mode does introduce_lab get the already-followed or not-followed text.
        // In MY_FANS mode this method does not set that label.
        if (type == MY_FOLLOW) {
            if (item.getIsFollowTA()) {
                viewHolder.setText(R.id.introduce_lab, R.string.yyr_already_follow);
            } else {
                viewHolder.setText(R.id.introduce_lab, R.string.yyr_not_follow);
            }
        }

        viewHolder.getUser()
                .setHeaderPicture(R.id.headpic, item.getHeaderPicture())
                .setNick(R.id.name_lab, item.getNick())
                .setVipPicture(R.id.name_lab, item.getVipPicture());
        TextView view = (TextView) viewHolder.getView(R.id.follow_btn);
        isFollowStyle(view, item.getIsFollowTA());
        setOnItemChildClickView(view, pos, item);
    }

    /**
     * The flag is unboxed, so a null Boolean throws NullPointerException. true gives the
     * already-followed text and background; false gives the add-follow pair.
     */
    public void isFollowStyle(TextView followView, Boolean isFollow) {
        if (isFollow) {
            followView.setText(getResources().getText(R.string.yyr_already_follow));
            followView.setBackgroundResource(R.drawable.yyr_bg_already_follow);
        } else {
            followView.setText(getResources().getText(R.string.yyr_add_follow));
            followView.setBackgroundResource(R.drawable.yyr_bg_add_follow);
        }
    }

    @Override
    public int onCreateViewId() {
        return R.layout.item_my_follow;
    }
}
