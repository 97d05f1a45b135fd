/*
 * Binds a row in the user's own article list: the title with its flag state, the thumbnail, a
 * publish time line, and four action views whose ids match the ones ItemOperationView looks up.
 * Each action view is registered as an item child click with the row's position and article, so a
 * single listener can tell both which action and which article was tapped.
 */
package com.welvirex.administrator.zdesapp.adapter.article;

import android.view.View;
import android.widget.TextView;

import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.ZLang.ZDataUtil;
import com.welvirex.administrator.zdesapp.ZLang.ZDateFormat;
import com.welvirex.administrator.zdesapp.ZView.RecycleView.ZBaseAdapter;
import com.welvirex.administrator.zdesapp.ZView.RecycleView.ZBaseViewHolder;
import com.welvirex.administrator.zdesapp.model.adapter.YYRArticleModels;

import java.util.ArrayList;

public class MyArticleAdapter extends ZBaseAdapter<YYRArticleModels.Builder> {

    public MyArticleAdapter(ArrayList<YYRArticleModels.Builder> data) {
        super(data);
    }

    @Override
    public void onViewHolder(ZBaseViewHolder holder, int position, YYRArticleModels.Builder builder) {
        View time_view = holder.getView(R.id.time_view);

        TextView flag_view = holder.getView(R.id.flag_view);
        // Both branches set the label on every bind, so a reused row never keeps the previous
        // article's text; getFlag also drives the title styling below.
        if (builder.getFlag())
            flag_view.setText(R.string.yyr_delete_flag);
        else
            flag_view.setText(R.string.yyr_flag);
        holder.getArticle()
                .setTitleFlag(R.id.title_view,
                        builder.getTitle(),
                        builder.getFlag())
                .setThumbnail(R.id.thumbnail_view,
                        builder.getThumbnail())
                .setText(time_view,
                        getResources().getString(
                                R.string.yyr_time_publish,
                                ZDataUtil.valueOfPHP(
                                        builder.getPublishTime().longValue(),
                                        ZDateFormat.MM_DD_hh_mm_1))
                );
        setOnItemChildClickView(
                holder.getView(R.id.share_view),
                position,
                builder);
        setOnItemChildClickView(
                flag_view,
                position,
                builder);
        setOnItemChildClickView(
                holder.getView(R.id.modify_view),
                position,
                builder);
        setOnItemChildClickView(
                holder.getView(R.id.delete_view),
                position,
                builder);
    }

    @Override
    public int onCreateViewId() {
        return R.layout.item_my_article;
    }
}
