/*
 * Binds the user's own articles to rows with title, nick, VIP badge, description and two counts,
 * reusing rows through the ViewHolder tag. MyClickListener turns a click into a myOnClick
 * callback, with the position read from the clicked view's tag. The extra notifyDataSetChanged
 * overload rebinds one row in place when it is visible, instead of refreshing the whole list.
 */
package com.welvirex.administrator.zdesapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.okHttp.Okhttp;
import com.welvirex.administrator.zdesapp.utils.RegexUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文章页-我的文章
 */
public class MyArticleAdapter extends BaseAdapter {

    private ArrayList<JSONObject> jsonArray;
    private Context context;
    private MyClickListener listener;

    /**
     * The list arrives raw-typed, so an element that is not a JSONObject only fails when getView
     * reads it.
     */
    public MyArticleAdapter(Context context, ArrayList jsonArray,MyClickListener listener) {
        this.jsonArray = jsonArray;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return this.jsonArray.size();
    }

    @Override
    public Object getItem(int position) {
        return this.jsonArray.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        ViewHolder holder;
        if(contentView == null) {
            holder = new ViewHolder();
            contentView = LayoutInflater.from(this.context).
                    inflate(R.layout.activity_my_article_item, null);
            holder.title = (TextView) contentView.findViewById(R.id.title_lab);
            holder.nick = (TextView) contentView.findViewById(R.id.nick_lab);
            holder.vippic = (ImageView) contentView.findViewById(R.id.vip_img);
            holder.content = (TextView) contentView.findViewById(R.id.content_lab);
            holder.likeNum = (TextView) contentView.findViewById(R.id.like_num_lab);
            holder.commentNum = (TextView) contentView.findViewById(R.id.comment_num_lab);
            contentView.setTag(holder);
        }else{
            holder = (ViewHolder)contentView.getTag();
        }

        JSONObject json = this.jsonArray.get(position);
        RegexUtils regexUtils = new RegexUtils();
        // Fields are filled only when RegexUtils.isNotNull returns true for json. Each field has its
        // own try block.
        if (regexUtils.isNotNull(json)){

            Okhttp okhttp = new Okhttp();
            //setTitle
            try {
                holder.title.setText(json.get("title").toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            //setNick
            try {
                String username = json.get("username").toString();
                holder.nick.setText(RegexUtils.getNick(username));
                //setVipImg
                String vipurl = RegexUtils.getVipimg(username);

                // Only a null URL hides the badge here; any non-null string is loaded and shown.
                if (vipurl!=null){
                    Okhttp.getImgHttp(this.context, vipurl,holder.vippic);
                    holder.vippic.setVisibility(View.VISIBLE);
                }else {
                    holder.vippic.setVisibility(View.GONE);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            //setContent
            try {
                // The description passes through delHTMLTag before display, while the title is set
                // as given.
                holder.content.setText(RegexUtils.delHTMLTag(json.get("description").toString()));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            //setLikeNum
            try {
                holder.likeNum.setText(json.get("shoucangsum").toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            //setCommentNum
            try {
                holder.commentNum.setText(json.get("pinglunsum").toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return contentView;
    }

    private static class ViewHolder{
        TextView title;
        TextView nick;
        ImageView vippic;
        TextView content;
        TextView likeNum;
        TextView commentNum;
    }

    /**
     * Subclasses implement myOnClick; onClick supplies the position taken from the clicked view's
     * tag.
     */
    public static abstract class MyClickListener implements View.OnClickListener {

        /**
         * 基类的onClick方法
         */
        @Override
        public void onClick(View v) {
            // The view's tag must be an Integer: a null tag throws NullPointerException on
            // unboxing, and any other type throws ClassCastException. A row view's own tag here is
            // a ViewHolder, so this listener needs a child view tagged with its position.
            myOnClick((Integer)v.getTag(), v);
        }

        public abstract void myOnClick(int position, View v);
    }
    /**
     * This overloads, and does not override, BaseAdapter.notifyDataSetChanged(), so the ListView
     * is not told to refresh; only the matching visible row is rebound.
     */
    public void notifyDataSetChanged(ListView listView, int position) {
        /**第一个可见的位置**/
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        /**最后一个可见的位置**/
        int lastVisiblePosition = listView.getLastVisiblePosition();

        /**在看见范围内才更新，不可见的滑动后自动会调用getView方法更新**/
        if (position >= firstVisiblePosition && position <= lastVisiblePosition) {
            /**获取指定位置view对象**/
            View view = listView.getChildAt(position - firstVisiblePosition);
            // Passing the existing child as contentView makes getView reuse its ViewHolder and
            // rewrite its fields in place; the child index counts from the first visible row, so
            // with rows 5 to 9 visible, position 7 uses child 2.
            getView(position, view, listView);
        }
    }
}
