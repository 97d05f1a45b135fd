/*
 * A RecyclerView view holder that caches its child views by id and offers chainable setters that
 * write text, colors, images and adapters into them. Most setters come in pairs: one takes a View,
 * and the other takes an id resolved through getView, which searches itemView once per id and
 * keeps the result in a SparseArray. The nested User and Article helpers come from getUser and
 * getArticle. They keep a reference back to the holder and group the setters for user rows
 * (avatar, nick, VIP badge) and article rows (title, content, counts, thumbnail, time). Images
 * load through YYRGlide.Views, and text is written through ZViewUtils.
 */
package com.welvirex.administrator.zdesapp.ZView.RecycleView;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.ZLang.ZDataUtil;
import com.welvirex.administrator.zdesapp.ZLang.ZDateFormat;
import com.welvirex.administrator.zdesapp.ZLang.ZString;
import com.welvirex.administrator.zdesapp.ZUtils.system.YYRContext;
import com.welvirex.administrator.zdesapp.ZView.expression.BiaoqingUtil;
import com.welvirex.administrator.zdesapp.ZViewUtil.ZViewUtils;
import com.welvirex.administrator.zdesapp.okHttp.utils.YYRGlide;

public class ZBaseViewHolder extends RecyclerView.ViewHolder {

    private Article article;
    private User user;

    /**
     * Maps view ids to views found under itemView. A failed lookup stores null, and
     * SparseArray.get returns null for it, so that id is searched again on the next call.
     */
    private final SparseArray<View> views;

    public ZBaseViewHolder(View v) {
        super(v);
        views = new SparseArray<>();
    }

    public Context getContext() {
        return itemView.getContext();
    }

    public Resources getResources() {
        return itemView.getContext().getResources();
    }

    private int getClickPosition() {
        // Turns the layout position into a data position by subtracting the header count, and
        // clamps header rows to 0. For example, with 2 headers, layout position 5 gives 3 and
        // position 1 gives 0. It needs adapter to have been set through
        // setAdapter(ZQuickBaseAdapter).
        return getLayoutPosition() >= adapter.getHeaderLayoutCount()
                ? getLayoutPosition() - adapter.getHeaderLayoutCount()
                : 0;
    }

    protected static ZBaseViewHolder init(LayoutInflater inflater, int resource, ViewGroup viewGroup) {
        // attachToRoot is false, so the parent only supplies layout params. The RecyclerView adds
        // the view itself.
        return new ZBaseViewHolder(inflater.inflate(resource, viewGroup, false));
    }

    @Deprecated
    public View getConvertView() {
        return itemView;
    }

    @NonNull
    public ZBaseViewHolder setBackgroundColor(@ColorRes int res) {
        // res is a color resource id, resolved through ContextCompat.getColor, and not a color
        // value.
        itemView.setBackgroundColor(ContextCompat.getColor(getContext(), res));
        return this;
    }

    @NonNull
    public ZBaseViewHolder setBackgroundRes(@DrawableRes int res) {
        itemView.setBackgroundResource(res);
        return this;
    }

    /**
     * @param viewId  listView or gridView 的Id
     * @param adapter 适配器
     * @return
     */
    public ZBaseViewHolder setAdapter(int viewId, Adapter adapter) {
        // The view under viewId must be an AdapterView such as a ListView or GridView. Otherwise
        // the cast in getView throws ClassCastException.
        AdapterView view = getView(viewId);
        view.setAdapter(adapter);
        return this;
    }

    private ZQuickBaseAdapter adapter;

    protected ZBaseViewHolder setAdapter(ZQuickBaseAdapter adapter) {
        this.adapter = adapter;
        return this;
    }

    public static class User {

        private ZBaseViewHolder holder;

        public User(ZBaseViewHolder holder) {
            this.holder = holder;
        }

        public User setHeaderPicture(@NonNull View v, String url) {
            YYRGlide.Views.setUserHeaderPicture(v, url);
            return this;
        }

        public User setHeaderPicture(@IdRes int viewId, String url) {
            return setHeaderPicture(holder.getView(viewId), url);
        }

        public User setHeaderPicture(@NonNull View v, String url, int type) {
            YYRGlide.Views.setUserHeaderPicture(v, url, type);
            return this;
        }

        public User setHeaderPicture(@IdRes int viewId, String url, int type) {
            // Unlike the View overload above, this one casts to ImageView, so the id must name an
            // ImageView.
            YYRGlide.Views.setUserHeaderPicture((ImageView) holder.getView(viewId), url, type);
            return this;
        }

