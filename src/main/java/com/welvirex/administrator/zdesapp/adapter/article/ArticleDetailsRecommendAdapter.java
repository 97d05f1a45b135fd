/*
 * Binds each recommended article row: title and thumbnail through the holder's article helper, and
 * publish time formatted by ZDataUtil.valueOfPHP with the YYYY_MM_DD pattern.
 */
package com.welvirex.administrator.zdesapp.adapter.article;

import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.ZLang.ZDataUtil;
import com.welvirex.administrator.zdesapp.ZLang.ZDateFormat;
import com.welvirex.administrator.zdesapp.ZView.RecycleView.ZBaseViewHolder;
import com.welvirex.administrator.zdesapp.ZView.RecycleView.ZQuickBaseAdapter;
import com.welvirex.administrator.zdesapp.model.adapter.YYRArticleModels;

import java.util.ArrayList;

public class ArticleDetailsRecommendAdapter extends ZQuickBaseAdapter<YYRArticleModels.Builder> {


    public ArticleDetailsRecommendAdapter(ArrayList<YYRArticleModels.Builder> data) {
        super(data);
    }

    @Override
    public void onViewHolder(ZBaseViewHolder holder, int position, YYRArticleModels.Builder builder) {
        holder.getArticle()
                .setTitle(R.id.title_lab, builder.getTitle())
                .setThumbnail(R.id.litpic_img, builder.getThumbnail());
        // getPublishTime is unboxed with longValue, so a null publish time throws here, and
        // nothing in this method catches it.
        holder.setText(R.id.time_lab,
                ZDataUtil.valueOfPHP(builder.getPublishTime().longValue(), ZDateFormat.YYYY_MM_DD));
    }

    @Override
    public int onCreateViewId() {
        return R.layout.item_article_recommend;
    }
}
