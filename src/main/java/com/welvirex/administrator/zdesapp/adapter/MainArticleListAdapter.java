/*
 * Binds a list of article summaries to home-feed rows showing title, avatar, nick, VIP badge,
 * description, two counts and an optional thumbnail. The constructor builds one Volley
 * RequestQueue and ImageLoader that each row's NetworkImageView thumbnail shares, while avatar and
 * badge images go through Okhttp.getImgHttp. getView reuses rows through the ViewHolder tag and
 * fills each field in its own try block.
 */
package com.welvirex.administrator.zdesapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.okHttp.Okhttp;
import com.welvirex.administrator.zdesapp.utils.RegexUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页数据适配器
 */
public class MainArticleListAdapter extends BaseAdapter {

    /**
     * Kept by reference from the caller; getCount and getView read it live.
     */
    private ArrayList<JSONObject> jsonArray;
    private Context context;
    private RequestQueue queue;
    private ImageLoader imageLoader;

    /**
     * The list is raw-typed here, so its elements are only checked as JSONObject when getView
     * reads them; any other element type throws ClassCastException there.
     */
    public MainArticleListAdapter(Context context, ArrayList jsonArray) {
        this.jsonArray = jsonArray;
        this.context = context;
        // Each adapter creates its own RequestQueue, and the ImageLoader is given a new
        // BitmapCache as its cache for all rows.
        queue = Volley.newRequestQueue(context);
        imageLoader = new ImageLoader(queue, new BitmapCache());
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
        return position;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        ViewHolder holder;
        if(contentView == null){
            holder = new ViewHolder();
            contentView = LayoutInflater.from(this.context).
                    inflate(R.layout.activity_main_content_item, null);
            holder.title = (TextView)contentView.findViewById(R.id.title_lab);
            holder.userpic = (ImageView)contentView.findViewById(R.id.head_img);
            holder.nick = (TextView)contentView.findViewById(R.id.nick_lab);
            holder.vippic = (ImageView)contentView.findViewById(R.id.vip_img);
            holder.content = (TextView)contentView.findViewById(R.id.content_lab);
            holder.likeNum = (TextView)contentView.findViewById(R.id.like_num_lab);
            holder.commentNum = (TextView)contentView.findViewById(R.id.comment_num_lab);
            holder.litpic = (NetworkImageView)contentView.findViewById(R.id.litpic_img);
            contentView.setTag(holder);
        }else{
            holder = (ViewHolder)contentView.getTag();
        }

        // The stored object is used directly, without the copy the comment adapters make.
        JSONObject json = this.jsonArray.get(position);

        RegexUtils regexUtils = new RegexUtils();
        // Fields are filled only when RegexUtils.isNotNull returns true for json. Each field has its
        // own try block, so a missing key skips only that field.
        if (regexUtils.isNotNull(json)){

            // This instance serves only the thumbnail branch, where a litpic value without a
            // scheme is passed through getImgUrl.
            Okhttp okhttp = new Okhttp();
            //setTitle
            try {
                // get throws JSONException on a missing key, and the catch leaves the view as it
                // was.
                holder.title.setText(json.get("title").toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            //setUserpic
            try {
                // The avatar goes through Okhttp.getImgHttp, not the shared ImageLoader used for
                // the thumbnail.
                Okhttp.getImgHttp(this.context,
                        json.get("userpic").toString(), holder.userpic);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            //setNick
            try {
                String username = json.get("username").toString();
                holder.nick.setText(RegexUtils.getNick(username));
                //setVipImg
                String vipurl = RegexUtils.getVipimg(username);

                // Visibility is set before loading, and a reused row hides the badge when isNotNull
                // returns false.
                if (RegexUtils.isNotNull(vipurl)){
                    holder.vippic.setVisibility(View.VISIBLE);
                    Okhttp.getImgHttp(this.context, vipurl,holder.vippic);
                }else {
                    holder.vippic.setVisibility(View.GONE);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            //setContent
            try {
                // The description is shown after passing through RegexUtils.delHTMLTag.
                holder.content.setText(RegexUtils.delHTMLTag(json.get("description").toString()));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            //setLikeNum
            try {
                // The count is shown as the string form of whatever the JSON holds, with no number
                // formatting.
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

            //setLitpic
            try {
                String litstr = json.get("litpic").toString();
                if (RegexUtils.isNotNull(litstr)){
                    holder.litpic.setVisibility(View.VISIBLE);
                    // A value for which isHaveStr finds either "http:" or "https:" is used as a
                    // full URL; any other value, such as a relative path, goes through
                    // okhttp.getImgUrl first.
                    if (RegexUtils.isHaveStr(litstr, "http:")||
                            RegexUtils.isHaveStr(litstr, "https:")) {
                        // Default and error images are set before setImageUrl, so the logo shows
                        // while loading and if the load fails.
                        holder.litpic.setDefaultImageResId(R.mipmap.zdes_logo_b);
                        holder.litpic.setErrorImageResId(R.mipmap.zdes_logo_b);
                        // Calling setImageUrl on a reused NetworkImageView replaces the request
                        // for the URL it showed before.
                        holder.litpic.setImageUrl(litstr,imageLoader);

                    }else {
                        holder.litpic.setDefaultImageResId(R.mipmap.zdes_logo_b);
                        holder.litpic.setErrorImageResId(R.mipmap.zdes_logo_b);
                        holder.litpic.setImageUrl(okhttp.getImgUrl(litstr),imageLoader);
                    }
                }else{
                    // When isNotNull returns false, the thumbnail is hidden so a reused row does not
                    // keep an old image.
                    holder.litpic.setVisibility(View.GONE);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return contentView;
    }

    /**
     * Caches the views found in one inflated row; stored as the row's tag so reuse skips
     * findViewById.
     */
    private static class ViewHolder{
        TextView title;
        ImageView userpic;
        TextView nick;
        ImageView vippic;
        TextView content;
        TextView likeNum;
        TextView commentNum;
        NetworkImageView litpic;
    }
}
