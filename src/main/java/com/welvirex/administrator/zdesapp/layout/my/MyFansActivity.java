/*
 * Shows the signed-in user's fans as a paged list fetched from a server, with pull-to-refresh, a
 * delayed "load more" inside a page, and prev/next buttons plus a spinner for moving between
 * pages. Each fetch runs in refreshData on a worker thread, which refills the shared arrayList and
 * then messages the UI handler. The handler's refresh case updates the empty view, the adapter,
 * the loading indicators and the pager through page(). listThread does the first load and builds
 * the adapter, which the listAdapterMsg case attaches. The current page number is stored in ok
 * between calls, and index and listLength track how much of the fetched page is on screen.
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

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.adapter.MyFollowAdapter;
import com.welvirex.administrator.zdesapp.layout.ta.TaDataActivity;
import com.welvirex.administrator.zdesapp.okHttp.MyListOkhttp;
import com.welvirex.administrator.zdesapp.okHttp.MyOkhttp;
import com.welvirex.administrator.zdesapp.okHttp.Okhttp;
import com.welvirex.administrator.zdesapp.utils.SharedPreferences.SettingUtils;
import com.welvirex.administrator.zdesapp.utils.myView.MyBarView;
import com.welvirex.administrator.zdesapp.utils.myView.MyListView;
import com.welvirex.administrator.zdesapp.utils.myView.MyLoadingDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFansActivity extends AppCompatActivity {
    private Context context;
    private Handler handler;
    private MyListView listView;
    private Dialog dialog;
    private SwipeRefreshLayout swipe_refresh_layout;
    private LinearLayout page_linear, allno_linear;
    private Spinner page_spinner;
    private TextView prev_page, next_page;
    private JSONArray jsonArray;
    /**
     * Backing list of the adapter; the same instance is cleared and refilled rather than replaced,
     * so notifyDataSetChanged picks up each new page.
     */
    private ArrayList<JSONObject> arrayList=new ArrayList<>();
    private BaseAdapter baseAdapter;
    /**
     * pageAllNum is the server's page count, listLength the number of rows fetched for the current
     * page, and index how many of those rows are in arrayList.
     */
    private int pageAllNum=1,index=10,listLength=0;
    private SettingUtils set;

    /**
     * Values of Message.what understood by the handler below.
     */
    private final int listAdapterMsg=0,refresh=4,pageMsg=3;
    private MyListOkhttp ok;
    private final String URL=Okhttp.getMyFansUrl();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_fragment);
        context=this;
        // This dialog covers the first load and is closed by either handler case or by the fetch's
        // error path.
        dialog= MyLoadingDialog.createLoadingDialog(context,"加载中...");
        set=new SettingUtils(context);
        ok=new MyListOkhttp(context,URL);
        // Created in onCreate on the main thread, so handleMessage and every Runnable posted here
        // run on the UI thread, where views may be touched.
        handler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Sent once, by listThread, to attach the adapter and list listeners; later
                    // loads only use the refresh case.
                    case listAdapterMsg:
                        listView.setOnILoadListener(new listLoad());
                        listView.setAdapter(baseAdapter);
                        listView.setOnItemClickListener(new itemListener());
                        MyLoadingDialog.closeDialog(dialog);
                        page();
                        break;
                    case refresh:
                        // allno_linear is the empty-state panel, shown when the fetched page has
                        // no rows.
                        if(listLength>=1){
                            allno_linear.setVisibility(View.GONE);
                        }else{
                            allno_linear.setVisibility(View.VISIBLE);
                        }
                        baseAdapter.notifyDataSetChanged();
                        MyLoadingDialog.closeDialog(dialog);
                        // Stops the pull-to-refresh spinner if the reload came from a swipe.
                        if(swipe_refresh_layout.isRefreshing()){
                            swipe_refresh_layout.setRefreshing(false);
                        }
                        page();
                        break;
                }
            }
        };
        initView();
    }
    /**
     * Fetches one page off the UI thread, then refills arrayList on the UI thread with that page's
     * first index items. On JSONException the loading indicators are cleared on the UI thread.
     */
    private void refreshData(final int page) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject=new JSONObject();
                    jsonObject.put("userid",set.getMyData_userid());
                    jsonObject.put("page",page);
                    // Both calls send the same userid and page request; jsonArray and pageAllNum
                    // are written here on the worker thread and read later on the UI thread.
                    jsonArray=ok.getMyNewsList(jsonObject);
                    pageAllNum=ok.getPageAllNum(jsonObject);
                    listLength=jsonArray.length();
                    final ArrayList<JSONObject> rows=new ArrayList<>();
                    // Each page first shows at most 10 rows; if listLength is 4, index drops to 4
                    // and the loop copies 4 rows.
                    index=10;
                    if(index>listLength){
                        index=listLength;
                    }
                    for (int i = 0; i <index; i++) {
                        rows.add(new JSONObject((jsonArray.get(i)).toString()));
                    }
                    // The page number is stored only after the fetch parsed without error, so a
                    // failure keeps the previous page as current.
                    ok.setPageNum(page);
                    // The list is swapped on the UI thread; this Runnable is queued before the
                    // refresh message on the same looper, so it runs before notifyDataSetChanged.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            arrayList.clear();
                            arrayList.addAll(rows);
                        }
                    });
                    handler.sendEmptyMessage(refresh);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // On a parse failure the indicators are cleared and page() rebuilds the pager,
                    // so any button disabled by a tap becomes usable again.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            MyLoadingDialog.closeDialog(dialog);
                            swipe_refresh_layout.setRefreshing(false);
                            page();
                        }
                    });
                }
            }
        }).start();
    }
    private void initView() {
        MyBarView barView= (MyBarView) findViewById(R.id.mybar);
        barView.setMyCenterTitle(R.string.my_fans);
        // Setting the toolbar as the action bar routes its home arrow to onOptionsItemSelected.
        setSupportActionBar(barView);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        swipe_refresh_layout= (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipe_refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reloads the page that is currently shown.
                refreshData(ok.getPageNum());
            }
        });

        allno_linear= (LinearLayout) findViewById(R.id.allno_linear);

        listView= (MyListView) findViewById(R.id.artlist_list);
        page_linear= (LinearLayout)findViewById(R.id.list_linear);

        // The pager row is inflated without a parent and then added to page_linear, which isScroll
        // shows or hides.
        View viewPgae= LayoutInflater.from(context).inflate(R.layout.activity_list_page,null);

        page_linear.addView(viewPgae);
        prev_page= (TextView) viewPgae.findViewById(R.id.prev_page);
        next_page= (TextView) viewPgae.findViewById(R.id.next_page);
        page_spinner= (Spinner) viewPgae.findViewById(R.id.page_spinner);
        // First load always starts at page 1.
        listThread(1);

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    private void listThread(final int pageNum){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // refreshData returns as soon as its own thread starts, so the adapter is built
                // around the same arrayList instance that the fetch fills later.
                refreshData(pageNum);
                if(arrayList!=null){
                    baseAdapter=new MyFollowAdapter(context, arrayList,new MyListener());
                    handler.sendEmptyMessage(listAdapterMsg);
                }
            }
        }).start();
    }
    private class MyListener extends MyFollowAdapter.MyClickListener{
        @Override
        public void myOnClick(int position, View v) {
            try {
                // The uid of the tapped row names the user to unfollow.
                final String userid=arrayList.get(position).get("uid").toString();
                new MaterialDialog.Builder(context)
                        .content("确定取消关注？")
                        .positiveText(R.string.agree)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The unfollow request runs off the UI thread; only on
                                        // success is the current page fetched again, so the
                                        // removed user drops out of the list.
                                        Boolean s=new MyOkhttp(context).UnFollowOkHttp(userid);
                                        if(s){
                                            refreshData(ok.getPageNum());
                                            handler.sendEmptyMessage(refresh);
                                        }
                                    }
                                }).start();
                            }
                        })
                        .negativeText(R.string.disagree)
                        .show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Appends rows of the already-fetched jsonArray in batches of 8, one second after the list
     * asks for more.
     */
    private class listLoad implements MyListView.ILoadListener{
        @Override
        public void loadData() {
            final Handler handler=new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    final int addNum=8;
                    // When every fetched row is already shown, only the list's loading state is
                    // ended.
                    if(index==listLength){
                        listView.loadFinish();
                    }else{
                        try{
                            // A full batch copies rows index to index+7; for example index 10 with
                            // listLength 30 adds rows 10 to 17.
                            for (int i = index; i <index+addNum; i++) {
                                arrayList.add(new JSONObject((jsonArray.get(i)).toString()));
                            }
                            baseAdapter.notifyDataSetChanged();
                            listView.loadFinish();
                        }catch (JSONException e){
                            // Reached when jsonArray.get runs past the end. Example: listLength
                            // 15, index 10; rows 10 to 14 are added before get(15) throws, the
                            // bound 10-8+5%8 is 7 so this loop adds nothing, index becomes 7, then
                            // 7+8 gives 15, equal to listLength.
                            try {
                                for (int i = index; i <index-addNum+(listLength-index)%addNum ; i++) {
                                    arrayList.add(new JSONObject((jsonArray.get(i)).toString()));
                                }
                                index=index-addNum+(listLength-index)%addNum;
                                baseAdapter.notifyDataSetChanged();
                                listView.loadLastData(page_linear);
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        }
                        // Moves index past the batch just added, e.g. 10 to 18.
                        index=index+addNum;
                    }
                }
            },1000);
        }

        @Override
        public void isScroll(int lastVisibleItem) {
            // Only after every fetched row is shown does scrolling past the last row reveal the
            // pager, and scrolling back hides it.
            if(index==jsonArray.length()) {
                if (lastVisibleItem > jsonArray.length() - 1) {
                    page_linear.setVisibility(View.VISIBLE);
                } else {
                    page_linear.setVisibility(View.GONE);
                }
            }
        }
    }
    private class itemListener implements AdapterView.OnItemClickListener{
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            try {
                Intent intent=new Intent();
                // The row's uid is handed to TaDataActivity under the key "userid".
                String id=arrayList.get(i).get("uid").toString();
                intent.putExtra("userid",id);
                intent.setClass(context,TaDataActivity.class);
                startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    //page
    private class pageClick implements View.OnClickListener,AdapterView.OnItemSelectedListener{
        @Override
        public void onClick(View view) {
            // Each button disables itself so repeated taps do not start several fetches; page()
            // re-enables it after the load. A new loading dialog is created before the adjacent
            // page is fetched.
            switch (view.getId()){
                case R.id.prev_page:
                    prev_page.setClickable(false);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            dialog= MyLoadingDialog.createLoadingDialog(context,"加载中");
                            refreshData(ok.getPageNum()-1);
                        }
                    });
                    break;
                case R.id.next_page:
                    next_page.setClickable(false);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            dialog= MyLoadingDialog.createLoadingDialog(context,"加载中");
                            refreshData(ok.getPageNum()+1);
                        }
                    });
                    break;
            }
        }
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, final int i, long l) {
            // Skips the position of the page already shown, e.g. page 3 is position 2, so
            // re-selecting it does not fetch again.
            if( i!= ok.getPageNum()-1) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // spinner positions are 0-based, pages are 1-based
                        refreshData(i+1);
                    }
                });
            }
        }
        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    }
    /**
     * Rebuilds the pager from the stored page number and pageAllNum; e.g. page 1 of 3 greys out
     * and disables prev, while next is active.
     */
    private void page(){
        int page=ok.getPageNum();
        int pageAll=pageAllNum;
        if (page<=1){
            prev_page.setClickable(false);
            prev_page.setTextColor(getResources().getColor(R.color.colorLight_font));
        }else{
            next_page.setClickable(true);
            prev_page.setTextColor(getResources().getColor(R.color.colorThemeblue));
            prev_page.setOnClickListener(new pageClick());
        }

        // On the last page, or when pageAllNum is not above the current page, next is greyed out
        // and disabled.
        if(page>=pageAll){
            next_page.setClickable(false);
            next_page.setTextColor(getResources().getColor(R.color.colorLight_font));
        }else{
            next_page.setClickable(true);
            next_page.setTextColor(getResources().getColor(R.color.colorThemeblue));
            next_page.setOnClickListener(new pageClick());
        }


        ArrayList<String> list=new ArrayList<>();
        // One label per page, numbered from 1 to pageAllNum; with pageAllNum 0 the spinner gets no
        // entries.
        for (int i = 1; i <=pageAllNum ; i++) {
            String str=String.valueOf(i);
            list.add("第"+str+"页");
        }
        ArrayAdapter adapter=new ArrayAdapter(context,R.layout.support_simple_spinner_dropdown_item,list);
        adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        page_spinner.setAdapter(adapter);
        // Selects the current page's position before the listener is attached; onItemSelected
        // ignores that position if it fires.
        page_spinner.setSelection(ok.getPageNum()-1,false);
        page_spinner.setOnItemSelectedListener(new pageClick());
    }
}
