/*
 * Binds draft records, held as JSONObjects, to rows showing title, content and time. getView
 * reuses rows through the ViewHolder tag, copies the element by parsing its string form, and fills
 * the three text views.
 */
package com.welvirex.administrator.zdesapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.utils.RegexUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文章页-草稿箱
 */
public class MyDraftAdapter extends BaseAdapter {

    private ArrayList<JSONObject> jsonArray;
    private Context context;

    /**
     * The list is kept by reference; getCount and getView read it live.
     */
    public MyDraftAdapter(Context context, ArrayList<JSONObject> jsonArray) {
        this.jsonArray = jsonArray;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The size is read live, so the caller must call notifyDataSetChanged after changing the
        // list.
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
        // One try block covers the whole row. A missing key shows as an empty field, so a reused
        // view does not keep what it showed before.
        try {
            ViewHolder holder;
            if (contentView == null){
                holder = new ViewHolder();
                contentView = LayoutInflater.from(this.context)
                        .inflate(R.layout.activity_my_draft_item, null);
                holder.title = (TextView)contentView.findViewById(R.id.title_item_lab);
                holder.content = (TextView)contentView.findViewById(R.id.content_lab);
                holder.time = (TextView)contentView.findViewById(R.id.time_lab);
                contentView.setTag(holder);
            }else {
                holder = (ViewHolder)contentView.getTag();
            }

            // A null element throws NullPointerException here; only JSONException is caught below.
            String str = this.jsonArray.get(position).toString();
            if (str != null){
                // The element is parsed again from its string form. It reads the keys title,
                // content and time.
                JSONObject json = new JSONObject(str);
                RegexUtils regexUtils = new RegexUtils();
                // Title and content pass through delHTMLTag; time is shown as stored.
                String titlestr = RegexUtils.delHTMLTag(json.optString("title"));
                holder.title.setText(titlestr);

                RegexUtils regexUtils2 = new RegexUtils();
                String contentstr = RegexUtils.delHTMLTag(json.optString("content"));

                holder.content.setText(contentstr);
                holder.time.setText(json.optString("time"));
            }
        } catch (JSONException e) {
            // The parse is the only step here that throws JSONException; when it does, the row is
            // returned with whatever text it already held.
            e.printStackTrace();
        }


        return contentView;
    }

    /**
     * Holds the three text views of one inflated row; saved as the row's tag.
     */
    private static class ViewHolder{
        TextView title;
        TextView content;
        TextView time;
    }
}
