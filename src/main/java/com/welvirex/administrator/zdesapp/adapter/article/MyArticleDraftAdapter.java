/*
 * Binds each ArticleDraftEntity to a row in the draft list, setting only its title label; unlike
 * the other list adapters here, it registers no child click views.
 */
package com.welvirex.administrator.zdesapp.adapter.article;

import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.ZView.RecycleView.ZBaseAdapter;
import com.welvirex.administrator.zdesapp.ZView.RecycleView.ZBaseViewHolder;
import com.welvirex.administrator.zdesapp.litepal.entity.ArticleDraftEntity;

import java.util.ArrayList;

public class MyArticleDraftAdapter extends ZBaseAdapter<ArticleDraftEntity> {

    public MyArticleDraftAdapter(ArrayList<ArticleDraftEntity> data) {
        super(data);
    }

    @Override
    public void onViewHolder(ZBaseViewHolder holder, int position, ArticleDraftEntity draftEntity) {
        holder.setText(R.id.title_item_lab, draftEntity.getTitle());
    }

    @Override
    public int onCreateViewId() {
        return R.layout.item_my_draft;
    }
}
