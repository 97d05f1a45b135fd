/*
 * Shows notification records in rows, each with a sender name and optional badge, a formatted
 * time, and a message chosen by its numeric type. Type 1 is a follow notice, and its article line
 * is hidden. Type 2 is a comment notice that shows the content inside title brackets. That line is
 * clickable and reports its row position through MyClickListener. notifyDataSetChanged(ListView,
 * int) rebinds one visible row in place by passing that row's current child view back into
 * getView.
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

public class MyNewsAdapter extends BaseAdapter {

    private ArrayList<JSONObject> jsonArray;
    private Context context;
    /**
     * Attached only to type 2 article views, which carry their row position as an Integer tag.
     */
    private MyClickListener listener;

    public MyNewsAdapter(Context context, ArrayList jsonArray, MyClickListener listener){
        this.jsonArray = jsonArray;
        this.context = context;
        this.listener = listener;
    }
    private static class ViewHolder{
        TextView username;
        ImageView vip;
        TextView time;
        TextView msg;
        TextView article;
    }
    /**
     * onClick unboxes the view's tag as the position, so only views tagged in getView should get
     * this listener.
     */
    public abstract static class MyClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v){
            myOnClick((Integer) v.getTag(),v);
        }
        public abstract void myOnClick(int position, View v);
    }
    @Override
    public int getCount() {
        return jsonArray.size();
    }

    @Override
    public Object getItem(int position) {
        return jsonArray.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, not stable item ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // One RegexUtils does the name, badge and time formatting for this bind.
        RegexUtils regexUtils = new RegexUtils();
        if (convertView == null){
            viewHolder = new ViewHolder();
            LayoutInflater mInflater=LayoutInflater.from(context);
            convertView=mInflater.inflate(R.layout.activity_my_news_item,null);
            viewHolder.username = (TextView) convertView.findViewById(R.id.username);
            viewHolder.vip = (ImageView) convertView.findViewById(R.id.vip);
            viewHolder.time = (TextView) convertView.findViewById(R.id.time);
            viewHolder.msg = (TextView) convertView.findViewById(R.id.msg);
            viewHolder.article = (TextView) convertView.findViewById(R.id.article);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Nothing is bound when isNotNull returns false, so a recycled row keeps its old values.
        JSONObject jsonData = jsonArray.get(position);
        if (regexUtils.isNotNull(jsonData)){
            try {
                String user_name = jsonData.get("user_name").toString();
                viewHolder.username.setText(regexUtils.getNick(user_name));
                String vip = regexUtils.getVipimg(user_name);
                // A null badge hides the view with GONE; a non-null one sets it VISIBLE again,
                // since a recycled row may have hidden it.
                if (vip!=null){
                    Okhttp okhttp = new Okhttp();
                    okhttp.getImgHttp(context,vip,viewHolder.vip);
                    viewHolder.vip.setVisibility(View.VISIBLE);
                }else{
                    viewHolder.vip.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                String createtime = jsonData.get("createtime").toString();
                // The raw createtime text goes through getTimeFormat, and only the formatted
                // result is shown.
                String time = regexUtils.getTimeFormat(createtime);
                viewHolder.time.setText(time);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                // getInt throws if "type" is missing or not numeric. A missing "content" reads as
                // an empty string, so type 1 rows are still labelled.
                int type = jsonData.getInt("type");
                String content = jsonData.optString("content");
                // Types other than 1 and 2 set nothing here, so such a row keeps the message and
                // article line of whatever item its recycled view last showed.
                if (type==1){
                    viewHolder.msg.setText("关注了您");
                    viewHolder.article.setVisibility(View.GONE);
                }else if (type==2){
                    viewHolder.msg.setText("评论了您的文章");
                    viewHolder.article.setText("《" + content + "》");
                    viewHolder.article.setVisibility(View.VISIBLE);
                    viewHolder.article.setOnClickListener(listener);
                    // The position in this tag is what MyClickListener.onClick hands to myOnClick.
                    viewHolder.article.setTag(position);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return convertView;
    }
    /**
     * Example: if rows 10 to 15 are visible, position 12 rebinds child index 2, while position 20
     * does nothing here.
     */
    public void notifyDataSetChanged(ListView listView, int position) {
        /**第一个可见的位置**/
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        /**最后一个可见的位置**/
        int lastVisiblePosition = listView.getLastVisiblePosition();

        /**在看见范围内才更新，不可见的滑动后自动会调用getView方法更新**/
        if(position >= firstVisiblePosition && position <= lastVisiblePosition){
            /**获取指定位置view对象**/
            View view = listView.getChildAt(position - firstVisiblePosition);
            // Given a non-null view, getView fills it and returns that same view, so the return
            // value can be dropped; the row on screen is updated in place.
            getView(position, view, listView);
        }
    }
}
