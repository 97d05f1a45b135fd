/*
 * Shows a paged list of news rows fetched for the user id kept in settings, with pull-to-refresh,
 * previous/next buttons, a page spinner and load-more within each server page. Every server call
 * runs in refreshData on a background thread, and its rows are swapped into arrayList on the main
 * thread. A listAdapterMsg message after the first load, or a refresh message after later loads,
 * then redraws the list and calls page(). jsonArray holds the whole current server page, arrayList
 * the rows on screen, index how many rows have been shown so far, and ok keeps the current page
 * number.
 */
package com.welvirex.administrator.zdesapp.layout.my;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.adapter.MyNewsAdapter;
import com.welvirex.administrator.zdesapp.ZLang.ZIntent;
import com.welvirex.administrator.zdesapp.layout.article.ArticleDetailsActivity;
import com.welvirex.administrator.zdesapp.layout.ta.TaDataActivity;
import com.welvirex.administrator.zdesapp.okHttp.MyListOkhttp;
import com.welvirex.administrator.zdesapp.okHttp.Okhttp;
import com.welvirex.administrator.zdesapp.utils.RegexUtils;
import com.welvirex.administrator.zdesapp.utils.SharedPreferences.SettingUtils;
import com.welvirex.administrator.zdesapp.utils.myView.MyBarView;
import com.welvirex.administrator.zdesapp.utils.myView.MyLazyFragment;
import com.welvirex.administrator.zdesapp.utils.myView.MyListView;
import com.welvirex.administrator.zdesapp.utils.myView.MyLoadingDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyNewsFragment extends MyLazyFragment {
    private BaseAdapter baseAdapter;
    private MyListView listView;
    /**
     * Built with no Looper argument, so it runs on the looper of the thread that creates the
     * fragment; background loads send it messages so that views are only touched there.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case listAdapterMsg:
                    // A page count of 0 shows the empty-state layout in place of the list.
                    if (pageAllNum>=1){
                        allno_linear.setVisibility(View.GONE);
                    }else {
                        allno_linear.setVisibility(View.VISIBLE);
                    }
                    listView.setOnILoadListener(new listLoad());
                    listView.setAdapter(baseAdapter);
                    MyLoadingDialog.closeDialog(dialog);
                    listView.setOnItemClickListener(new itemClick());
                    listView.setOnItemLongClickListener(new itemClick());
                    // Rebuilds the pager controls from the page number and page count that
                    // refreshData just stored.
                    page();
                    break;
                case refresh:
                    baseAdapter.notifyDataSetChanged();
                    MyLoadingDialog.closeDialog(dialog);
                    page();
                    break;
            }
        }
    };
    private TextView prev_page,next_page;
    private SwipeRefreshLayout swipe_refresh_layout;
    private Spinner page_spinner;
    private Context context;
    private Dialog dialog;
    private View view;
    private MyListOkhttp ok;
    private LinearLayout allno_linear,page_linear;
    /**
     * Rows currently on screen, handed to MyNewsAdapter; it is refilled by refreshData and grown
     * by loadData.
     */
    private ArrayList<JSONObject> arrayList=new ArrayList<JSONObject>();
    /**
     * The full row array of the current server page; rows beyond index are waiting for load-more.
     */
    private JSONArray jsonArray =new JSONArray();
    private final int listAdapterMsg=0,refresh=1,pageMsg=2;
    private int pageAllNum=1;
    /**
     * Number of leading jsonArray rows copied into arrayList: 12 after a page load, capped at the
     * row count, then 8 more per load-more.
     */
    private int index=12;
    private final String URL= Okhttp.getMyNewUrl();
    private SettingUtils set;
    @Override
    protected void initData() {
        listThread(1);
    }

    @Override
    protected int onLayoutRes() {

        return R.layout.activity_my_fragment;
    }

    @Override
    protected void initView(View view) {
        if(!RegexUtils.isNotNull(context)){
            context = this.getActivity();
        }
        dialog= MyLoadingDialog.createLoadingDialog(context,"加载中...");
        ok=new MyListOkhttp(context,URL);
        set=new SettingUtils(context);
        this.view=view;
        initView();
    }
    @Override
    public void onStart() {
        super.onStart();

    }
    /**
     * Both server calls send the same body, e.g. {"userid": ..., "page": 3}. A JSONException stops
     * the copy, leaves arrayList as it was, and is only printed.
     */
    private void refreshData(int page) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userid", set.getMyData_userid());
            jsonObject.put("page", page);
            // jsonArray and pageAllNum are replaced before any row is copied, so an exception in
            // the loop below still leaves them set for the new page.
            jsonArray = ok.getMyNewsList(jsonObject);
            pageAllNum = ok.getPageAllNum(jsonObject);
            ok.setPageNum(page);
            ArrayList<JSONObject> rows = new ArrayList<>();
            // With 5 rows returned, index becomes 5 and all 5 are copied; with 30, only rows 0 to
            // 11 are copied.
            index=12;
            if (index>jsonArray.length()){
                index=jsonArray.length();
            }
            for (int i = 0; i < index; i++) {
                rows.add(new JSONObject(jsonArray.get(i).toString()));
            }
            // The swap is posted rather than done here, so the list behind the adapter only
            // changes on the main thread; it is queued ahead of the message the caller sends next,
            // so the rows are in place when the list redraws.
            handler.post(() -> { arrayList.clear(); arrayList.addAll(rows); });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    private void initView(){
        MyBarView myBarView=(MyBarView) view.findViewById(R.id.mybar);
        myBarView.setVisibility(View.GONE);
        swipe_refresh_layout=(SwipeRefreshLayout)view.findViewById(R.id.swipe_refresh_layout);
        swipe_refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads the current page off the UI thread, then redraws the rows and pager
                // controls; the indicator is cleared after a fixed 1200 ms whether or not the
                // reload has finished.
                if (baseAdapter!=null){
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            refreshData(ok.getPageNum());
                            handler.sendEmptyMessage(refresh);
                        }
                    }).start();
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipe_refresh_layout.setRefreshing(false);
                    }
                },1200);
            }
        });
        allno_linear= (LinearLayout) view.findViewById(R.id.allno_linear);
        listView= (MyListView) view.findViewById(R.id.artlist_list);
        page_linear= (LinearLayout) view.findViewById(R.id.list_linear);
        // The pager row (previous, next and page spinner) is inflated into list_linear; that same
        // container is later shown or hidden by isScroll and passed to loadLastData.
        View view_pgae=LayoutInflater.from(context).inflate(R.layout.activity_list_page, null);
        page_linear.addView(view_pgae);
        prev_page=(TextView)view_pgae.findViewById(R.id.prev_page);
        next_page=(TextView)view_pgae.findViewById(R.id.next_page);
        page_spinner=(Spinner)view_pgae.findViewById(R.id.page_spinner);
    }
    private void listThread(final int pageNum){
        new Thread(new Runnable() {
            @Override
            public void run() {
                refreshData(pageNum);
                // arrayList is created with the field and never reassigned here, so the adapter is
                // always built and listAdapterMsg always sent.
                if (arrayList!=null){
                    baseAdapter =new MyNewsAdapter(context, arrayList, new MyListener());
                    handler.sendEmptyMessage(listAdapterMsg);
                }
            }
        }).start();
    }
    private void page(){
        int page=ok.getPageNum();
        int pageAll=pageAllNum;
        // Page 1 or lower greys out previous; page at or beyond the count greys out next. Example:
        // page 2 of 3 leaves both in the theme colour with click listeners.
        if (page<=1){
            prev_page.setClickable(false);
            prev_page.setTextColor(getResources().getColor(R.color.colorLight_font));
        }else {
            next_page.setClickable(true);
            prev_page.setTextColor(getResources().getColor(R.color.colorThemeblue));
            prev_page.setOnClickListener(new pageClick());
        }
        if (page>=pageAll){
            next_page.setClickable(false);
            next_page.setTextColor(getResources().getColor(R.color.colorLight_font));
        }else {
            next_page.setClickable(true);
            next_page.setTextColor(getResources().getColor(R.color.colorThemeblue));
            next_page.setOnClickListener(new pageClick());
        }
        ArrayList<String> arr = new ArrayList<>();
        // One spinner entry per server page, for example 第1页 to 第3页 when pageAllNum is 3.
        for (int i = 1; i <= pageAllNum; ++i) {
            String nums = String.valueOf(i);
            arr.add("第" + nums + "页");
        }
        ArrayAdapter<String> adp = new ArrayAdapter<>(context, R.layout.support_simple_spinner_dropdown_item, arr);
        adp.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        page_spinner.setAdapter(adp);
        // Selects the current page without animation before the listener is set; onItemSelected
        // skips the position that matches the current page, so this selection does not start
        // another load.
        page_spinner.setSelection(ok.getPageNum() - 1, false);
        page_spinner.setOnItemSelectedListener(new pageClick());
    }
    private class pageClick implements View.OnClickListener, AdapterView.OnItemSelectedListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.prev_page:
                    // Turned off so further taps are ignored while the load runs; page() sets the
                    // buttons again once the refresh message arrives.
                    prev_page.setClickable(false);
                    // Runs on a background thread, then sends refresh so the adapter and pager
                    // are redrawn.
                    dialog=MyLoadingDialog.createLoadingDialog(context,"加载中");
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            int i = ok.getPageNum();
                            refreshData(i-1);
                            handler.sendEmptyMessage(refresh);
                        }
                    }).start();
                    break;
                case R.id.next_page:
                    // Same as the previous case with the page number going up by one; the new
                    // loading dialog is closed by the refresh handler.
                    next_page.setClickable(false);
                    dialog=MyLoadingDialog.createLoadingDialog(context,"加载中");
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            int i = ok.getPageNum();
                            refreshData(i+1);
                            handler.sendEmptyMessage(refresh);
                        }
                    }).start();
                    break;
            }
        }

        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, final int i, long l) {
            // A position equal to the current page minus one means nothing changed, for example
            // the selection page() makes itself.
            if (i != ok.getPageNum() - 1) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // spinner positions are 0-based, pages are 1-based
                        refreshData(i + 1);
                        handler.sendEmptyMessage(refresh);
                    }
                }).start();
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    }
    private class MyListener extends MyNewsAdapter.MyClickListener {
        @Override
        public void myOnClick(int position, View v) {
            try {
                String aid;
                // Reads aid from jsonArray instead of arrayList; positions agree because arrayList
                // holds the leading rows of jsonArray in order.
                aid = new JSONObject(jsonArray.get(position).toString()).get("aid").toString();
                Intent intent=new Intent();
                intent.putExtra(ZIntent.Key.ARTICLE_ID, aid);
                intent.setClass(context, ArticleDetailsActivity.class);
                context.startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    private class itemClick implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            try {
                Intent intent=new Intent();
                // The row's fid is passed as the userid extra, so the profile opened is the one
                // named in the row.
                String id = arrayList.get(i).get("fid").toString();
                intent.putExtra("userid", id);
                intent.setClass(context, TaDataActivity.class);
                startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        @Override
        public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Returning true consumes the long press, so it starts nothing and no click follows
            // it.
            return true;
        }
    }
    private class listLoad implements MyListView.ILoadListener {
        @Override
        public void loadData() {
            //执行加载数据
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // num is the size of the whole server page. Each load after the 2000 ms delay
                    // appends up to addNum rows starting at index.
                    int num=jsonArray.length();
                    int addNum=8;
                    // index equal to num means every row of this server page is already shown, so
                    // the list is told it has reached the end.
                    if (index==num){
                        listView.loadLastData(page_linear);
                    }else {
                        try {
                            for (int i = index; i < index + addNum; i++) {
                                // JSONArray.get throws JSONException past the last element, so
                                // when fewer than 8 rows remain the rows before that point are
                                // added and control jumps to the catch block.
                                arrayList.add(new JSONObject(jsonArray.get(i).toString()));
                            }
                            baseAdapter.notifyDataSetChanged();
                            listView.loadFinish();
                        } catch (JSONException e) {
                            try {
                                for (int i = index; i < index - addNum + (num - index) % addNum; i++) {
                                    arrayList.add(new JSONObject(jsonArray.get(i).toString()));
                                }
                                // Worked example: num 15, index 12. The first loop adds rows 12 to
                                // 14, then get(15) throws. index becomes 12 - 8 + 3 = 7, and the
                                // += 8 below makes it 15, equal to num, so the next load reaches
                                // loadLastData.
                                index = index - addNum + (num - index) % addNum;
                                baseAdapter.notifyDataSetChanged();
                                listView.loadLastData(page_linear);
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        }
                        // After a full batch, for example index 12 with num 30, index moves to 20.
                        index += addNum;
                    }
                }
            }, 2000);
        }

        @Override
        public void isScroll(int lastVisibleItem) {
            // The pager is only shown once all rows of the server page are on screen.
            if (index==jsonArray.length()){
                // A last visible position of num or more lies past the final data row, for example
                // 15 with 15 rows, so the pager is shown; scrolling back up hides it.
                if (lastVisibleItem>jsonArray.length()-1){
                    page_linear.setVisibility(View.VISIBLE);
                }else {
                    page_linear.setVisibility(View.GONE);
                }
            }
        }
    }
}
