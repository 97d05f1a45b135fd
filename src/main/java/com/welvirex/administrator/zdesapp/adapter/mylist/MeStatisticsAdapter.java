/*
 * Binds statistics rows in item_me_statistics. Each field of the item is placed into its own
 * string resource (time, source, keyword, article title) and written to its label. Only the
 * content label is handed to the child-click hook, so a tap on it carries the row's position and
 * item.
 */
package com.welvirex.administrator.zdesapp.adapter.mylist;

import android.widget.TextView;

import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.ZLang.ZString;
import com.welvirex.administrator.zdesapp.ZView.RecycleView.ZBaseAdapter;
import com.welvirex.administrator.zdesapp.ZView.RecycleView.ZBaseViewHolder;
import com.welvirex.administrator.zdesapp.model.ZStatisticsItem;

import java.util.ArrayList;

public class MeStatisticsAdapter extends ZBaseAdapter<ZStatisticsItem.Builder> {


    public MeStatisticsAdapter(ArrayList<ZStatisticsItem.Builder> data) {
        super(data);
    }

    @Override
    public void onViewHolder(ZBaseViewHolder viewHolder, int i, ZStatisticsItem.Builder data) {
        // The raw time is converted by ZString.getTimeFormPHP with a year-month-day
        // hour:minute:second pattern before it fills the time resource.
        String time = ZString.getTimeFormPHP(data.getTime(), "yyyy-MM-dd HH:mm:ss");
        viewHolder.setText(R.id.time_txt,
                getResources().getString(R.string.z_stat_item_time, time));
        viewHolder.setText(R.id.source_txt,
                getResources().getString(R.string.z_stat_item_source, data.getSource()));
        viewHolder.setText(R.id.keyword_txt,
                getResources().getString(R.string.z_stat_item_key, data.getKeyword()));

        // The view is fetched as a TextView rather than set through the holder, because the same
        // view is then passed as the click target.
        TextView viewById = (TextView) viewHolder.getView(R.id.content_txt);
        viewById.setText(
                getResources().getString(R.string.z_stat_item_content, data.getArticleTitle()));
        setOnItemChildClickView(viewById, i, data);
    }

    @Override
    public int onCreateViewId() {
        return R.layout.item_me_statistics;
    }
}
