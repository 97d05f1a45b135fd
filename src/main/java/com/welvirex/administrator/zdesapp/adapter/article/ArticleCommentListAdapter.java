/*
 * Binds each typed comment to its row: avatar, nick and vip picture through the holder's user
 * helper, the time as plain text, and the content through the article helper's setComment rather
 * than setText.
 */
package com.welvirex.administrator.zdesapp.adapter.article;

import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.ZView.RecycleView.ZBaseViewHolder;
import com.welvirex.administrator.zdesapp.ZView.RecycleView.ZQuickBaseAdapter;
import com.welvirex.administrator.zdesapp.model.adapter.YYRArticleModels;

import java.util.ArrayList;

public class ArticleCommentListAdapter extends ZQuickBaseAdapter<YYRArticleModels.Comment> {

    public ArticleCommentListAdapter(ArrayList<YYRArticleModels.Comment> data) {
        super(data);
    }

    @Override
    public void onViewHolder(ZBaseViewHolder holder, int position, YYRArticleModels.Comment comment) {
        holder.getUser().
                setHeaderPicture(R.id.head_img, comment.getHeaderPicture())
                .setNick(R.id.nick_lab, comment.getNick())
                .setVipPicture(R.id.vip_img, comment.getVipPicture());

        // The time is shown exactly as the model returns it, with no formatting here.
        holder.setText(R.id.time_lab, comment.getTime());
        holder.getArticle().setComment(R.id.content_lab, comment.getContent());
    }

    @Override
    public int onCreateViewId() {
        return R.layout.item_article_comment_list;
    }
}
