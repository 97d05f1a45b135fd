/*
 * Shows one server page of followed articles in a MyListView, revealing it in chunks of eight as
 * the user scrolls. Previous, next and a page spinner move between pages. Every fetch runs
 * refreshData on a new worker thread, which stores the page and total and posts the first chunk
 * into arrayList on the handler. The worker then messages the same handler, so the list is
 * refilled before the adapter is wired or notified. initData loads page 1, and listAdapterMsg
 * wires the list once. Later loads end in refreshMsg, which redraws and rebuilds the paging
 * controls through page().
 */
package com.welvirex.administrator.zdesapp.layout.main;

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
import com.welvirex.administrator.zdesapp.ZLang.ZIntent;
import com.welvirex.administrator.zdesapp.layout.article.ArticleDetailsActivity;
import com.welvirex.administrator.zdesapp.adapter.MainArticleListAdapter;
import com.welvirex.administrator.zdesapp.okHttp.MianAticleListOkhttp;
import com.welvirex.administrator.zdesapp.okHttp.Okhttp;
import com.welvirex.administrator.zdesapp.utils.OutMsgUtils;
import com.welvirex.administrator.zdesapp.utils.RegexUtils;
import com.welvirex.administrator.zdesapp.utils.myView.MyLazyFragment;
import com.welvirex.administrator.zdesapp.utils.myView.MyListView;
import com.welvirex.administrator.zdesapp.utils.myView.MyLoadingDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentFollowFragment extends MyLazyFragment {
    /**
     * Evaluated once, when the class is loaded, and shared by every instance.
     */
    private static final String URL = new Okhttp().getMyFollowUrl();
    private View view;
    private Context context;
    private Boolean isVisible = false;
    private MyListView listView;
    private BaseAdapter baseAdapter;
    private ArrayList<JSONObject> arrayList = new ArrayList<>();
    private MianAticleListOkhttp ok;
    private LinearLayout page_linear, list_linear;
    private TextView prev_page, next_page;
    private Spinner page_spinner;
    /**
     * Holds the whole current page as fetched; arrayList holds only the part of it shown so far.
     */
    JSONArray jsonArray = new JSONArray();
    private Dialog dialog;

    private int pageAllNum = 1;//list总页数
    private int index = 8;//单页数量
    private int first_index = 0;//加载list
    /**
     * Counts how many items of jsonArray have been copied into arrayList. It starts equal to index
     * and grows by 8 with each scroll load.
     */
    private int total_index = index;//总index
    private SwipeRefreshLayout swipe_refresh_layout;

    private final int listAdapterMsg = 0;
    private final int refreshMsg = 4;
    private final int pageMsg = 3;
    /**
     * The no-argument Handler delivers on the Looper of the thread that constructs the fragment;
     * listAdapterMsg wires the list once, refreshMsg redraws after a page change and closes the
     * loading dialog that the page change opened.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case listAdapterMsg://ListView显示数据
                    listView.setOnILoadListener(new listLoad());
                    listView.setAdapter(baseAdapter);
                    listView.setOnItemClickListener(new itemClick());
                    page();
                    break;
                case refreshMsg://显示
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
    protected void initData() {
        OutMsgUtils.outputMsg("关注");
        listThread(1);
    }

    @Override
    protected int onLayoutRes() {
        return R.layout.activity_main_content_fragment;
    }

    @Override
    protected void initView(View view) {
        // context is taken from the activity only if it is not already set, and ok is built with
        // it.
        if (!RegexUtils.isNotNull(context)) {
            context = getActivity();
        }
        ok = new MianAticleListOkhttp(context, URL);
        this.view = view;
        initView();
    }

    @Override
    public void onStart() {
        super.onStart();


    }

    /**
     * 上拉下拉刷新
     */
    private void refreshData(int page) {
        // Every caller runs this on a worker thread, so the fetch through ok never blocks the UI
        // thread. arrayList is only touched in the Runnable posted below.
        try {
            JSONArray fetched = ok.getAticleList(page);
            pageAllNum = ok.getPageAllNum(page);
            ok.setPageNum(page);
            // jsonArray and arrayList are replaced only when this check passes (a failed fetch gives
            // null); the rows are read here, off the UI thread, and handed over on it, where
            // arrayList is cleared and refilled in place. On a JSONException the list keeps the
            // previous page.
            if (RegexUtils.isNotNull(fetched)) {
                jsonArray = fetched;
                ArrayList<JSONObject> rows = new ArrayList<>();
                // index is the first chunk of this page: at most 8 items, fewer on a short page.
                // Example: a page of 5 items sets index to 5.
                index = Math.min(8, jsonArray.length());
                total_index = index;
                for (int i = 0; i < index; i++) {
                    rows.add(new JSONObject(jsonArray.get(i).toString()));
                }
                // The post is queued before the caller's sendEmptyMessage, and the handler runs
                // them in order, so the list is refilled before the adapter is set or notified.
                handler.post(() -> { arrayList.clear(); arrayList.addAll(rows); });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 控件初始化
     */
    private void initView() {
        swipe_refresh_layout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        swipe_refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Pull-to-refresh reloads the page currently stored in ok rather than
                        // returning to page 1.
                        refreshData(ok.getPageNum());
                        handler.sendEmptyMessage(refreshMsg);
                    }
                }).start();
            }
        });

        listView = (MyListView) view.findViewById(R.id.artlist_list);
        list_linear = (LinearLayout) view.findViewById(R.id.list_linear);
        // The paging bar is inflated without a parent and added to list_linear. It starts hidden
        // until scrolling reveals it.
        View viewPgae = LayoutInflater.from(context).inflate(R.layout.activity_list_page, null);
        list_linear.addView(viewPgae);
        //分页控件初始化
        page_linear = (LinearLayout) viewPgae.findViewById(R.id.list_page_linear);
        page_linear.setVisibility(View.GONE);
        prev_page = (TextView) viewPgae.findViewById(R.id.prev_page);
        next_page = (TextView) viewPgae.findViewById(R.id.next_page);
        page_spinner = (Spinner) viewPgae.findViewById(R.id.page_spinner);
    }

    /**
     * list加载
     */
    private void listThread(int pageNum) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                refreshData(pageNum);
                if (arrayList != null) {
                    ok.setPageNum(pageNum);
                    // The adapter wraps the shared arrayList itself. The rows arrive through the
                    // Runnable that refreshData posted, which runs before listAdapterMsg.
                    baseAdapter = new MainArticleListAdapter(context, arrayList);
                    handler.sendEmptyMessage(listAdapterMsg);
                }
            }
        }).start();
    }

    /**
     * 分页按钮显示
     */
    private void page() {
        //当前页数
        int page = ok.getPageNum();
        //总页数
        int pageAll = ok.getPageAllNum(page);
        //前进后退
        if (page <= 1) {
            // Example: on page 3 of 5 both arrows get the theme colour and a click listener. On
            // page 1 prev is greyed, and on the last page next is greyed.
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
        //下拉选择框
        ArrayList<String> list = new ArrayList<>();
        // One label per page, so pageAll 3 gives three entries. Position p stands for page p + 1.
        for (int i = 1; i <= pageAll; i++) {
            String str = String.valueOf(i);
            list.add("第" + str + "页");
        }
        //数据适配器
        ArrayAdapter adapter = new ArrayAdapter(context, R.layout.support_simple_spinner_dropdown_item, list);
        //设置样式
        adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        //加载适配器
        page_spinner.setAdapter(adapter);
        //设置默认选择项
        page_spinner.setSelection(ok.getPageNum() - 1, false);
        // The listener is attached after setSelection. onItemSelected also ignores the position of
        // the current page, so redrawing the spinner does not start another load.
        page_spinner.setOnItemSelectedListener(new pageClick());
    }

    /**
     * Opens ArticleDetailsActivity for the tapped row.
     */
    private class itemClick implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                Intent intent = new Intent();
                // position indexes arrayList directly; the article id goes to
                // ArticleDetailsActivity as a String extra under ZIntent.Key.ARTICLE_ID.
                String id_str = arrayList.get(position).get("id").toString();
                intent.putExtra(ZIntent.Key.ARTICLE_ID, id_str);
                intent.setClass(context, ArticleDetailsActivity.class);
                startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private class pageClick implements View.OnClickListener, AdapterView.OnItemSelectedListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.next_page:
                    // The button stays disabled until refreshMsg calls page(), which sets it again
                    // from the new page number.
                    next_page.setClickable(false);
                    // The load runs on a worker thread after this click returns; refreshData
                    // itself updates the stored page number.
                    dialog = MyLoadingDialog.createLoadingDialog(context, "加载中");
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            refreshData(ok.getPageNum() + 1);
                            handler.sendEmptyMessage(refreshMsg);
                        }
                    }).start();
                    break;
                case R.id.prev_page:
                    prev_page.setClickable(false);
                    dialog = MyLoadingDialog.createLoadingDialog(context, "加载中");
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            refreshData(ok.getPageNum() - 1);
                            handler.sendEmptyMessage(refreshMsg);
                        }
                    }).start();

                    break;
            }
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
            // A load starts only when the chosen position differs from the current page.
            // Reselecting the same page therefore starts no fetch.
            if (position != ok.getPageNum() - 1) {//下拉框赋值
                dialog = MyLoadingDialog.createLoadingDialog(context, "加载中");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        //下拉框位置从0开始，页数从1开始
                        refreshData(position + 1);
                        handler.sendEmptyMessage(refreshMsg);
                    }
                }).start();
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    /**
     * Appends the next eight items of jsonArray to arrayList when the list is scrolled to its end,
     * after a one-second delay. When nothing is left, it passes the paging bar to loadLastData.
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
                    // Every item of the page is already shown. This includes a short page, where
                    // index already equals the length.
                    if (total_index == num) {
                        listView.loadLastData(page_linear);
                    } else {
                        try {
                            // jsonArray.get throws JSONException past the end, but the items
                            // before that point have already been added to arrayList.
                            for (int i = total_index; i < total_index + addNum; i++) {

                                arrayList.add(new JSONObject(jsonArray.get(i).toString()));
                            }
                            baseAdapter.notifyDataSetChanged();
                            listView.loadFinish();
                        } catch (JSONException e) {
                            try {
                                // Example: with 20 items, index 8 and total_index 16, the loop
                                // above adds items 16 to 19. Here the bound is 8 + (12 % 8) = 12,
                                // so this loop adds nothing and total_index becomes 12.
                                for (int i = total_index; i < (total_index - addNum) + ((num - index) % addNum); i++) {
                                    arrayList.add(new JSONObject(jsonArray.get(i).toString()));
                                }
                                total_index = (total_index - addNum) + ((num - index) % addNum);
                                baseAdapter.notifyDataSetChanged();
                                listView.loadLastData(page_linear);
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }

                        }
                        // In the trace above, 12 + 8 gives 20, which equals the item count. The
                        // next call then takes the branch that finishes the list.
                        total_index = total_index + addNum;
                    }
                }
            }, 1000);
        }

        @Override
        public void isScroll(int lastVisibleItem) {
            // This handles only pages that fit in the first chunk. Example: with 5 items, the bar
            // shows once the last visible item is past position 2, and it hides again when the
            // user scrolls back up.
            if (index == jsonArray.length()) {
                if (lastVisibleItem > jsonArray.length() - 3) {
                    page_linear.setVisibility(View.VISIBLE);

                } else {
                    page_linear.setVisibility(View.GONE);
                }
            }
        }
    }

}