        public User setNick(View v, String nick) {
            // When ZString.isNotNull rejects the nick, the view is left untouched, so a recycled
            // row keeps the text it showed before.
            if (ZString.isNotNull(nick)) {
                ZViewUtils.setText(v, nick);
            }
            return this;
        }

        public User setNick(@IdRes int viewId, String nick) {
            return setNick(holder.getView(viewId), nick);
        }

        /**
         * 此方法当View为ImageView时，url为地址
         * 当View为TextView时，url为levelType
         */
        protected int mVipHeight = -1;
        /**
         * Both sizes use -1 as "not loaded yet". They are read from resources on the first
         * TextView call and then reused by this User object.
         */
        protected int mVipWidth = -1;

        public User setVipPicture(@NonNull View v, String url) {
            // Views that are neither ImageView nor TextView are left unchanged.
            if (v instanceof ImageView) {
                YYRGlide.Views.setUserVipPicture(v, url);
            } else if (v instanceof TextView) {
                if (mVipHeight == -1) {
                    // getDimension returns pixels as a float, and intValue truncates it. For
                    // example, 24.75 becomes 24.
                    mVipHeight = Float.valueOf(v.getResources().getDimension(R.dimen.zdes_vip_height)).intValue();
                }
                if (mVipWidth == -1) {
                    mVipWidth = Float.valueOf(v.getResources().getDimension(R.dimen.zdes_vip_width)).intValue();
                }
                YYRGlide.Views.setUserVipPicture((TextView) v, url, mVipWidth, mVipHeight);
            }
            return this;
        }

        /**
         * 此方法当View为ImageView时，url为地址
         * 当View为TextView时，url为levelType
         */
        public User setVipPicture(@IdRes int viewId, String url) {
            return setVipPicture(holder.getView(viewId), url);
        }


    }

    @NonNull
    public User getUser() {
        // While user is null, each call builds a new User, so the VIP sizes that User caches are
        // read again for each new object.
        return user == null ? new User(this) : user;
    }

    public static class Article {

        private ZBaseViewHolder holder;

        public Article(ZBaseViewHolder holder) {
            this.holder = holder;
        }

        public Article setText(@NonNull View v, String content) {
            ZViewUtils.setText(v, content);
            return this;
        }

        public Article setText(@IdRes int viewId, String content) {
            return setText(holder.getView(viewId), content);
        }


