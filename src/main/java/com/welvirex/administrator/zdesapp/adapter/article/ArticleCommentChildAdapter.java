/*
 * Binds the raw reply objects shown in a comment's nested list, reading each one through
 * YYRUserUtil by key. The nick label comes from "user_name", the time label from "create_time" and
 * the content label from "content", and the vip image is set as well.
 */
package com.welvirex.administrator.zdesapp.adapter.article;

import android.text.SpannableString;
import android.widget.TextView;

import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.ZView.RecycleView.ZBaseAdapter;
import com.welvirex.administrator.zdesapp.ZView.RecycleView.ZBaseViewHolder;
import com.welvirex.administrator.zdesapp.ZView.expression.BiaoqingUtil;
import com.welvirex.administrator.zdesapp.model.YYRUserUtil;

import java.util.ArrayList;

import org.json.JSONException;

public class ArticleCommentChildAdapter extends ZBaseAdapter {

    public ArticleCommentChildAdapter(ArrayList data) {
        super(data);
    }

    @Override
    public void onViewHolder(ZBaseViewHolder holder, int position, Object object) {
        try {
            YYRUserUtil userUtil = new YYRUserUtil(object);
            userUtil.nick(holder.getView(R.id.nick_lab), "user_name")
                    .vipPicture(holder.getView(R.id.vip_img))
                    .setTextView(holder.getView(R.id.time_lab), "create_time");
            TextView content_lab = holder.getView(R.id.content_lab);
            String content = userUtil.getString("content");
            // A null content clears content_lab, so a reused holder does not keep the text it
            // showed last.
            if (content != null) {
                // The content is copied into a SpannableString so BiaoqingUtil.addSmiles can
                // attach its spans to the same object that is then set on the label.
                SpannableString sp = new SpannableString(content);
                new BiaoqingUtil();
                BiaoqingUtil.addSmiles(getContext(), sp);
                content_lab.setText(sp);
            } else {
                content_lab.setText("");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int onCreateViewId() {
        return R.layout.item_article_comment_child;
    }
}
