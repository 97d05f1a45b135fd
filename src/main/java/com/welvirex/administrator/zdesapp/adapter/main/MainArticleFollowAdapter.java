/*
 * Binds rows of the followed-articles list in item_article_follow, using the same model type as
 * the main article list. Article fields and the author's header, nick and VIP picture are filled
 * through the holder's helpers. Each row also hands its setting_view to the base adapter's
 * child-click hook, together with its position and item.
 */
package com.welvirex.administrator.zdesapp.adapter.main;

import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.ZView.RecycleView.ZBaseAdapter;
import com.welvirex.administrator.zdesapp.ZView.RecycleView.ZBaseViewHolder;
import com.welvirex.administrator.zdesapp.model.adapter.YYRArticleModels;

import java.util.ArrayList;

public class MainArticleFollowAdapter extends ZBaseAdapter<YYRArticleModels.Builder> {
    public MainArticleFollowAdapter(ArrayList<YYRArticleModels.Builder> data) {
        super(data);
    }

    @Override
    public int onCreateViewId() {
        return R.layout.item_article_follow;
    }

    @Override
    public void onViewHolder(ZBaseViewHolder viewHolder, int position,
                                YYRArticleModels.Builder item) {
        viewHolder.getArticle()
                .setTitle(R.id.title_lab, item.getTitle())
                .setThumbnail(R.id.thumbnail_img, item.getThumbnail())
                .setPublishTime(R.id.time_lab, item.getPublishTime());
        viewHolder.getUser()
                .setHeaderPicture(R.id.userHeader_img, item.getUserHeader(), 5)
                .setNick(R.id.username_lab, item.getUserNick())
                .setVipPicture(R.id.username_lab, item.getUserVipPicture());
        // Only setting_view is passed to the hook here, so it is the one child whose taps arrive
        // with this row's position and item.
        setOnItemChildClickView(viewHolder.getView(R.id.setting_view), position, item);
    }

}
