/*
 * Binds one comment per row. The time, the nick and the article title are merged into one sentence
 * through the yyr_item_my_comment resource. The nick and title are then tinted colorAccent inside
 * that sentence. The comment body goes to its own label through the holder's setComment, and the
 * title label is the row's child-click target.
 */
package com.welvirex.administrator.zdesapp.adapter.mylist;

import android.view.View;

import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.ZLang.ZDataUtil;
import com.welvirex.administrator.zdesapp.ZLang.ZDateFormat;
import com.welvirex.administrator.zdesapp.ZLang.ZRichString;
import com.welvirex.administrator.zdesapp.ZView.RecycleView.ZBaseAdapter;
import com.welvirex.administrator.zdesapp.ZView.RecycleView.ZBaseViewHolder;
import com.welvirex.administrator.zdesapp.model.adapter.YYRArticleModels;

import java.util.ArrayList;

/**
 * 我的评论
 */

public class MyCommentAdapter extends ZBaseAdapter<YYRArticleModels.MyComment> {


    public MyCommentAdapter(ArrayList<YYRArticleModels.MyComment> data) {
        super(data);
    }

    @Override
    public int onCreateViewId() {
        return R.layout.item_my_comment;
    }

    @Override
    public void onViewHolder(ZBaseViewHolder viewHolder, int position,
                                YYRArticleModels.MyComment item) {
        View title = viewHolder.getView(R.id.title_lab);
        // The time is converted with ZDataUtil.valueOfPHP and the YYYY_MM_DD_hh_mm_ss_2 format
        // before it is placed in the sentence.
        String time = ZDataUtil.valueOfPHP(item.getTime(), ZDateFormat.YYYY_MM_DD_hh_mm_ss_2);
        String text = getContext().getString(R.string.yyr_item_my_comment,
                time,
                item.getNick(),
                item.getArticleTitle());
        // Nick and title are passed as the text to tint, so the colouring applies to parts of the
        // one merged sentence shown in title_lab.
        new ZRichString.Builder(text)
                .textColor(context, R.color.colorAccent, item.getNick())
                .textColor(context, R.color.colorAccent, item.getArticleTitle())
                .show(title);

        viewHolder.setComment(R.id.content_lab, item.getContent());
        setOnItemChildClickView(title, position, item);
    }
}
