/*
 * Binds one of four notice lists, chosen once by the type given to the constructor. onViewHolder
 * sends each row to onNotice, onFollow, onComment or onCollect, and any other type binds nothing.
 * Each handler treats the row's itemView as a single TextView, puts a type-specific icon on its
 * left and writes the text. For comment and collect notices, the nick and article title inside the
 * text become clickable spans. Each span changes the view's id and passes the view to the
 * child-click hook with the row's position and item.
 */
package com.welvirex.administrator.zdesapp.adapter.mylist;

import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.ZLang.ZDataUtil;
import com.welvirex.administrator.zdesapp.ZLang.ZDateFormat;
import com.welvirex.administrator.zdesapp.ZLang.ZRichString;
import com.welvirex.administrator.zdesapp.ZUtils.system.ZOutput;
import com.welvirex.administrator.zdesapp.ZView.RecycleView.ZBaseViewHolder;
import com.welvirex.administrator.zdesapp.ZView.RecycleView.ZRecyclerView;
import com.welvirex.administrator.zdesapp.model.adapter.YYRNoticeModel;

import java.util.ArrayList;

/**
 * 我的消息
 */

public class MyNoticeAdapter extends ZRecyclerView.Builder<YYRNoticeModel.Builder> {

    /**
     * These values are the constructor's type argument, and onViewHolder compares against them to
     * choose the handler.
     */
    public final static int TYPE_NOTICE = 0;
    public final static int TYPE_FOLLOW = 1;
    public final static int TYPE_COMMENT = 2;
    public final static int TYPE_COLLECT = 3;
    /**
     * The value -1 matches none of the TYPE_ constants; the constructor always overwrites it.
     */
    private int mType = -1;
    /**
     * One icon is shared by every row of this adapter. mType is set only in the constructor, so
     * only one handler ever fills this field. It therefore always holds that handler's icon.
     */
    private Drawable mDrawable;

    public MyNoticeAdapter(ArrayList<YYRNoticeModel.Builder> data, int type) {
        super(data);
        this.mType = type;
    }

    @Override
    public int onCreateViewId() {
        return R.layout.item_my_news;
    }

    @Override
    public void onViewHolder(ZBaseViewHolder viewHolder, int position,
                                YYRNoticeModel.Builder item) {
        ZOutput.put(mType);
        // A type outside 0 to 3 falls through every branch, and the row is left unbound.
        if (mType == TYPE_NOTICE) {
            onNotice(viewHolder, position, item);
        } else if (mType == TYPE_FOLLOW) {
            onFollow(viewHolder, position, item);
        } else if (mType == TYPE_COMMENT) {
            onComment(viewHolder, position, item);
        } else if (mType == TYPE_COLLECT) {
            onCollect(viewHolder, position, item);
        }
    }

    private void onNotice(final ZBaseViewHolder viewHolder, int position,
                          YYRNoticeModel.Builder item) {
        // The icon is loaded on the first bind only. setBounds is required because
        // setCompoundDrawables draws with the drawable's own bounds, here a 24 by 24 pixel square.
        if (mDrawable == null) {
            mDrawable = ContextCompat.getDrawable(viewHolder.getContext(), R.drawable.yyr_ic_notice_1);
            mDrawable.setBounds(0, 0, 24, 24);
        }
        // The cast requires item_my_news to have a TextView as its root, since the whole row is
        // this one text.
        TextView contentView = (TextView) viewHolder.itemView;
        contentView.setCompoundDrawables(mDrawable, null, null, null);
        // Notice rows show the content exactly as it comes from the item, with no date or
        // clickable parts.
        contentView.setText(item.getContent());
    }

