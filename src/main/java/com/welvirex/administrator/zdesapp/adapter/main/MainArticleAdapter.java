/*
 * Binds one article row per list entry in the item_article_new layout. The base adapter supplies
 * the holder, the item and its position. Title, thumbnail and publish time go through the holder's
 * article helper, and the author's nick and VIP picture go through its user helper. These rows
 * hand no child view to any click hook.
 */
package com.welvirex.administrator.zdesapp.adapter.main;

import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.ZView.RecycleView.ZBaseAdapter;
import com.welvirex.administrator.zdesapp.ZView.RecycleView.ZBaseViewHolder;
import com.welvirex.administrator.zdesapp.model.adapter.YYRArticleModels;

import java.util.ArrayList;

public class MainArticleAdapter extends ZBaseAdapter<YYRArticleModels.Builder> {
    public MainArticleAdapter(ArrayList<YYRArticleModels.Builder> data) {
        super(data);
    }

    @Override
    public int onCreateViewId() {
        return R.layout.item_article_new;
    }

    @Override
    public void onViewHolder(ZBaseViewHolder viewHolder, final int position,
                                YYRArticleModels.Builder item) {
        viewHolder.getArticle()
                .setTitle(R.id.title_lab, item.getTitle())
                .setThumbnail(R.id.litpic_img, item.getThumbnail())
                .setPublishTime(R.id.time_lab, item.getPublishTime());
        // Nick and VIP picture are both given username_lab, so the badge is attached to the same
        // label that shows the name.
        viewHolder.getUser()
                .setNick(R.id.username_lab, item.getUserNick())
                .setVipPicture(R.id.username_lab, item.getUserVipPicture());
    }
}
