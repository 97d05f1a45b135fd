/*
 * Binds a list of top-level comment objects to ListView rows, each with avatar, nick, VIP badge,
 * time, content and a nested ListView of replies. getView reuses rows through the ViewHolder tag,
 * re-parses the element into a new JSONObject and fills each part in its own try block. The avatar
 * gets a click listener that opens TaDataActivity with the comment's uid as the "userid" extra.
 * Replies come from the HFComment value, which goes to a new ArticleComCommentAdapter on each
 * bind.
 */
package com.welvirex.administrator.zdesapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.layout.ta.TaDataActivity;
import com.welvirex.administrator.zdesapp.okHttp.Okhttp;
import com.welvirex.administrator.zdesapp.ZView.expression.BiaoqingUtil;
import com.welvirex.administrator.zdesapp.utils.RegexUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论页-评论对应适配器
 */

public class ArticleCommentAdapter extends BaseAdapter {

    /**
     * The caller's list is kept by reference; getCount and getView read it live, so the adapter
     * must be notified after the list changes.
     */
    private ArrayList<JSONObject> arrayList;
    private Context context;


    public ArticleCommentAdapter(ArrayList<JSONObject> arrayList, Context context) {
        this.arrayList = arrayList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return this.arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        Object object = new Object();
        // Returns the list element itself, since the placeholder Object is replaced at once; an
        // out-of-range position throws from ArrayList.get.
        object = this.arrayList.get(position);
        return object;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        ViewHolder holder;
        if (contentView == null){
            holder = new ViewHolder();
            LayoutInflater mInflater = LayoutInflater.from(context);
            // The row layout must contain a ListView with id listView to hold the reply list.
            contentView = mInflater.inflate(R.layout.activity_article_comment_item, null);
            holder.userpic = (ImageView)contentView.findViewById(R.id.head_img);
            holder.nick = (TextView)contentView.findViewById(R.id.nick_lab);
            holder.vippic = (ImageView)contentView.findViewById(R.id.vip_img);
            holder.commentTime = (TextView)contentView.findViewById(R.id.comment_time_lab);
            holder.comment = (TextView)contentView.findViewById(R.id.comment_content_lab);
            holder.listView = (ListView)contentView.findViewById(R.id.listView);
            contentView.setTag(holder);

        }else{
            holder = (ViewHolder)contentView.getTag();
        }

        JSONObject json = null;
        try {
            // Re-parsing the element's string form gives a separate copy, so binding never alters
            // the stored object.
            json = new JSONObject(this.arrayList.get(position).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RegexUtils regexUtils = new RegexUtils();
        // Fields are filled only when RegexUtils.isNotNull returns true for json. Each field has its
        // own try block, so a missing key skips only that field.
        if (regexUtils.isNotNull(json)){
            //setUserpic
            try {
                // The user_pic value goes straight to Okhttp.getImgHttp; a JSON null arrives there
                // as the text "null".
                Okhttp.getImgHttp(this.context,
                        json.get("user_pic").toString(), holder.userpic);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                // userid is final so the anonymous listener can capture it; each bind replaces the
                // listener, so a reused row opens the profile of the comment it now shows.
                final String userid = json.get("uid").toString();
                holder.userpic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("userid",userid);
                        intent.setClass(context, TaDataActivity.class);
                        context.startActivity(intent);

                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }

            //setUsername
            try {
                String username = json.get("username").toString();
                // The nick and the badge URL are both derived from the single username value
                // through RegexUtils.
                holder.nick.setText(RegexUtils.getNick(username));

                String vipurl = RegexUtils.getVipimg(username);

                if (RegexUtils.isNotNull(vipurl)){
                    Okhttp.getImgHttp(this.context, vipurl,holder.vippic);
                    holder.vippic.setVisibility(View.VISIBLE);
                }else {
                    holder.vippic.setVisibility(View.GONE);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            //setCommentTime
            try {
                holder.commentTime.setText(RegexUtils.delHTMLTag(
                        json.get("create_time").toString()));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            //setComment
            try {
                String commentStr = RegexUtils.delHTMLTag(json.get("content").toString());
                SpannableString spannableString = new SpannableString(commentStr);
                BiaoqingUtil biaoqingUtil = new BiaoqingUtil();
                // addSmiles is handed the spannable before setText, so any spans it adds must be
                // applied to that same spannable to reach the view.
                BiaoqingUtil.addSmiles(this.context,spannableString);
                holder.comment.setText(spannableString);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            //取有无评论并添加listview
            try {
                // HFComment holds the replies as a JSON array string, and each bind builds a new
                // nested adapter for it. The listView's adapter is cleared first, so it stays
                // empty when isNotNull returns false.
                holder.listView.setAdapter(null);
                // When HFComment is absent, get throws after the adapter was cleared, so the
                // nested list also stays empty.
                String comarray = json.get("HFComment").toString();
                if (RegexUtils.isNotNull(comarray)){
                    // This throws JSONException when the string is not a JSON array; the catch
                    // below then leaves the cleared adapter in place.
                    JSONArray jsonArray = new JSONArray(comarray);
                    ArticleComCommentAdapter baseAdapter = new ArticleComCommentAdapter(jsonArray,
                            this.context);
                    // A new ArticleComCommentAdapter is built on every bind, so scrolling rebuilds
                    // reply adapters rather than reusing them.
                    holder.listView.setAdapter(baseAdapter);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }

        return contentView;
    }

    private static class ViewHolder{

        ImageView userpic;
        TextView nick;
        ImageView vippic;
        ListView listView;
        TextView commentTime;
        TextView comment;
    }


}
