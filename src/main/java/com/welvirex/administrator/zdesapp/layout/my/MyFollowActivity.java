/*
 * Shows one server page of JSON rows at a time for the stored user id, revealing eight rows first
 * and adding more as the list asks to load. Each fetch runs on a new background thread through
 * refreshData, which stores the whole page in jsonBody, the total page count in pageAllNum and the
 * page number in ok, then posts the first rows into arrayList on the main thread. The handler then
 * attaches or refreshes the adapter, closes the loading dialog and rebuilds the pager through
 * page(). Swipe-to-refresh, the previous and next buttons and the page spinner all reload through
 * refreshData, and tapping a row opens TaDataActivity with that row's xid.
 */
package com.welvirex.administrator.zdesapp.layout.my;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.adapter.MyFollowAdapter;
import com.welvirex.administrator.zdesapp.layout.ta.TaDataActivity;
import com.welvirex.administrator.zdesapp.okHttp.MyListOkhttp;
import com.welvirex.administrator.zdesapp.okHttp.Okhttp;
import com.welvirex.administrator.zdesapp.utils.OutMsgUtils;
import com.welvirex.administrator.zdesapp.utils.SharedPreferences.SettingUtils;
import com.welvirex.administrator.zdesapp.utils.myView.MyBarView;
import com.welvirex.administrator.zdesapp.utils.myView.MyListView;
import com.welvirex.administrator.zdesapp.utils.myView.MyLoadingDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFollowActivity extends AppCompatActivity{

    private Context context;
    private Dialog dialog;
    private BaseAdapter baseAdapter;
    private MyListView listView;
    /**
     * Backing list handed to the adapter; it is only cleared and refilled in place, never
     * reassigned, so the single adapter instance keeps working on it.
     */
    private ArrayList<JSONObject> arrayList=new ArrayList<JSONObject>();
    /**
     * Every row of the current server page; arrayList holds only its first index rows, and row
     * clicks read from here by position.
     */
    private JSONArray jsonBody=new JSONArray();
    /**
     * Total page count from the last fetch; it limits the next button and sets how many entries
     * the page spinner lists.
     */
    private int pageAllNum=1;

    /**
     * Number of the current page's rows already copied into arrayList, which is also the jsonBody
     * position the next load-more starts from.
     */
    private int index=8;

    private TextView next_page,prev_page;
    private Spinner page_spinner;
    private LinearLayout page_linear;
    private LinearLayout allno_linear;

    private MyListOkhttp ok;
    private SettingUtils set;

    private final String URL= Okhttp.getMyFollowturl();

    //    Handler消息类型
    private final int listAdapterMsg=0;
    private final int refreshMsg=1;

    private SwipeRefreshLayout swipe_refresh_layout;

    /**
     * Built on the main thread with the default constructor, so these cases run where views and
     * arrayList may be touched. listAdapterMsg does the first-time wiring and carries the page's
     * row count in obj; refreshMsg only redraws.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case listAdapterMsg:
                    OutMsgUtils.outputMsg("msg"+(int)msg.obj);
                    if((int)msg.obj>=1){
                        allno_linear.setVisibility(View.GONE);
                    }else {
                        allno_linear.setVisibility(View.VISIBLE);
                    }
                    // Listeners and adapter are attached here, not in initView, because the
                    // adapter exists only once the first background fetch has built it.
                    listView.setOnILoadListener(new listLoad());
                    listView.setAdapter(baseAdapter);
                    listView.setOnItemClickListener(new itemListener());
                    listView.setOnItemLongClickListener(new itemListener());
                    MyLoadingDialog.closeDialog(dialog);
                    page();
                    break;
                case refreshMsg:
                    // Checked against arrayList, which by now holds the rows posted by
                    // refreshData, not against the full page in jsonBody.
                    if(arrayList.size()>=1){
                        allno_linear.setVisibility(View.GONE);
                    }else {
                        allno_linear.setVisibility(View.VISIBLE);
                    }
                    baseAdapter.notifyDataSetChanged();
                    MyLoadingDialog.closeDialog(dialog);
                    // Only a pull-to-refresh starts this spinner, so button and spinner reloads
                    // skip this step.
                    if(swipe_refresh_layout.isRefreshing()){
                        swipe_refresh_layout.setRefreshing(false);
                    }
                    page();
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_fragment);
        context=this;
        // This first dialog covers the initial load and is closed by whichever handler case runs
        // first.
        dialog=MyLoadingDialog.createLoadingDialog(context,"加载中...");

        set=new SettingUtils(context);
        // ok both performs the page fetches and remembers the current page number that page(),
        // onRefresh and the pager buttons read back.
        ok=new MyListOkhttp(context,URL);
        initView();

    }

    /**
     * Called only from background threads. It fetches the given page for the stored user id and
     * updates jsonBody, pageAllNum and ok's page number; a JSONException at any step returns early
     * and leaves arrayList unchanged.
     */
    private void refreshData(int page){
        try {
            JSONObject jsonObject=new JSONObject();
            jsonObject.put("userid",set.getMyData_userid());
            jsonObject.put("page",page);
            jsonBody = ok.getMyNewsList(jsonObject);
            pageAllNum=ok.getPageAllNum(jsonObject);
            ok.setPageNum(page);

            ArrayList<JSONObject> rows = new ArrayList<>();
            index=8;

            // index restarts at 8 for each page and is lowered to fit a shorter page.
            if(index>jsonBody.length()){
                index=jsonBody.length();
            }
            // For a 5-row page index ends at 5 and all five rows are copied; for a 20-row page
            // only rows 0 to 7 are.
            for(int i=0;i<index;i++){
                // Each row is re-parsed from its text, so arrayList holds its own JSONObject
                // instances rather than the ones inside jsonBody.
                rows.add(new JSONObject(jsonBody.get(i).toString()));
            }
            OutMsgUtils.outputMsg(rows);
            // arrayList is changed only on the main thread; this post is queued before the
            // messages the caller sends afterwards, so the handler already sees the new rows.
            handler.post(() -> { arrayList.clear(); arrayList.addAll(rows); });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initView(){

        MyBarView barView=(MyBarView)findViewById(R.id.mybar);
        barView.setMyCenterTitle(R.string.my_follow);
        setSupportActionBar(barView);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        swipe_refresh_layout= (SwipeRefreshLayout)findViewById(R.id.swipe_refresh_layout);
        swipe_refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Until the first fetch has created the adapter there is nothing to redraw, so the
                // pull is cancelled at once.
                if(baseAdapter==null){
                    swipe_refresh_layout.setRefreshing(false);
                    return;
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Reloads the page currently shown, resetting the list to its first eight
                        // rows.
                        refreshData(ok.getPageNum());
                        handler.sendEmptyMessage(refreshMsg);
                    }
                }).start();
            }
        });

        allno_linear=(LinearLayout) findViewById(R.id.allno_linear);
        listView=(MyListView)findViewById(R.id.artlist_list);

        page_linear=(LinearLayout)findViewById(R.id.list_linear);
        View viewPgae=LayoutInflater.from(context).inflate(R.layout.activity_list_page,null);
        // The pager row lives inside page_linear, whose visibility isScroll toggles once every row
        // of the page is on screen.
        page_linear.addView(viewPgae);
        prev_page=(TextView)viewPgae.findViewById(R.id.prev_page);
        next_page=(TextView)viewPgae.findViewById(R.id.next_page);
        page_spinner=(Spinner)viewPgae.findViewById(R.id.page_spinner);

        listThread(1);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                // The toolbar's up arrow closes this screen.
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void listThread(final int pageNum){
        new Thread(new Runnable() {
            @Override
            public void run() {
                refreshData(pageNum);
                OutMsgUtils.outputMsg(arrayList);
                if(arrayList!=null){
                    // The adapter is built on this background thread and reaches the list only
                    // when listAdapterMsg is handled.
                    baseAdapter=new MyFollowAdapter(context,arrayList,new MyListener());
                    OutMsgUtils.sendMsg(handler,listAdapterMsg,jsonBody.length());
                }
                // Sending refreshMsg after listAdapterMsg makes the handler also run
                // notifyDataSetChanged and page() once the adapter is in place.
                handler.sendEmptyMessage(refreshMsg);
            }
        }).start();
    }

    private class MyListener extends MyFollowAdapter.MyClickListener{

        @Override
        public void myOnClick(int position, View v) {

        }
    }

    //自定义接口实现加载数据效果
    private class listLoad implements MyListView.ILoadListener{

        /**
         * Waits one second, then appends the next eight rows of jsonBody from position index, or
         * just ends the loading state when index already equals the page length.
         */
        @Override
        public void loadData() {
            Handler handler=new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int num=jsonBody.length();
                    int addNum=8;
                    if(index==num){
                        listView.loadFinish();
                    }else {
                        try {
                            // JSONArray.get throws JSONException past the end, so a short final
                            // batch adds its remaining rows and then lands in the catch.
                            for(int i=index;i<index+addNum;i++){
                                arrayList.add(new JSONObject(jsonBody.get(i).toString()));
                            }
                            baseAdapter.notifyDataSetChanged();
                            listView.loadFinish();
                        } catch (JSONException e) {
                            try {
                                // Example with 13 rows and index 8: the first loop adds rows 8 to
                                // 12 before get(13) throws; here the bound is 8-8+5%8=5, so
                                // nothing more is added, index becomes 5 and then 5+8=13, equal to
                                // the length.
                                for(int i=index;i<index-addNum+(num-index)%addNum;i++){
                                    arrayList.add(new JSONObject(jsonBody.get(i).toString()));
                                }
                                index=index-addNum+(num-index)%addNum;
                                baseAdapter.notifyDataSetChanged();
                                listView.loadLastData(page_linear);
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        }
                        // After a full batch, e.g. index 8 on a 16-row page, this reaches 16, so
                        // the next call only finishes loading.
                        index=index+addNum;
                    }
                }
            },1000);
        }

        @Override
        public void isScroll(int lastVisibleItem) {
            // The pager shows only when all rows are loaded and the last visible position is past
            // the final data row.
            if(index==jsonBody.length()){
                if(lastVisibleItem>jsonBody.length()-1){
                    page_linear.setVisibility(View.VISIBLE);
                }else {
                    page_linear.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Rebuilds the pager from ok's page number and pageAllNum after every load, which also
     * re-enables buttons that a tap disabled.
     */
    private void page(){
        int page=ok.getPageNum();
        int pageAll=pageAllNum;
        // On page 3 of 3, previous is enabled in the theme colour while next is greyed and
        // unclickable.
        if(page<=1){
            prev_page.setClickable(false);
            prev_page.setTextColor(getResources().getColor(R.color.colorLight_font));
        }else {
            prev_page.setClickable(true);
            prev_page.setTextColor(getResources().getColor(R.color.colorThemeblue));
            prev_page.setOnClickListener(new pageClick());
        }

        if(page>=pageAll){
            next_page.setClickable(false);
            next_page.setTextColor(getResources().getColor(R.color.colorLight_font));
        }else {
            next_page.setClickable(true);
            next_page.setTextColor(getResources().getColor(R.color.colorThemeblue));
            next_page.setOnClickListener(new pageClick());
        }

        ArrayList<String>list=new ArrayList<String>();
        // Spinner position p stands for page p+1.
        for(int i=1;i<=pageAllNum;i++){
            String str=String.valueOf(i);
            list.add("第"+str+"页");
        }
        ArrayAdapter<String>adapter=new ArrayAdapter<String>(context, R.layout.support_simple_spinner_dropdown_item,list);
        adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        page_spinner.setAdapter(adapter);
        page_spinner.setSelection((ok.getPageNum()-1),false);
        // The listener is set after restoring the selection, and onItemSelected ignores the
        // current page's position, so this does not start another fetch.
        page_spinner.setOnItemSelectedListener(new pageClick());

    }

    private class pageClick implements View.OnClickListener, AdapterView.OnItemSelectedListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.next_page:
                    // Disabled until page() runs after the load, so a second tap cannot start a
                    // parallel fetch.
                    next_page.setClickable(false);
                    // Replacing the dialog field makes refreshMsg close this new dialog.
                    dialog=MyLoadingDialog.createLoadingDialog(context,"加载中");
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            refreshData(ok.getPageNum()+1);
                            handler.sendEmptyMessage(refreshMsg);
                        }
                    }).start();
                    break;
                case R.id.prev_page:
                    prev_page.setClickable(false);
                    dialog=MyLoadingDialog.createLoadingDialog(context,"加载中");
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            refreshData(ok.getPageNum()-1);
                            handler.sendEmptyMessage(refreshMsg);
                        }
                    }).start();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            // On page 3 the spinner sits at position 2; choosing position 4 loads page 5, while a
            // callback at position 2 does nothing.
            if(i!=ok.getPageNum()-1){
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // 下拉项位置从0开始，页码从1开始
                        refreshData(i+1);
                        handler.sendEmptyMessage(refreshMsg);
                    }
                }).start();
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    }

    private class itemListener implements AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener{

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            try {
                Intent intent=new Intent();
                // Position i indexes jsonBody directly, which matches because arrayList holds
                // jsonBody's rows in the same order from 0; the row's xid travels under the extra
                // key userid.
                String id=new JSONObject(jsonBody.get(i).toString()).get("xid").toString();
                intent.putExtra("userid",id);
                intent.setClass(context, TaDataActivity.class);
                startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @Override
        public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Returning true consumes the long press so it is not also delivered as a click.
            return true;
        }
    }
}
