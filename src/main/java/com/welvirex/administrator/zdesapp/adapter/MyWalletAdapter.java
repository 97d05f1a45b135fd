/*
 * Shows points records in rows, each with a points amount, a description and a formatted time.
 * Rows are reused through a ViewHolder kept in the row's tag. Each field is read in its own try
 * block, so one missing key leaves only its label unchanged. Every record is also passed to
 * OutMsgUtils.outputMsg as it is bound.
 */
package com.welvirex.administrator.zdesapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.utils.OutMsgUtils;
import com.welvirex.administrator.zdesapp.utils.RegexUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MyWalletAdapter extends BaseAdapter {

    private MyClickListener mListener;
    private ArrayList<JSONObject> jsonArray;
    private Context context;
    /**
     * The raw list goes into a typed field, so each element must be a JSONObject, or getView fails
     * when it reads that element.
     */
    public MyWalletAdapter(Context context, ArrayList jsonArray,MyClickListener listener){
        this.jsonArray = jsonArray;
        this.context = context;
        mListener = listener;
    }

    /**
     * onClick unboxes the clicked view's tag as a row position, so any view given this listener
     * needs an Integer tag.
     */
    public abstract static class MyClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v){
            myOnClick((Integer) v.getTag(),v);
        }
        public abstract void myOnClick(int position, View v);
    }

    private static class ViewHolder{
        TextView title_lab;
        TextView jifen_num_lab;
        TextView content_lab;
        TextView time_lab;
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
        // Ids are positions and do not follow items when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null){
            viewHolder = new ViewHolder();
            LayoutInflater mInflater=LayoutInflater.from(context);
            convertView=mInflater.inflate(R.layout.activity_my_wallet_item,null);
            viewHolder.title_lab = (TextView) convertView.findViewById(R.id.title_lab);
            viewHolder.jifen_num_lab = (TextView) convertView.findViewById(R.id.jifen_num_lab);
            viewHolder.content_lab = (TextView) convertView.findViewById(R.id.content_lab);
            viewHolder.time_lab = (TextView) convertView.findViewById(R.id.time_lab);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        JSONObject jsonData = jsonArray.get(position);
        // This runs on every bind, including each row reused while scrolling, and sends the whole
        // record as text.
        OutMsgUtils.outputMsg(jsonData.toString());
        RegexUtils regexUtils = new RegexUtils();
        // Rows are bound only when isNotNull returns true. Otherwise a recycled row shows the
        // previous entry.
        if (regexUtils.isNotNull(jsonData)){
            try {
                String jifen_num = jsonData.get("jifen").toString();
                // Example: a jifen value of 5 shows as "+ 5积分"; the plus sign is added in front of
                // whatever text the field holds.
                viewHolder.jifen_num_lab.setText("+ " + jifen_num + "积分");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                String content_lab = jsonData.get("content").toString();
                viewHolder.content_lab.setText(content_lab);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Unlike the blocks above, this catches any Exception, so a failure inside
            // getTimeFormat also leaves the time label unchanged.
            try {
                String fktime = jsonData.get("fktime").toString();
                fktime = regexUtils.getTimeFormat(fktime);
                viewHolder.time_lab.setText(fktime);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return convertView;
    }
}