    private void onFollow(ZBaseViewHolder viewHolder, int position, YYRNoticeModel.Builder item) {
        if (mDrawable == null) {
            mDrawable = ContextCompat.getDrawable(viewHolder.getContext(), R.drawable.yyr_ic_follow_2);
            mDrawable.setBounds(0, 0, 24, 24);
        }
        TextView contentView = (TextView) viewHolder.itemView;
        contentView.setCompoundDrawables(mDrawable, null, null, null);
        // Follow rows are built in code rather than from a resource. The text is the date in
        // YYYY_MM_DD_2 format, two spaces, the other user's nick and a fixed suffix. longValue()
        // unboxes the time, so a null time throws NullPointerException.
        contentView.setText(
                ZDataUtil.valueOfPHP(item.getTime().longValue(), ZDateFormat.YYYY_MM_DD_2) + "  " + item
                        .getTaNick() + "关注了你");
    }

    private void onComment(final ZBaseViewHolder viewHolder, final int position,
                           final YYRNoticeModel.Builder item) {
        if (mDrawable == null) {
            mDrawable = ContextCompat.getDrawable(viewHolder.getContext(), R.drawable.yyr_ic_comment_2);
            mDrawable.setBounds(0, 0, 24, 24);
        }
        TextView contentView = (TextView) viewHolder.itemView;
        contentView.setCompoundDrawables(mDrawable, null, null, null);

        // The template takes the formatted date, the other user's nick and the article title, in
        // that order.
        String string = getAdapter().getContext().getString(
                R.string.yyr_item_my_notice_comment,
                ZDataUtil.valueOfPHP(item.getTime().longValue(), ZDateFormat.YYYY_MM_DD_2),
                item.getTaNick(),
                item.getArticleTitle()
        );
        // Each span's onClick sets the TextView's id to user_nick or article before calling the
        // hook. The click handler can then tell which part was tapped from the view id. The view's
        // earlier id is replaced on the first tap.
        new ZRichString.Builder(string)
                .setOnTextClickListener(item.getTaNick(), new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        widget.setId(R.id.user_nick);
                        setOnItemChildClickView(widget, position, item);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // Both spans are drawn in gray_88 with the underline turned off, so they
                        // carry no link styling beyond that colour.
                        ds.setColor(ContextCompat.getColor(viewHolder.getContext(), R.color.gray_88));
                        ds.setUnderlineText(false); //去除超链接的下划线
                    }
                })
                .setOnTextClickListener(item.getArticleTitle(), new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        widget.setId(R.id.article);
                        setOnItemChildClickView(widget, position, item);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(ContextCompat.getColor(viewHolder.getContext(), R.color.gray_88));
                        ds.setUnderlineText(false); //去除超链接的下划线
                    }
                })

                .show(contentView);

    }

    private void onCollect(final ZBaseViewHolder viewHolder, final int position,
                           final YYRNoticeModel.Builder item) {
        if (mDrawable == null) {
            mDrawable = ContextCompat.getDrawable(viewHolder.getContext(), R.drawable.yyr_ic_collect_2);
            mDrawable.setBounds(0, 0, 24, 24);
        }
        TextView contentView = (TextView) viewHolder.itemView;
        contentView.setCompoundDrawables(mDrawable, null, null, null);

        // This matches onComment except for the collect template and the collect icon; the
        // arguments are the same date, nick and title.
        String string = getAdapter().getContext().getString(
                R.string.yyr_item_my_notice_collect,
                ZDataUtil.valueOfPHP(item.getTime().longValue(), ZDateFormat.YYYY_MM_DD_2),
                item.getTaNick(),
                item.getArticleTitle()
        );
        // The spans mirror onComment: user_nick marks a tap on the nick and article marks a tap on
        // the title.
        new ZRichString.Builder(string)
                .setOnTextClickListener(item.getTaNick(), new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        widget.setId(R.id.user_nick);
                        setOnItemChildClickView(widget, position, item);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(ContextCompat.getColor(viewHolder.getContext(), R.color.gray_88));
                        ds.setUnderlineText(false); //去除超链接的下划线
                    }
                })
                .setOnTextClickListener(item.getArticleTitle(), new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        widget.setId(R.id.article);
                        setOnItemChildClickView(widget, position, item);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(ContextCompat.getColor(viewHolder.getContext(), R.color.gray_88));
                        ds.setUnderlineText(false); //去除超链接的下划线
                    }
                })

                .show(contentView);

    }

}
