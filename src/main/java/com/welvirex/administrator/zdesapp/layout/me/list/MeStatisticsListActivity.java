/*
 * Lists the individual visitor records behind the statistics screen. initRecyclerView reads the
 * date range and source that MeStatisticsActivity passes in, setRefreshData puts them with the
 * user's credentials into the request JSON, and each element under "newslist" becomes a
 * ZStatisticsItem row in MeStatisticsAdapter. A tap on a row's child view opens the related
 * article or user page.
 */
package com.welvirex.administrator.zdesapp.layout.me.list;

import android.view.View;

import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.ZActivity.ZRecyclerActivity.ZBaseRecyclerActivity;
import com.welvirex.administrator.zdesapp.ZLang.ZIntent;
import com.welvirex.administrator.zdesapp.ZView.RecycleView.ZBaseAdapter;
import com.welvirex.administrator.zdesapp.ZView.RecycleView.ZView;
import com.welvirex.administrator.zdesapp.ZViewUtil.ZViewUtils;
import com.welvirex.administrator.zdesapp.adapter.mylist.MeStatisticsAdapter;
import com.welvirex.administrator.zdesapp.model.ZStatisticsItem;

import org.json.JSONObject;

public class MeStatisticsListActivity extends ZBaseRecyclerActivity {
    private String source, startTime, endTime;

    @Override
    protected ZBaseAdapter getBaseAdapter() {
        toolbar.setCenterTitle(R.string.z_me_statistics);
        return new MeStatisticsAdapter(arrayList).setOnItemClickListener(new onArticleItemClickListener())
                .setOnItemChildClickListener(new onArticleItemClickListener());
    }

    @Override
    protected void initRecyclerView() {
        // A missing extra leaves the field null, and setRefreshData then passes that null into the
        // JSON.
        startTime = getIntent().getStringExtra("start_time_key");
        endTime = getIntent().getStringExtra("end_time_key");
        source = getIntent().getStringExtra("statistics_source_key");
    }

    @Override
    protected JSONObject setRefreshData() {
        try {
            // Asks for 15 rows per page; if building the JSON throws, the method returns null
            // instead.
            return new JSONObject().put("userid", getUserid())
                    .put("pwd", getUserPassword())
                    .put("perpage", 15)
                    .put("referrer", source)
                    .put("startTime", startTime)
                    .put("endTime", endTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected Object setSuccessData(Object obj) {
        return ZStatisticsItem.init(obj);
    }

    @Override
    protected String setArtlistKey() {
        return "newslist";
    }

    @Override
    protected String setRefreshUrl() {
        return "https://www.service.example/api/userinfo/getVisitorList/";
    }

    protected class onArticleItemClickListener implements
            ZView.OnItemClickListener<ZStatisticsItem.Builder>, ZView.OnItemChildClickListener<ZStatisticsItem.Builder> {
        @Override
        public void onItemClick(View v, int position, ZStatisticsItem.Builder builder) {
            ZViewUtils.Delayed(v);
        }

        @Override
        public void onItemChildClick(View v, int position, ZStatisticsItem.Builder builder) {
            ZViewUtils.Delayed(v);
            // The article link wins when both ids are set; when both are 0 the tap does nothing.
            if(builder.getArticleId() != 0){
                ZIntent.goArticleActivity(context, builder.getArticleId());
            } else if(builder.getUserId() != 0){
                ZIntent.goTAHomeActivity(context, builder.getUserId());
            }
        }
    }
}