        /**
         * 对富文本内容的处理
         */
        public Article setComment(@NonNull View v, String text) {
            // Empty or null text leaves the view as it was. Any exception while adding smileys is
            // caught, and the view is then not updated.
            if (ZString.isNotNull(text)) {
                try {
                    SpannableString sb = new SpannableString(text);
                    /**转成带表情的**/
                    new BiaoqingUtil();
                    // The same SpannableString is handed to addSmiles and then set on the view, so
                    // any spans added to it are shown.
                    BiaoqingUtil.addSmiles(holder.getContext(), sb);
                    ZViewUtils.setText(v, sb);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return this;
        }

        public Article setComment(@IdRes int viewId, String text) {
            return setComment(holder.getView(viewId), text);
        }


        /**
         * 图片预览
         */
        public Article setThumbnail(@NonNull View v, String url) {
            YYRGlide.Views.setArticleThumbnail(v, url);
            return this;
        }

        public Article setThumbnail(@IdRes int viewId, String url) {
            return setThumbnail(holder.getView(viewId), url);
        }

        public Article setTitle(@NonNull View v, String text) {
            ZViewUtils.setText(v, text);
            return this;
        }

        /**
         * 去除<b></b>标签
         *
         * @param viewId
         * @param text
         * @return
         */
        public Article setTitle(@IdRes int viewId, String text) {
            // Removes each <b ...>...</b> element, its content included. [\s\S] lets a match span
            // newlines, and the lazy quantifiers stop at the first closing tag, so
            // "A<b>x</b>B<b>y</b>" becomes "AB". Only this id overload strips the tags; the View
            // overload sets text as given.
            text = ZString.replaceAll(text, "<b[^>]*?>[\\s\\S]*?<\\/b>", "");
            return setTitle(holder.getView(viewId), text);
        }

        /**
         * Article置顶的图标
         */
        private Drawable titleFlagDrawable = null;
        private int titleFlagHeight = 0;

        protected Drawable getTitleFlagDrawable() {
            // 0 means "not computed". The height comes from YYRContext.spInt with 20.
            if (titleFlagHeight == 0) {
                titleFlagHeight = YYRContext.spInt(holder.getContext(), 20);
            }
            if (titleFlagDrawable == null) {
                titleFlagDrawable = ContextCompat.getDrawable(holder.getContext(), R.drawable.yyr_ic_article_top);
                // Bounds are set once as a square of titleFlagHeight on each side, and the
                // drawable is then cached on this Article.
                titleFlagDrawable.setBounds(0, 0, titleFlagHeight, titleFlagHeight);
            }
            return titleFlagDrawable;
        }

        public Article setTitleFlag(@NonNull View v, String text, Boolean isTop) {
            return setText(v, text);
        }

        public Article setTitleFlag(@IdRes int viewId, String text, Boolean isTop) {
            return setTitleFlag(holder.getView(viewId), text, isTop);
        }

        public Article setContent(@NonNull View v, String text) {
            ZViewUtils.setText(v, text);
            return this;
        }

        public Article setContent(@IdRes int viewId, String text) {
            return setContent(holder.getView(viewId), text);
        }


        public Article setCollectNum(@NonNull View v, int num) {
            // The count is written as its decimal string, for example 12 becomes "12".
            ZViewUtils.setText(v, String.valueOf(num));
            return this;
        }

        public Article setCollectNum(@IdRes int viewId, int num) {
            return setCollectNum(holder.getView(viewId), num);
        }


        public Article setCommentNum(@NonNull View v, int num) {
            ZViewUtils.setText(v, String.valueOf(num));
            return this;
        }

        public Article setCommentNum(@IdRes int viewId, int num) {
            return setCommentNum(holder.getView(viewId), num);
        }


        public Article setPublishTime(@NonNull View v, Long num) {
            return setText(v, ZDataUtil.valueOfPHP(num, ZDateFormat.MM_DD_1));
        }

        public Article setPublishTime(@IdRes int viewId, Long num) {
            return setPublishTime(holder.getView(viewId), num);
        }
    }

    @NonNull
    public Article getArticle() {
        // As with getUser, a null article field means a new Article on each call, so
        // titleFlagDrawable is loaded again for each one.
        return article == null ? new Article(this) : article;
    }

    @NonNull
    public <T extends View> T getView(@IdRes int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        // The cast is unchecked. A view of another type throws ClassCastException where the caller
        // assigns the result.
        return (T) view;
    }


    /**
     * text 文本
     *
     * @param v
     * @param content
     * @return
     */
    @NonNull
    public ZBaseViewHolder setText(View v, String content) {
        ZViewUtils.setText(v, content);
        return this;
    }


    /**
     * @param viewId
     * @param content
     * @return
     */
    @NonNull
    public ZBaseViewHolder setText(@IdRes int viewId, String content) {
        return setText(getView(viewId), content);
    }


    public ZBaseViewHolder setText(@IdRes int viewId, @StringRes int resId) {
        // resId is a string resource, resolved through the item view's context.
        return setText(getView(viewId), getContext().getString(resId));
    }


    /**
     * text 文本
     *
     * @param v
     * @param content
     * @return
     */
    @NonNull
    public ZBaseViewHolder setText(View v, Long content) {
        ZViewUtils.setText(v, content);
        return this;
    }

    /**
     * text 文本
     *
     * @param viewId
     * @param content
     * @return
     */
    @NonNull
    public ZBaseViewHolder setText(@IdRes int viewId, Long content) {
        ZViewUtils.setText(getView(viewId), content);
        return this;
    }


    @NonNull
    public ZBaseViewHolder setComment(View v, String text) {

        // Unlike Article.setComment, this overload has no empty check and no try/catch around
        // building the spans.
        SpannableString sb = new SpannableString(text);
        /**转成带表情的**/
        new BiaoqingUtil();
        BiaoqingUtil.addSmiles(getContext(), sb);

        ZViewUtils.setText(v, sb);

        return this;
    }


    /**
     * text 文本
     *
     * @param viewId
     * @param content
     * @return
     */
    @NonNull
    public ZBaseViewHolder setComment(@IdRes int viewId, String content) {
        return setComment(getView(viewId), content);
    }


    /**
     * sp 转 px
     *
     * @param value
     * @return
     */
    public Float sp(float value) {
        Resources r = getContext().getResources();
        // Multiplies by scaledDensity, so the user's font scale is included. For example, 14 at a
        // scaledDensity of 3.0 gives 42.0.
        return value * r.getDisplayMetrics().scaledDensity;
    }

    /**
     * dp 转 px
     *
     * @param value
     * @return
     */
    public Float dip(float value) {
        Resources r = getContext().getResources();
        // Multiplies by density only. For example, 10 at a density of 2.0 gives 20.0.
        return value * r.getDisplayMetrics().density;
    }


}
