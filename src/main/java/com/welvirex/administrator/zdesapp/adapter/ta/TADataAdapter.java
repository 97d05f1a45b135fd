/*
 * Binds YYRArticleModels.Builder items to item_article rows. The article helper fills the title,
 * content, thumbnail, collect count and comment count, and the user helper fills the author's nick
 * and VIP picture.
 */
package com.welvirex.administrator.zdesapp.adapter.ta;

import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.ZView.RecycleView.ZBaseViewHolder;
import com.welvirex.administrator.zdesapp.ZView.RecycleView.ZQuickBaseAdapter;
import com.welvirex.administrator.zdesapp.model.adapter.YYRArticleModels;

import java.util.ArrayList;

public class TADataAdapter extends ZQuickBaseAdapter<YYRArticleModels.Builder> {
    public TADataAdapter(ArrayList<YYRArticleModels.Builder> list) {
        super(list);
    }

    @Override
    public void onViewHolder(ZBaseViewHolder holder, int position, YYRArticleModels.Builder item) {
        holder.getArticle().setTitle(R.id.title_lab,item.getTitle())
                .setContent(R.id.content_lab,item.getContent())
                .setThumbnail(R.id.litpic_img,item.getThumbnail())
                .setCollectNum(R.id.like_num_lab,item.getCollectNum())
                .setCommentNum(R.id.comment_num_lab,item.getCommentNum());

        // The user fields come from the same article item, so a row needs no separate user lookup.
        holder.getUser().setNick(R.id.nick_lab,item.getUserNick())
                .setVipPicture(R.id.vip_img,item.getUserVipPicture());
    }

    @Override
    public int onCreateViewId(){
        return R.layout.item_article;
    }
}
