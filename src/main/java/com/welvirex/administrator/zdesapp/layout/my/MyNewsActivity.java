/*
 * Shows a paged news list for the user id kept in SettingUtils. Every load runs refreshData on a
 * worker thread, which fetches one page through MyListOkhttp and swaps its first 12 rows into
 * arrayList on the main thread. A handler message then either installs the adapter (first load) or
 * notifies it (later loads), closes the loading dialog and rebuilds the pager in page(). Scrolling
 * to the end appends 8 more rows from the already fetched page via listLoad. The prev and next
 * buttons, the spinner and pull-to-refresh re-run refreshData with another page number, and ok
 * stores the current page number for all of these paths.
 */
package com.welvirex.administrator.zdesapp.layout.my;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.appcompat.app.AppCompatActivity;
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
import com.welvirex.administrator.zdesapp.adapter.MyNewsAdapter;
import com.welvirex.administrator.zdesapp.ZLang.ZIntent;
import com.welvirex.administrator.zdesapp.layout.article.ArticleDetailsActivity;
import com.welvirex.administrator.zdesapp.layout.ta.TaDataActivity;
import com.welvirex.administrator.zdesapp.okHttp.MyListOkhttp;
import com.welvirex.administrator.zdesapp.okHttp.Okhttp;
import com.welvirex.administrator.zdesapp.utils.SharedPreferences.SettingUtils;
import com.welvirex.administrator.zdesapp.utils.myView.MyBarView;
import com.welvirex.administrator.zdesapp.utils.myView.MyListView;
import com.welvirex.administrator.zdesapp.utils.myView.MyLoadingDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyNewsActivity extends AppCompatActivity {

    private Context context;
    private MyListView listView;
    private BaseAdapter baseAdapter;
    private TextView prev_page, next_page;
    private Spinner page_spinner;
    /**
     * Rows the adapter displays: a prefix of jsonArray, first 12 rows, then growing by 8 per
     * scroll load; changed only on the main thread.
     */
    private ArrayList<JSONObject> arrayList = new ArrayList<>();
    /**
     * Every row of the current page as returned by the server; arrayList is filled from here, and
     * MyListener indexes it directly by list position.
     */
    private JSONArray jsonArray = new JSONArray();
    private LinearLayout page_linear, allno_linear;
    private SettingUtils set;
    private Dialog dialog;
    private SwipeRefreshLayout swipe_refresh_layout;

    /**
     * Message codes for handler: listAdapterMsg installs a new adapter, refresh only notifies the
     * existing one; pageMsg is not handled.
     */
    private final int listAdapterMsg = 0x0;
    private final int refresh = 0x1;
    private final int pageMsg = 0x2;
    private final String URL = Okhttp.getMyNewUrl();
    /**
     * pageAllNum is the server's total page count; index is how many rows of jsonArray are already
     * in arrayList.
     */
    private int pageAllNum = 1, index = 12;
    private MyListOkhttp ok;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_fragment);
        context = this;
        dialog = MyLoadingDialog.createLoadingDialog(context, "加载中...");
        set = new SettingUtils(context);
        // ok both performs the requests and stores the current page number read by page(), the
        // refresh listener and the pager clicks.
        ok = new MyListOkhttp(context, URL);
        initView();
    }

    /**
     * 通过json获取list,重构list
     *
     * @param page 第几页
     */
    private void refreshData(int page) {
        try {
            // The request body carries the user id and the 1-based page number; the same object is
            // sent for both the rows and the page count.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userid", set.getMyData_userid());
            jsonObject.put("page", page);
            jsonArray = ok.getMyNewsList(jsonObject);
            pageAllNum = ok.getPageAllNum(jsonObject);
            ArrayList<JSONObject> rows = new ArrayList<>();
            // Starts each page with at most 12 rows; a page of 5 rows gives index 5, so a later
            // scroll load finds index == length and shows the pager instead of loading more.
            index = 12;
            if (index > jsonArray.length()) index = jsonArray.length();
            for (int i = 0; i < index; i++) {
                rows.add(new JSONObject(jsonArray.get(i).toString()));
            }
            ok.setPageNum(page);
            // The list is swapped on the main thread because the adapter reads it there; since
            // this post is queued before the caller's sendEmptyMessage, the swap always runs
            // before the handler notifies or installs the adapter.
            handler.post(() -> { arrayList.clear(); arrayList.addAll(rows); });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        //setting toolbar
        MyBarView barView = (MyBarView) findViewById(R.id.mybar);
        barView.setMyCenterTitle(R.string.my_news);
        setSupportActionBar(barView);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        //swipe_refresh_layout
        swipe_refresh_layout = (SwipeRefreshLayout)findViewById(R.id.swipe_refresh_layout);
        swipe_refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Before the first load finishes there is no adapter to notify, so a pull does
                // nothing but stop the spinner.
                if (baseAdapter != null) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Reloads the page that is already shown.
                            refreshData(ok.getPageNum());
                            handler.sendEmptyMessage(refresh);
                        }
                    }).start();
                }
                // Stops the spinner after a fixed 1.2 seconds, whether or not the reload has
                // finished.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 更新完后调用该方法结束刷新
                        swipe_refresh_layout.setRefreshing(false);
                    }
                }, 1200);
            }
        });
        //init many view
        allno_linear = (LinearLayout) findViewById(R.id.allno_linear);
        listView = (MyListView) findViewById(R.id.artlist_list);
        page_linear = (LinearLayout) findViewById(R.id.list_linear);
        // The pager (prev, spinner, next) is inflated into list_linear, which listLoad also passes
        // to the list view as its last-data footer.
        View viewPgae = LayoutInflater.from(context).inflate(R.layout.activity_list_page, null);
        page_linear.addView(viewPgae);
        prev_page = (TextView) viewPgae.findViewById(R.id.prev_page);
        next_page = (TextView) viewPgae.findViewById(R.id.next_page);
        page_spinner = (Spinner) viewPgae.findViewById(R.id.page_spinner);
        //data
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


    //Thread
    private void listThread(final int pageNum) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                refreshData(pageNum);
                if (arrayList != null) {
                    // The adapter keeps a reference to arrayList, so later swaps and appends show
                    // up after notifyDataSetChanged without creating a new adapter.
                    baseAdapter = new MyNewsAdapter(context, arrayList, new MyListener());
                    handler.sendEmptyMessage(listAdapterMsg);
                }
            }
        }).start();
    }

    //listener
    private class MyListener extends MyNewsAdapter.MyClickListener {
        @Override
        public void myOnClick(int position, View v) {
            try {
                // position is used as an index into jsonArray, which matches because arrayList
                // always holds jsonArray's rows from 0 in order.
                String aid = new JSONObject(jsonArray.get(position).toString()).get("aid").toString();
                Intent intent = new Intent();
                intent.putExtra(ZIntent.Key.ARTICLE_ID, aid);
                intent.setClass(context, ArticleDetailsActivity.class);
                context.startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    //Handler
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case listAdapterMsg:
                    // With zero pages the empty-state layout is shown; with one or more it is
                    // hidden.
                    if (pageAllNum >= 1) {
                        allno_linear.setVisibility(View.GONE);
                    } else {
                        allno_linear.setVisibility(View.VISIBLE);
                    }
                    listView.setOnILoadListener(new MyNewsActivity.listLoad());
                    listView.setAdapter(baseAdapter);
                    MyLoadingDialog.closeDialog(dialog);
                    listView.setOnItemClickListener(new MyNewsActivity.itemClick());
                    listView.setOnItemLongClickListener(new MyNewsActivity.itemClick());
                    page();
                    break;
                case refresh:
                    // Only used after baseAdapter has been created by the first listAdapterMsg.
                    baseAdapter.notifyDataSetChanged();
                    MyLoadingDialog.closeDialog(dialog);
                    page();
                    break;
            }
        }
    };

    //load
    private class listLoad implements MyListView.ILoadListener {

        @Override
        public void loadData() {
            // Delays each append by 2 seconds.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int num = jsonArray.length();
                    int addNum = 8;
                    // All rows of this page are shown, so the list shows its last-data footer
                    // instead of loading.
                    if (index == num) {
                        listView.loadLastData(page_linear);
                    } else {
                        try {
                            // org.json throws JSONException when i reaches num, so a short last
                            // batch ends in the catch with the rows before num already added.
                            for (int i = index; i < index + addNum; i++) {
                                arrayList.add(new JSONObject(jsonArray.get(i).toString()));
                            }
                            baseAdapter.notifyDataSetChanged();
                            listView.loadFinish();
                        } catch (JSONException e) {
                            try {
                                // Traced with index 12 and num 17: the first loop adds rows 12 to
                                // 16, this bound is 12 - 8 + 5 % 8 = 9, so no rows are added here;
                                // index becomes 9, then 17 below, equal to num.
                                for (int i = index; i < index - addNum + (num - index) % addNum; i++) {
                                    arrayList.add(new JSONObject(jsonArray.get(i).toString()));
                                }
                                index = index - addNum + (num - index) % addNum;
                                baseAdapter.notifyDataSetChanged();
                                listView.loadLastData(page_linear);
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        }
                        // Runs after both a full batch and a short one; after a full batch, e.g.
                        // index 12 and num 40, it gives 20.
                        index = index + addNum;
                    }
                }
            }, 2000);
        }

        @Override
        public void isScroll(int lastVisibleItem) {
            // The pager only appears once every row of the page is in the list and the last
            // visible position is past the final row.
            if (index == jsonArray.length()) {
                if (lastVisibleItem > jsonArray.length() - 1) {
                    page_linear.setVisibility(View.VISIBLE);
                } else {
                    page_linear.setVisibility(View.GONE);
                }
            }

        }
    }

    //pageClick
    private void page() {
        int page = ok.getPageNum();
        int pageAll = pageAllNum;
        // Page 1 disables prev and greys it; pages above 1 turn it blue and attach a click
        // listener.
        if (page <= 1) {
            prev_page.setClickable(false);
            prev_page.setTextColor(getResources().getColor(R.color.colorLight_font));
        } else {
            next_page.setClickable(true);
            prev_page.setTextColor(getResources().getColor(R.color.colorThemeblue));
            prev_page.setOnClickListener(new pageClick());
        }
        // The last page (or beyond it, e.g. pageAll 0) disables next.
        if (page >= pageAll) {
            next_page.setClickable(false);
            next_page.setTextColor(getResources().getColor(R.color.colorLight_font));
        } else {
            next_page.setClickable(true);
            next_page.setTextColor(getResources().getColor(R.color.colorThemeblue));
            next_page.setOnClickListener(new pageClick());
        }

        ArrayList<String> list = new ArrayList<>();
        // One spinner entry per page, labelled 第n页 for n from 1 to pageAllNum.
        for (int i = 1; i <= pageAllNum; i++) {
            String str = String.valueOf(i);
            list.add("第" + str + "页");
        }
        ArrayAdapter adapter = new ArrayAdapter<String>(context, R.layout.support_simple_spinner_dropdown_item, list);
        adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        page_spinner.setAdapter(adapter);
        // Spinner position is page minus one; passing false skips the selection animation.
        page_spinner.setSelection(ok.getPageNum() - 1, false);
        // The listener is attached after setSelection, and onItemSelected ignores the current
        // page, so rebuilding the pager does not start another load.
        page_spinner.setOnItemSelectedListener(new pageClick());

    }

    private class pageClick implements View.OnClickListener, Spinner.OnItemSelectedListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.prev_page:
                    // The button stays unclickable while the page loads; page() re-enables it from
                    // the refresh message if the new page allows it.
                    prev_page.setClickable(false);
                    // The new dialog replaces the field, so the refresh message closes this
                    // dialog.
                    dialog = MyLoadingDialog.createLoadingDialog(context, "加载中");
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            refreshData(ok.getPageNum() - 1);
                            handler.sendEmptyMessage(refresh);
                        }
                    }).start();
                    break;
                case R.id.next_page:
                    next_page.setClickable(false);
                    dialog = MyLoadingDialog.createLoadingDialog(context, "加载中");
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            refreshData(ok.getPageNum() + 1);
                            handler.sendEmptyMessage(refresh);
                        }
                    }).start();
                    break;
            }
        }

        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, final int i, long l) {
            // Loads only when the user picks a page other than the current one, e.g. position 2 on
            // page 1 loads page 3.
            if (i != ok.getPageNum() - 1) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // spinner positions start at 0, pages at 1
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

    //listener
    private class itemClick implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            try {
                Intent intent = new Intent();
                // Opens the profile of the row's fid, passed to TaDataActivity under the userid
                // key.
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
            // Returning true consumes the long press, so it does nothing and no click follows.
            return true;
        }
    }

}
