/*
 * Shows the signed-in user's comments as a paged list, one server page at a time, revealed in
 * chunks of eight rows as the user scrolls. refreshData fetches a page and its page count on a
 * worker thread. It then posts the rows into arrayList on the main thread and sends the refresh
 * message, whose handler redraws the list and calls page() to rebuild the prev/next buttons and
 * page spinner. The current page number lives in the MyListOkhttp instance, so pull-to-refresh,
 * deletion and the page controls all reload through it. listLoad appends further chunks from
 * jsonArray, and itemListener opens or deletes a comment.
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
import com.welvirex.administrator.zdesapp.adapter.MyCommentAdapter;
import com.welvirex.administrator.zdesapp.layout.main.ArticleDetailsActivity;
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

/**
 * 我的评论
 */

public class MyCommentActivity extends AppCompatActivity {

    /**
     * Rows the adapter shows. The adapter keeps this same list, so it is only cleared and refilled
     * in place, never replaced.
     */
    private ArrayList<JSONObject> arrayList = new ArrayList<>();
    /**
     * Full row set of the page last fetched. listLoad copies further chunks from it, and
     * onItemClick reads the tapped row from it by position.
     */
    private JSONArray jsonArray = new JSONArray();
    /**
     * Page count from the server. page() builds that many spinner entries and enables next only
     * while the current page is below it; a value below 1 shows the empty view.
     */
    private int pageAllNum = 1;
    private MyListView listView;
    /**
     * Number of jsonArray rows copied into arrayList. refreshData resets it to the chunk size 8
     * for each page and lowers it to the page length when the page is shorter.
     */
    private int index = 8;
    private SwipeRefreshLayout swipe_refresh_layout;
    /**
     * Client for the comment list URL that also stores the current page number, which page(),
     * pull-to-refresh, deletion and the page buttons all read.
     */
    private MyListOkhttp ok;
    private BaseAdapter baseAdapter;
    private Context context;
    private Dialog dialog;
    private SettingUtils set;
    /**
     * Message codes for handler: listAdapterMsg for the first attach of the adapter, refresh after
     * each page reload.
     */
    private final int listAdapterMsg = 0, refresh = 4, pageMsg = 3;
    private LinearLayout allno_linear;
    private final String URL = Okhttp.getMyCommentUrl();
    private LinearLayout page_linear;
    private Spinner page_spinner;
    private TextView prev_page, next_page;

