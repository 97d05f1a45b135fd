/*
 * Binds a JSONArray of reply objects to ListView rows, one row per array element. getView reuses
 * an inflated row through its ViewHolder tag and copies the element into a fresh JSONObject. It
 * then fills nick, VIP badge, time and content, each in its own try block, so a missing key leaves
 * only that view unchanged. ArticleCommentAdapter builds one of these for each comment's nested
 * reply list.
 */
package com.welvirex.administrator.zdesapp.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.okHttp.Okhttp;
import com.welvirex.administrator.zdesapp.ZView.expression.BiaoqingUtil;
import com.welvirex.administrator.zdesapp.utils.RegexUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论页-评论有评论的对应适配器
 */
public class ArticleComCommentAdapter extends BaseAdapter {

    /**
     * The array is held by reference, not copied, so changes made to it elsewhere show on the next
     * getView; getCount reads its length on each call.
     */
    private JSONArray arrayList;
    private Context context;

    public ArticleComCommentAdapter(JSONArray arrayList, Context context) {
        this.arrayList = arrayList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return arrayList.length();
    }

    @Override
    public Object getItem(int position) {
        // When get throws, for example for a position outside the array, this fresh Object is
        // returned in place of the element instead of the exception.
        Object object_pl = new Object();
        try {
            object_pl = arrayList.get(position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object_pl;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when elements are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null){
            holder = new ViewHolder();
            // Inflated with no parent, so the ListView supplies the row's layout params.
            convertView = LayoutInflater.from(this.context)
                    .inflate(R.layout.activity_article_comment_comitem, null);
            holder.nick = (TextView)convertView.findViewById(R.id.nick_lab);
            holder.vippic = (ImageView)convertView.findViewById(R.id.vip_img);
            holder.commentTime = (TextView)convertView.findViewById(R.id.comment_time_lab);
            holder.comment = (TextView)convertView.findViewById(R.id.comment_content_lab);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }

        JSONObject json = null;
        try {
            // The element's string form is parsed into a new JSONObject; if it is not a JSON
            // object, the exception leaves json null.
            json = new JSONObject(this.arrayList.get(position).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RegexUtils regexUtils = new RegexUtils();
        // Fields are filled only when RegexUtils.isNotNull returns true for json.
        if (regexUtils.isNotNull(json)){
            //setUsername
            try {
                String username = json.get("username").toString();
                // The nick and the badge URL are both derived from the same username value through
                // RegexUtils.
                holder.nick.setText(RegexUtils.getNick(username));

                String vipurl = RegexUtils.getVipimg(username);

                // The badge is loaded only when isNotNull returns true for the derived URL. Otherwise
                // it is hidden, so a reused row does not keep an old badge.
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
                // The time is shown after passing through delHTMLTag.
                holder.commentTime.setText(RegexUtils.delHTMLTag(
                        json.get("create_time").toString()));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            //setComment
            try {
                String commentStr = RegexUtils.delHTMLTag(json.get("content").toString());
                SpannableString spannableString = new SpannableString(commentStr);
                // addSmiles is handed the spannable before setText, so any spans it adds must be
                // applied to that same spannable to reach the view.
                BiaoqingUtil.addSmiles(this.context,spannableString);
                holder.comment.setText(spannableString);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return convertView;
    }

    private static class ViewHolder{
        TextView nick;
        ImageView vippic;
        TextView commentTime;
        TextView comment;
    }

}
