/*
 * Binds a top-level comment row on an article page and, when the comment has replies, builds a
 * nested list for them with ArticleCommentChildAdapter. Each bind first hides the reply count
 * label and the nested list, then shows them only after replies are found, so a recycled row never
 * keeps another comment's replies. The delete button, the nested list and the count label are
 * registered as item child clicks carrying this row's position and comment.
 */
package com.welvirex.administrator.zdesapp.adapter.article;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.ZView.RecycleView.ZBaseViewHolder;
import com.welvirex.administrator.zdesapp.ZView.RecycleView.ZItemDecoration;
import com.welvirex.administrator.zdesapp.ZView.RecycleView.ZQuickBaseAdapter;
import com.welvirex.administrator.zdesapp.ZView.RecycleView.ZView;
import com.welvirex.administrator.zdesapp.model.adapter.YYRArticleModels;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class ArticleDetailsAdapter extends ZQuickBaseAdapter<YYRArticleModels.Comment> {

    /**
     * Read on every bind, so after setIsDeleteable the rows already on screen change only when
     * they are bound again.
     */
    private Boolean isDeleteable = false;

    public ArticleDetailsAdapter(ArrayList<YYRArticleModels.Comment> data) {
        super(data);

    }

    public void setIsDeleteable(Boolean isDeleteable) {
        this.isDeleteable = isDeleteable;
    }

    @Override
    public void onViewHolder(ZBaseViewHolder holder, final int position, final YYRArticleModels.Comment comment) {
        try {
            holder.getUser().
                    setHeaderPicture(R.id.head_img, comment.getHeaderPicture())
                    .setNick(R.id.nick_lab, comment.getNick())
                    .setVipPicture(R.id.vip_img, comment.getVipPicture());
            holder.setText(R.id.time_lab, comment.getTime());
            final View delete_btn = holder.getView(R.id.delete_btn);
            final TextView num_lab = holder.getView(R.id.comment_num_lab);
            num_lab.setVisibility(View.GONE);
            holder.getArticle().setComment(R.id.content_lab, comment.getContent());

            // The delete click is registered only while deletion is enabled; otherwise the button
            // is just hidden.
            if (isDeleteable) {
                setOnItemChildClickView(delete_btn, position, comment);
                delete_btn.setVisibility(View.VISIBLE);
            } else {
                delete_btn.setVisibility(View.GONE);
            }
            final RecyclerView recyclerView;
            try {
                recyclerView = holder.getView(R.id.child_recycler);
                recyclerView.setVisibility(View.GONE);
                JSONArray jsonArray = comment.getHFComment();
                // Either early return leaves both the nested list and the count label hidden.
                if (jsonArray == null)
                    return;
                final int size = jsonArray.length();
                if (size <= 0)
                    return;
                // Holders are reused, so the divider is added only the first time; adding it on
                // each bind would stack one more decoration every time.
                if (recyclerView.getItemDecorationCount() == 0)
                    recyclerView.addItemDecoration(new ZItemDecoration(getContext()));
                // Overriding the default params gives reply rows full width and wrapped height,
                // instead of the wrap-content width that LinearLayoutManager would otherwise use.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context) {
                    @Override
                    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                                RecyclerView.LayoutParams.WRAP_CONTENT);
                    }
                };
                recyclerView.setLayoutManager(linearLayoutManager);
                ArrayList lists = new ArrayList<>();
                for (int i = 0; i < size; i++)
                    lists.add(jsonArray.get(i));
                ArticleCommentChildAdapter adapter = new ArticleCommentChildAdapter(lists);
                recyclerView.setAdapter(adapter);
                setOnItemChildClickView(recyclerView, position, comment);
                // A tap on a reply is turned into a click on the nested list itself, so it reaches
                // whatever setOnItemChildClickView attached there for this comment.
                adapter.setOnItemClickListener(new ZView.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int i, Object o) {
                        recyclerView.performClick();
                    }
                });
                recyclerView.setVisibility(View.VISIBLE);
                // The number fed into the yyr_all_comment format comes from getHFCount, not from
                // the length of the reply array just listed.
                num_lab.setText(String.format(context.getResources().getString(R.string.yyr_all_comment), comment.getHFCount()));
                setOnItemChildClickView(num_lab, position, comment);
                num_lab.setVisibility(View.VISIBLE);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int onCreateViewId() {
        return R.layout.item_article_comment;
    }
}