    /**
     * Created on the main thread, so both cases run there and may touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case listAdapterMsg:
                    if (pageAllNum >= 1) {
                        allno_linear.setVisibility(View.GONE);
                    } else {
                        allno_linear.setVisibility(View.VISIBLE);
                    }
                    // First-load setup: hooks chunk loading, taps and long presses to the list,
                    // closes the loading dialog opened in onCreate, then builds the page controls.
                    listView.setOnILoadListener(new listLoad());
                    listView.setAdapter(baseAdapter);
                    listView.setOnItemClickListener(new itemListener());
                    listView.setOnItemLongClickListener(new itemListener());
                    MyLoadingDialog.closeDialog(dialog);
                    page();
                    break;
                case refresh:
                    // Sent by refreshData after its posted swap of arrayList, so
                    // notifyDataSetChanged sees the new rows.
                    baseAdapter.notifyDataSetChanged();
                    MyLoadingDialog.closeDialog(dialog);
                    if (swipe_refresh_layout.isRefreshing()) {
                        swipe_refresh_layout.setRefreshing(false);
                    }
                    page();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_fragment);
        context = this;
        // The dialog must exist before initView, since the first load closes it in the
        // listAdapterMsg case.
        dialog = MyLoadingDialog.createLoadingDialog(context, "加载中...");
        set = new SettingUtils(context);
        ok = new MyListOkhttp(context, URL);
        initView();
    }

    /**
     * Runs on its own thread because both server calls block. On JSONException the loading dialog
     * and the pull-to-refresh spinner are closed, and the page row is enabled again.
     */
    private void refreshData(final int page) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Request body {"userid": ..., "page": page}; the same object serves both the
                    // list call and the page-count call.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("userid", set.getMyData_userid());
                    jsonObject.put("page", page);
                    jsonArray = ok.getMyNewsList(jsonObject);
                    pageAllNum = ok.getPageAllNum(jsonObject);
                    ArrayList<JSONObject> rows = new ArrayList<>();
                    // Worked: a page of 13 rows copies rows 0 to 7 and leaves index 8. A page of 5
                    // lowers index to 5, equal to the page length, so listLoad treats the page as
                    // fully shown.
                    index = 8;
                    if (index > jsonArray.length()) {
                        index = jsonArray.length();
                    }
                    for (int i = 0; i < index; i++) {
                        rows.add(new JSONObject(jsonArray.get(i).toString()));
                    }
                    // Stored before the refresh message so page() reads the new page number.
                    ok.setPageNum(page);
                    // The swap runs on the main thread and is queued before the refresh message,
                    // so the adapter's list only changes on the UI thread and is filled before the
                    // redraw.
                    handler.post(() -> { arrayList.clear(); arrayList.addAll(rows); });
                    handler.sendEmptyMessage(refresh);
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.post(() -> { MyLoadingDialog.closeDialog(dialog); swipe_refresh_layout.setRefreshing(false); page(); });
                }
            }
        }).start();
    }

    private void initView() {
        // toolbar
        MyBarView barView = (MyBarView) findViewById(R.id.mybar);
        barView.setMyCenterTitle(R.string.my_comment);
        setSupportActionBar(barView);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        //列表
        swipe_refresh_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        // Pull-to-refresh reloads the page already shown instead of going back to page 1.
        swipe_refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData(ok.getPageNum());
            }
        });
        allno_linear = (LinearLayout) findViewById(R.id.allno_linear);
        listView = (MyListView) findViewById(R.id.artlist_list);
        //分页
        page_linear = (LinearLayout) findViewById(R.id.list_linear);
        // The pager row (prev, spinner, next) is inflated into list_linear; isScroll shows it only
        // once every row of the page is in the list.
        View viewPgae = LayoutInflater.from(context).inflate(R.layout.activity_list_page, null);
        page_linear.addView(viewPgae);
        prev_page = (TextView) viewPgae.findViewById(R.id.prev_page);
        next_page = (TextView) viewPgae.findViewById(R.id.next_page);
        page_spinner = (Spinner) viewPgae.findViewById(R.id.page_spinner);
        // The first load starts on page 1.
        listThread(1);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Hands the page to refreshData, which fetches on yet another thread, then wraps arrayList in
     * a MyCommentAdapter and sends listAdapterMsg. Because the adapter holds arrayList itself,
     * rows that refreshData posts later appear in it.
     */
    private void listThread(final int pageNum) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                refreshData(pageNum);
                if (arrayList != null) {
                    baseAdapter = new MyCommentAdapter(context, arrayList);
                    handler.sendEmptyMessage(listAdapterMsg);
                }
            }
        }).start();
    }

    /**
     * Chunked loading for MyListView: each scroll-triggered load adds up to eight more rows of
     * jsonArray after a one-second delay.
     */
    private class listLoad implements MyListView.ILoadListener {
        @Override
        public void loadData() {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int num = jsonArray.length();
                    int addNum = 8;
                    // When index equals the page length, every row is already in the list, so the
                    // load just ends.
                    if (index == num) {
                        listView.loadFinish();
                    } else {
                        try {
                            // jsonArray.get throws JSONException once i reaches num, so a short
                            // final chunk leaves this loop through the catch after rows up to
                            // num-1 are added.
                            for (int i = index; i < (index + addNum); i++) {
                                arrayList.add(new JSONObject(jsonArray.get(i).toString()));
                            }
                            baseAdapter.notifyDataSetChanged();
                            listView.loadFinish();
                        } catch (JSONException e) {
                            try {
                                for (int i = index; i < ((index - addNum) + (num - index) % addNum); i++) {
                                    arrayList.add(new JSONObject(jsonArray.get(i).toString()));
                                }
                                // Worked with num 13 and index 8: rows 8 to 12 are added before
                                // get(13) throws. Here index becomes 0 + 5 % 8 = 5, and the
                                // addition below brings it to 13, equal to num. In general, a page
                                // of 8k + r rows ends with index 8k + r.
                                index = (index - addNum) + (num - index) % addNum;
                                baseAdapter.notifyDataSetChanged();
                                listView.loadLastData(page_linear);
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        }
                        // Runs on both paths; after a full chunk, index moves to the next start,
                        // e.g. from 8 to 16.
                        index = index + addNum;
                    }
                }
            }, 1000);
        }

        @Override
        public void isScroll(int lastVisibleItem) {
            // Only acts once the whole page is loaded: the pager row shows when the last visible
            // position is past the last row (e.g. position 13 with 13 rows) and hides otherwise.
            if (index == jsonArray.length()) {
                if (lastVisibleItem > jsonArray.length() - 1) {
                    page_linear.setVisibility(View.VISIBLE);
                } else {
                    page_linear.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * One class serves both taps and long presses on list rows.
     */
    private class itemListener implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            try {
                Intent intent = new Intent();
                // Position i indexes jsonArray directly; the first index rows of arrayList are
                // copies of the same rows in the same order.
                JSONObject jsonObject = new JSONObject(jsonArray.get(i).toString());
                String id = jsonObject.get("id").toString();
                intent.putExtra("id", id);
                intent.setClass(context, ArticleDetailsActivity.class);
                OutMsgUtils.outputMsg(jsonObject);
                startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
            try {
                // A long press asks for confirmation, and only the positive button deletes the
                // comment by its "id".
                final String id = arrayList.get(i).get("id").toString();
                new MaterialDialog.Builder(context)
                        .content("确定删除此留言？")
                        .positiveText(R.string.agree)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(final MaterialDialog dialog, DialogAction which) {
                                new Thread(() -> {
                                    // The delete request runs on a new thread. On true, the
                                    // current page is reloaded via the handler, so the list
                                    // shrinks without leaving the page; on false nothing changes.
                                    Boolean b = new MyOkhttp(context).DelCommentOkHttp(id);
                                    if (b) {
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                refreshData(ok.getPageNum());
                                            }
                                        });
                                    }
                                }).start();
                            }
                        })
                        .negativeText(R.string.disagree)
                        .show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Returning true consumes the long press so it is not also handled as a tap.
            return true;
        }
    }

    /**
     * Handles the prev/next buttons and the page spinner. All three load a page through
     * refreshData, whose refresh message ends in page(), which resets the buttons.
     */
    private class pageClick implements View.OnClickListener, AdapterView.OnItemSelectedListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.prev_page:
                    // The button is disabled at once so repeated taps cannot start several loads;
                    // page() sets its state again after the load.
                    prev_page.setClickable(false);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A new loading dialog is stored in dialog, which refreshData closes
                            // when it finishes or fails.
                            dialog = MyLoadingDialog.createLoadingDialog(context, "加载中");
                            refreshData(ok.getPageNum() - 1);
                        }
                    });
                    break;
                case R.id.next_page:
                    next_page.setClickable(false);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            dialog = MyLoadingDialog.createLoadingDialog(context, "加载中");
                            refreshData(ok.getPageNum() + 1);
                        }
                    });
                    break;
            }
        }

        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, final int i, long l) {
            // page() selects the current page with setSelection, so this guard skips reloading the
            // page already shown, e.g. page 3 at position 2.
            if (i != (ok.getPageNum() - 1)) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // spinner positions are 0-based, page numbers 1-based
                        refreshData(i + 1);
                        // This sends refresh at once, besides the one refreshData sends after its
                        // fetch.
                        handler.sendEmptyMessage(refresh);
                    }
                });
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    }

    /**
     * Rebuilds the pager from ok's page number and pageAllNum. Worked: page 1 of 3 greys prev and
     * enables next, while page 3 of 3 greys next. The spinner is refilled and set to page-1
     * without animation, and new pageClick listeners are attached on each call.
     */
    private void page() {
        int page = ok.getPageNum();
        int pageAll = pageAllNum;
        if (page <= 1) {
            prev_page.setClickable(false);
            prev_page.setTextColor(getResources().getColor(R.color.colorLight_font));
        } else {
            next_page.setClickable(true);
            prev_page.setTextColor(getResources().getColor(R.color.colorThemeblue));
            prev_page.setOnClickListener(new pageClick());
        }
        if (page >= pageAll) {
            next_page.setClickable(false);
            next_page.setTextColor(getResources().getColor(R.color.colorLight_font));
        } else {
            next_page.setClickable(true);
            next_page.setTextColor(getResources().getColor(R.color.colorThemeblue));
            next_page.setOnClickListener(new pageClick());
        }
        ArrayList<String> list = new ArrayList<>();
        // Labels run from 第1页 to 第N页; with pageAllNum 0 the list is empty.
        for (int i = 1; i <= pageAllNum; i++) {
            String str = String.valueOf(i);
            list.add("第" + str + "页");
        }
        ArrayAdapter adapter = new ArrayAdapter<>(context, R.layout.support_simple_spinner_dropdown_item, list);
        adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        page_spinner.setAdapter(adapter);
        page_spinner.setSelection(ok.getPageNum() - 1, false);
        page_spinner.setOnItemSelectedListener(new pageClick());
    }
}
