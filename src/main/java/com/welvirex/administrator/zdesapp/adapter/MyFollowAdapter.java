/*
 * Shows a list of user records, one JSONObject per row, with a picture, name, optional badge,
 * follow, fan and article counts, and a follow button. Row views are reused through a ViewHolder
 * kept in each row's tag. getView reads each field in its own try block, so a missing key leaves
 * only that widget unchanged. Images load through Okhttp, and each row's follow state is asked for
 * through MyOkhttp on every bind. Clicks on the follow button go to the shared MyClickListener,
 * which reads the row position back from the button's tag.
 */
package com.welvirex.administrator.zdesapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.okHttp.MyOkhttp;
import com.welvirex.administrator.zdesapp.okHttp.Okhttp;
import com.welvirex.administrator.zdesapp.utils.OutMsgUtils;
import com.welvirex.administrator.zdesapp.utils.RegexUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFollowAdapter extends BaseAdapter {

    private MyClickListener mListener;
    /**
     * getCount, getItem and getView read this list directly, so the caller's later changes appear
     * only when the list view asks the adapter again.
     */
    private ArrayList<JSONObject> jsonArray;
    private Context context;
    private OutMsgUtils output = new OutMsgUtils();

    /**
     * The raw ArrayList goes into a typed field, so each element must be a JSONObject; any other
     * element fails only when getView assigns it to a JSONObject.
     */
    public MyFollowAdapter(Context context,ArrayList jsonArray,MyClickListener listener){
        this.jsonArray = jsonArray;
        this.context = context;
        mListener = listener;
    }

    private static class ViewHolder{
        ImageView headpic;
        TextView nick;
        ImageView vip;
        TextView fans_num;
        TextView follow_num;
        TextView article_num;
        TextView follow_btn;
    }

    /**
     * One instance serves every row: onClick unboxes the clicked view's tag as the row position
     * and passes it, with the view, to myOnClick, so any view given this listener must carry an
     * Integer tag.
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
        // Ids are just positions, so an id does not stay with its item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null){
            viewHolder = new ViewHolder();
            LayoutInflater mInflater=LayoutInflater.from(context);
            convertView=mInflater.inflate(R.layout.activity_my_follow_item,null);
            viewHolder.headpic = (ImageView) convertView.findViewById(R.id.headpic);
            viewHolder.nick = (TextView)convertView.findViewById(R.id.nick);
            viewHolder.vip = (ImageView)convertView.findViewById(R.id.vip);
            viewHolder.fans_num = (TextView)convertView.findViewById(R.id.fans_num);
            viewHolder.follow_num = (TextView)convertView.findViewById(R.id.follow_num);
            viewHolder.article_num = (TextView)convertView.findViewById(R.id.article_num);
            viewHolder.follow_btn = (TextView)convertView.findViewById(R.id.follow_btn);
            // The holder lives in the row's tag, while the follow button's tag carries the
            // position; they are tags on different views, so they do not clash.
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final JSONObject json = jsonArray.get(position);
        RegexUtils regexUtils = new RegexUtils();
        // Rows are bound only when isNotNull returns true. Otherwise a recycled row keeps the
        // previous item's text and images.
        if (regexUtils.isNotNull(json)){
            // One Okhttp instance loads both the picture and the badge for this row.
            Okhttp okhttp = new Okhttp();
            try {
                String userpic = json.get("userpic").toString();
                okhttp.getImgHttp(context,userpic, viewHolder.headpic);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                String username = json.get("username").toString();
                // The name and the badge both come from the same username: getNick gives the shown
                // text and getVipimg a badge image or null. The badge is set VISIBLE again when
                // present because a recycled row may have hidden it.
                regexUtils = new RegexUtils();
                viewHolder.nick.setText(regexUtils.getNick(username));
                regexUtils = new RegexUtils();
                String vip = regexUtils.getVipimg(username);
                if (vip!=null){
                    okhttp.getImgHttp(context,vip, viewHolder.vip);
                    viewHolder.vip.setVisibility(View.VISIBLE);
                }else {
                    viewHolder.vip.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                // Counts are shown as raw toString output, so a number 12 reads as "12" with no
                // formatting.
                String userguanzhu = json.get("userguanzhu").toString();
                viewHolder.follow_num.setText(userguanzhu);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                String userfensi = json.get("userfensi").toString();
                viewHolder.fans_num.setText(userfensi);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                String userarticle = json.get("userarticle").toString();
                viewHolder.article_num.setText(userarticle);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // This catches any Exception, so a failure in the follow-state lookup also lands here.
            // The button then keeps its earlier label, but its tag is already this row's.
            try {
                // The tag is rewritten on every bind, before anything can throw, because a
                // recycled button would otherwise report the position of the row it last showed.
                viewHolder.follow_btn.setTag(position);
                final String userid = json.get("uid").toString();
                // Every row's button shares this one listener; only the tag tells rows apart.
                viewHolder.follow_btn.setOnClickListener(mListener);
                // If this Boolean comes back null, unboxing it for isFollow_btn throws
                // NullPointerException, and the catch below leaves the label as it was.
                Boolean isFollow = new MyOkhttp(context).isFollowOkHttp(userid);
                isFollow_btn(viewHolder.follow_btn,isFollow);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return convertView;
    }
    /**
     * true gives the blue border drawable and the followed label; false gives the other border
     * drawable and the follow prompt. Clickable is switched off during the change and back on at
     * the end, so the button ends up clickable either way.
     */
    private void isFollow_btn(TextView tv,boolean b){
        tv.setClickable(false);
        if (b){
            tv.setBackgroundResource(R.drawable.zdes_border_menu_blue);
            tv.setText("已关注");
        }else{
            tv.setBackgroundResource(R.drawable.zdes_border_menu_ffb400);
            tv.setText("+ 关注");
        }
        tv.setClickable(true);
    }
}
