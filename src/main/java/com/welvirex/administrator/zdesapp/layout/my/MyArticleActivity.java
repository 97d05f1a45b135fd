/*
 * Lists the signed-in user's articles one server page at a time, and lets the user swipe to
 * reload, step or jump between pages, tap an article to open it, and long-press to edit or delete
 * it. Every load runs refreshData on a new worker thread, which fetches the whole page into
 * jsonArray and posts its first eight rows into arrayList on the main thread. A handler message
 * follows: 0 binds the adapter and listeners on the first load, and 4 refreshes the existing
 * adapter. Scrolling to the end then appends further rows from jsonArray eight at a time, tracked
 * by index, and the pager bar appears once the page is fully listed.
 */
package com.welvirex.administrator.zdesapp.layout.my;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.NonNull;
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

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.adapter.MainArticleListAdapter;
import com.welvirex.administrator.zdesapp.ZLang.ZIntent;
import com.welvirex.administrator.zdesapp.layout.article.ArticleDetailsActivity;
import com.welvirex.administrator.zdesapp.layout.main.MainWriteActivity;
import com.welvirex.administrator.zdesapp.okHttp.MyListOkhttp;
import com.welvirex.administrator.zdesapp.okHttp.MyOkhttp;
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

public class MyArticleActivity extends AppCompatActivity {
    private Context context;
    /**
     * Stays null until the first worker load builds it; the swipe-refresh listener checks for
     * that.
     */
    private BaseAdapter baseAdapter;//定义适配
    /**
     * Rows the adapter currently shows; they are changed only on the main thread, either through
     * handler.post in refreshData or inside the load-more callback.
     */
    private ArrayList<JSONObject> arrayList = new ArrayList<>();
    private SwipeRefreshLayout swipe_refresh_layout;//下滑刷新
    private MyListView listView;//列表。
    /**
     * Whole current page as the server returned it; arrayList holds a prefix of these rows.
     */
    private JSONArray jsonArray = new JSONArray();
    private SettingUtils set;
    private TextView prev_page, next_page;//上一页，下一页需要修改颜色。
    private LinearLayout page_linear, allno_linear;//页码布局  ， 暂无消息
    private Spinner page_spinner;
    private Dialog dialog;
    /**
     * Page count reported by the server; page() uses it to bound the next button and to fill the
     * spinner.
     */
    private int pageAllNum = 1;
    private MyListOkhttp ok;//网络工具。
    /**
     * index counts the jsonArray rows already copied into arrayList; the other three are handler
     * message codes, and handleMessage acts on 0 and 4.
     */
    private int index = 8, listAdapterMsg = 0, refresh = 4, pageMsg = 3;//上拉加载初始索引值
    private final String URL = Okhttp.getMyArticleUrl();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_fragment);
        context = this;
        // This first dialog is closed by the handler once message 0 arrives.
        dialog = MyLoadingDialog.createLoadingDialog(context, "加载中...");
        set = new SettingUtils(context);
        // ok also keeps the current page number, which every refresh, page button and spinner
        // selection reads through getPageNum.
        ok = new MyListOkhttp(context, URL);
        initView();
    }

    //请求数据的方法
    private void refreshData(int page) {
        // Runs on worker threads because it makes network calls; a JSONException stops it early
        // without setting the page number or replacing the rows, yet callers still send their
        // handler message.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userid", set.getMyData_userid());
            jsonObject.put("page", page);
            jsonArray = ok.getMyAticleList(jsonObject);//获取网络列表数据
            pageAllNum = ok.getPageAllNum(jsonObject);//获取页面总数
            ArrayList<JSONObject> rows = new ArrayList<>();
            // Each new page restarts the load-more cursor: a 13-row page leaves index at 8, and a
            // 5-row page clamps it to 5 so the loop never reads past the array.
            index = 8;
            if (index > jsonArray.length()) {
                index = jsonArray.length();
            }
            for (int i = 0; i < index; i++) {
                // Each row is copied by re-parsing its text, so arrayList never shares objects
                // with jsonArray.
                rows.add(new JSONObject(jsonArray.get(i).toString()));
            }
            ok.setPageNum(page);
            // The swap is posted so the adapter's list only changes on the main thread; the
            // caller's sendEmptyMessage is queued after this post, so the handler redraws after
            // the new rows are in place.
            handler.post(() -> { arrayList.clear(); arrayList.addAll(rows); });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //初始化内容方法。
    private void initView() {
        MyBarView barView = (MyBarView) findViewById(R.id.mybar);
        barView.setMyCenterTitle(R.string.my_aticle);
        setSupportActionBar(barView);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);//往标题栏左加一个返回键
        getSupportActionBar().setHomeButtonEnabled(true);//使返回键可点击
        swipe_refresh_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipe_refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Before the first load has built the adapter there is nothing to refresh, so the
                // spinner is only stopped.
                if (baseAdapter == null) {
                    swipe_refresh_layout.setRefreshing(false);
                    return;
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Reloads the current page; message 4 then stops the spinner and updates
                        // the pager.
                        refreshData(ok.getPageNum());
                        handler.sendEmptyMessage(refresh);
                    }
                }).start();
            }
        });
        allno_linear = (LinearLayout) findViewById(R.id.allno_linear);
        listView = (MyListView) findViewById(R.id.artlist_list);
        page_linear = (LinearLayout) findViewById(R.id.list_linear);
        // The pager row comes from its own layout and is added to page_linear, whose visibility
        // isScroll later switches.
        View viewPgae = LayoutInflater.from(context).inflate(R.layout.activity_list_page, null);
        page_linear.addView(viewPgae);
        prev_page = (TextView) viewPgae.findViewById(R.id.prev_page);
        next_page = (TextView) viewPgae.findViewById(R.id.next_page);
        page_spinner = (Spinner) viewPgae.findViewById(R.id.page_spinner);
        // The first load requests page 1 and ends in handler message 0.
        listThread(1);//获取数据
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 消息处理器。
     */
    private Handler handler = new Handler() {
        // The Handler is created as a field while the activity is constructed on the main thread,
        // so these cases run there and may touch views.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // The empty-state layout shows only when the loaded page has no rows.
                    if (jsonArray.length() >= 1) {
                        allno_linear.setVisibility(View.GONE);
                    } else {
                        allno_linear.setVisibility(View.VISIBLE);
                    }
                    // Listeners are attached only here, after the first load, so load-more and
                    // clicks never run before baseAdapter exists.
                    listView.setOnILoadListener(new listLoad());
                    listView.setAdapter(baseAdapter);
                    MyLoadingDialog.closeDialog(dialog);
                    //点击监听
                    listView.setOnItemClickListener(new itemClick());
                    listView.setOnItemLongClickListener(new itemClick());
                    page(); //页面处理
                    break;
                case 4://下拉刷新
                    // Same adapter object as before; refreshData's post replaced the contents of
                    // arrayList in place.
                    baseAdapter.notifyDataSetChanged();
                    // Closes the dialog created by a page button before its load started.
                    MyLoadingDialog.closeDialog(dialog);
                    if (swipe_refresh_layout.isRefreshing()) {
                        swipe_refresh_layout.setRefreshing(false);
                    }
                    page();
                    break;
            }
        }
    };

    /**
     * 启动线程 请求数据的，
     * 首先加载数据，
     * 再请求数据。
     * 请求完数据后，
     * 发送message，更新页面
     */
    private void listThread(final int pageNum) {
        // The adapter is built on the worker after refreshData, around the field list that
        // refreshData's post fills, and message 0 then binds it on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //获取文章列表数据。
                refreshData(pageNum);
                if (arrayList != null) {
                    baseAdapter = new MainArticleListAdapter(context, arrayList);
                    handler.sendEmptyMessage(listAdapterMsg);
                }
            }
        }).start();
    }

    /**
     * 页码的相关操作 ，判断按钮是否可以点击
     */
    private void page() {
        // Called on the main thread after every load; it re-enables the buttons the click handler
        // disabled and rebuilds the spinner.
        int page = ok.getPageNum();
        int pageAll = pageAllNum;
        // For example, page 1 of 3 greys out prev and leaves next active, while page 3 of 3 greys
        // out next.
        if (page <= 1) { //如果在第一页上
            prev_page.setClickable(false);
            prev_page.setTextColor(getResources().getColor(R.color.colorLight_font));
        } else {
            next_page.setClickable(true);
            prev_page.setTextColor(getResources().getColor(R.color.colorThemeblue));
            prev_page.setOnClickListener(new pageClick());
        }
        if (page >= pageAll) { //如果在最后一页
            next_page.setClickable(false);
            next_page.setTextColor(getResources().getColor(R.color.colorLight_font));
        } else {
            next_page.setClickable(true);
            next_page.setTextColor(getResources().getColor(R.color.colorThemeblue));
            next_page.setOnClickListener(new pageClick());
        }
        ArrayList<String> list = new ArrayList<>();
        // Labels are 1-based, so spinner entry i-1 stands for page i; 3 pages give three entries.
        for (int i = 1; i <= pageAllNum; i++) {
            String str = String.valueOf(i);
            list.add("第" + str + "页");
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.support_simple_spinner_dropdown_item, list);
        adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        page_spinner.setAdapter(adapter);
        // Selects the current page without animation before the listener is set; onItemSelected
        // also ignores a position equal to the current page, so no reload follows.
        page_spinner.setSelection(ok.getPageNum() - 1, false); //设置当前显示页面。
        page_spinner.setOnItemSelectedListener(new pageClick());
    }

    /**
     * 翻页按钮的监听控制
     */
    private class pageClick implements View.OnClickListener, AdapterView.OnItemSelectedListener {
        /**
         * Each path here reloads on a worker thread and ends in message 4, which calls page()
         * again.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.next_page: //下一页
                    // Stays unclickable until page() runs after the load, so quick repeated taps
                    // start no second load.
                    next_page.setClickable(false);
                    // Runs on a worker thread; the dialog is created on the UI thread first.
                    dialog = MyLoadingDialog.createLoadingDialog(context, "加载中");
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The stored page number only advances if refreshData gets through and
                            // calls setPageNum.
                            refreshData(ok.getPageNum() + 1);
                            handler.sendEmptyMessage(refresh);
                        }
                    }).start();
                    break;
                case R.id.prev_page: //上一页
                    prev_page.setClickable(false);
                    dialog = MyLoadingDialog.createLoadingDialog(context, "加载中");
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            refreshData(ok.getPageNum() - 1);
                            handler.sendEmptyMessage(refresh);
                        }
                    }).start();
                    break;
            }
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
            // Spinner positions are 0-based: picking position 2 loads page 3, and reselecting the
            // current page does nothing.
            if (position != ok.getPageNum() - 1) { //如果下拉跳转的不是当前页面。
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        refreshData(position + 1);
                        handler.sendEmptyMessage(refresh);
                    }
                }).start();
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    /**
     * 上拉加载
     */
    private class listLoad implements MyListView.ILoadListener {
        /**
         * Called by MyListView once the list nears its end; the delayed runnable goes to the
         * looper of the calling thread.
         */
        @Override
        public void loadData() {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int num = jsonArray.length();
                    int addNum = 8;
                    // When every row of the page is already listed, the footer is only finished.
                    if (index == num) {
                        listView.loadFinish();
                    } else {
                        try {
                            // JSONArray.get throws JSONException past the last index, so a short
                            // remainder copies the rows that exist and then lands in the catch.
                            for (int i = index; i < (index + addNum); i++) { //每次增加8个数据
                                arrayList.add(new JSONObject(jsonArray.get(i).toString()));
                            }
                            baseAdapter.notifyDataSetChanged();
                            listView.loadFinish();
                        } catch (JSONException e) {
                            try {
                                //剩余数据不满8个时
                                for (int i = index; i < (index - addNum + (num - index) % (addNum)); i++) {
                                    arrayList.add(new JSONObject(jsonArray.get(i).toString()));
                                }
                                index = index - addNum + (num - index) % (addNum);
                                baseAdapter.notifyDataSetChanged();
                                // The last batch hands the pager layout to the list.
                                listView.loadLastData(page_linear);
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        }
                        // After a full batch the cursor moves by eight, for example from 8 to 16.
                        index += addNum;
                    }
                }
            }, 1000);
        }

        //判断页码布局是否显示
        @Override
        public void isScroll(int i) {
            // Acts only once all rows are listed: an i beyond the last row index shows the pager,
            // and any other i hides it.
            if (index == jsonArray.length()) {
                if (i > jsonArray.length() - 1) {
                    page_linear.setVisibility(View.VISIBLE);
                } else {
                    page_linear.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 点击事件。
     */
    private class itemClick implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            try {
                Intent intent = new Intent();
                // position indexes arrayList directly. The article id goes to
                // ArticleDetailsActivity as ZIntent.Key.ARTICLE_ID.
                String id2 = arrayList.get(position).get("id").toString();
                intent.putExtra(ZIntent.Key.ARTICLE_ID, id2);
                intent.setClass(context, ArticleDetailsActivity.class);
                startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        //长按事件。
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
            OutMsgUtils.outputMsg(1111);
            // The chosen position in this array drives the switch: 0 edits, 1 deletes.
            String[] s = {"修改", "删除"};
            new MaterialDialog.Builder(context)
                    .items(s)
                    .itemsCallback(new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                            switch (which) {
                                case 0: //修改
                                    try {
                                        Intent intent = new Intent();
                                        // The row is re-parsed from text, giving a copy to read
                                        // the id from.
                                        JSONObject jsonObject = new JSONObject(arrayList.get(position).toString());
                                        String id = jsonObject.get("id").toString();
                                        // The article id is passed to MainWriteActivity under the
                                        // "modid" key.
                                        intent.putExtra("modid", id);
                                        intent.setClass(context, MainWriteActivity.class);
                                        startActivity(intent);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case 1: //删除
                                    try {
                                        JSONObject jsonObject = new JSONObject(arrayList.get(position).toString());
                                        final String id = jsonObject.get("id").toString();
                                        // Deletion only proceeds after the user confirms in this
                                        // second dialog.
                                        new MaterialDialog.Builder(context)
                                                .content("确定删除此文章")
                                                .positiveText(R.string.agree)
                                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                                    @Override
                                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                        new Thread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                // The delete request runs off the main thread, and
                                                                // the current page reloads only when it returns
                                                                // true.
                                                                if (new MyOkhttp(context).DelArticleOkHttp(id)) {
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
                                    break;
                            }
                        }
                    })
                    .show();
            // Returning true consumes the long press, so the normal item click does not also fire.
            return true;
        }
    }
}
