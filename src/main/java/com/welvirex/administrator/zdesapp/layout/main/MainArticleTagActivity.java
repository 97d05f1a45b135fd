/*
 * Shows the articles for the tag passed in the "tagname" intent extra as a paged list with
 * pull-to-refresh, an 8-rows-at-a-time load on scroll, and a pager bar with a page spinner. Worker
 * threads fetch one page through AticleTagOkhttp into jsonArray, which refreshData then copies
 * into arrayList. The main-thread handler swaps those rows in, installs or notifies the adapter
 * and redraws the pager. jsonArray, index, arrayList and the page number held by ok are shared by
 * the fetch, scroll, pager and delete paths. A long press offers edit or delete.
 */
package com.welvirex.administrator.zdesapp.layout.main;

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
import com.welvirex.administrator.zdesapp.ZLang.ZIntent;
import com.welvirex.administrator.zdesapp.layout.article.ArticleDetailsActivity;
import com.welvirex.administrator.zdesapp.adapter.MainArticleListAdapter;
import com.welvirex.administrator.zdesapp.okHttp.AticleTagOkhttp;
import com.welvirex.administrator.zdesapp.okHttp.MyOkhttp;
import com.welvirex.administrator.zdesapp.okHttp.Okhttp;
import com.welvirex.administrator.zdesapp.utils.SharedPreferences.SettingUtils;
import com.welvirex.administrator.zdesapp.utils.myView.MyBarView;
import com.welvirex.administrator.zdesapp.utils.myView.MyListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainArticleTagActivity extends AppCompatActivity {
    private View view;
    private Boolean isVisible=false;
    private MyListView listView;
    private LinearLayout page_linear;
    private BaseAdapter baseAdapter;
    private Spinner page_spinner;//分页下拉选择框
    private TextView next_page,prev_page; //分页，下一页与上一页
    /**
     * Rows currently shown. The adapter is built over this same list, so it is only cleared or
     * refilled on the main thread, followed by a notify.
     */
    private ArrayList<JSONObject> arrayList = new ArrayList<>();
    private Context context;
    private SettingUtils set;
    private SwipeRefreshLayout swipe_refresh_layout;
    /**
     * Message codes read by handler: listAdapterMsg installs the adapter on first load, refresh
     * only redraws.
     */
    private final int listAdapterMsg=0;
    private final int refresh =4;
    private final int pageMsg=3;

    private final String URL = Okhttp.getTagurl();
    private AticleTagOkhttp ok;
    /**
     * Every row of the page fetched last. refreshData shows the first 8 and loadData copies later
     * ones from here on scroll.
     */
    JSONArray jsonArray = new JSONArray();
    /**
     * Total page count, read once in listThread. It stays 1 until then, so page() offers a single
     * spinner entry.
     */
    private int  pageAllNum = 1;
    /**
     * How many rows of jsonArray have been copied into arrayList so far. The list is fully loaded
     * when it equals jsonArray.length().
     */
    private int index = 8;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_article_tag);
        context=this;
        set=new SettingUtils(context);
        // Besides fetching, ok stores the current page number that the pager and delete paths read
        // back.
        ok = new AticleTagOkhttp(context,URL);
        initView();
    }

    /**
     * Created during construction on the main thread, so its messages and posted runnables run on
     * the main looper in the order they were queued.
     */
    private Handler handler = new Handler()
    {
        public void handleMessage(android.os.Message msg)
        {
            switch (msg.what)
                    {
                case listAdapterMsg:

                        listView.setOnILoadListener(new listLoad());
                    listView.setAdapter(baseAdapter);
                    listView.setOnItemClickListener(new itemListener());//listview的点击监听器
                    listView.setOnItemLongClickListener(new itemListener());//长点击监听器，修改与删除
                    page();//刷新listview数据时 刷新一下分页
                    break;
                // Does not fetch. It redraws from arrayList as it stands and rebuilds the pager,
                // and is skipped before the first load has created an adapter.
                case refresh:
                    if (baseAdapter == null) break;
                    baseAdapter.notifyDataSetChanged();
                    page();
                break;

            }

        };
    };

        /**
         * Blocks on the network, so it is only called from worker threads. On success it replaces
         * jsonArray, queues the row swap and records pageNum.
         */
        private void refreshData(int pageNum)  //查询到的数据都相当于一个jsonArray,取出一部分转化为jsonobject
    {

        try {
            jsonArray = ok.getAticleTagList(getData(pageNum));
            // The rows are read here, off the UI thread, and handed over on it, where arrayList is
            // cleared and refilled in place.
            ArrayList<JSONObject> rows = new ArrayList<>();
            // A new page starts at up to 8 rows, e.g. a 5-row reply sets index to 5 and shows all
            // five.
            index = 8;
            if (index > jsonArray.length()){
                index = jsonArray.length();
            }
            for (int i=0;i< index;i++) {  //index为0-8,
                // Each element is copied through its string form into a new JSONObject held by
                // rows.
                rows.add(new JSONObject(jsonArray.get(i).toString()));
            }
            // Callers send their refresh or listAdapterMsg message after this returns, and the
            // handler runs posts and messages in queue order, so the rows are in place before the
            // adapter is notified.
            handler.post(() -> { arrayList.clear(); arrayList.addAll(rows); });
            // The page number is recorded only after all its rows are read. page() and the pager
            // clicks read it back.
            ok.setPageNum(pageNum);
        } catch (JSONException e) {
            // On a parse error, arrayList and the stored page number stay as they were.
            e.printStackTrace();
        }
    }

        private void initView() {
            MyBarView barView = (MyBarView) findViewById(R.id.mybar);
            setSupportActionBar(barView);//创建toolbar
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);//显示回退按钮
            getSupportActionBar().setHomeButtonEnabled(true);
            //设置刷新
            swipe_refresh_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
            // A pull only redraws the current rows without requesting data again. The spinner is
            // hidden after 1200 ms whatever the outcome.
            swipe_refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    handler.sendEmptyMessage(refresh);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            swipe_refresh_layout.setRefreshing(false);//禁止刷新
                        }
                    }, 1200);
                }
            });
            listView = (MyListView) findViewById(R.id.artlist_list);//文章列表
            page_linear = (LinearLayout) findViewById(R.id.list_linear);
            // The pager row is inflated into list_linear here, and its views are kept for page()
            // to enable, colour and fill.
            View viewPgae = LayoutInflater.from(context).inflate(R.layout.activity_list_page, null);
            page_linear.addView(viewPgae);//分页
            prev_page = (TextView) viewPgae.findViewById(R.id.prev_page);
            next_page = (TextView) viewPgae.findViewById(R.id.next_page);
            page_spinner = (Spinner) viewPgae.findViewById(R.id.page_spinner);

            // Loads page 1 on a worker thread.
            listThread(1);
        }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            // The toolbar's up arrow closes this screen.
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

        /**
         * First load: fetch the page, read the page total, then hand the adapter to the main
         * thread.
         */
        private void listThread(final int pageNum) {

            new Thread(new Runnable() {
                @Override
                public void run() {

                    refreshData(pageNum);
                    // The total is asked for with the page-1 request body whatever pageNum is.
                    pageAllNum = ok.getPageAllNum(getData(1));
                    if (arrayList!=null){
                    // Built on the worker thread but only attached to the list in handleMessage.
                    baseAdapter = new MainArticleListAdapter(context, arrayList);
                        handler.sendEmptyMessage(listAdapterMsg);//控制界面显示
                }
                }
            }).start();
        }

    /**
     * Callbacks from MyListView for loading more rows on scroll and for showing the pager at the
     * end.
     */
    private class listLoad implements MyListView.ILoadListener {
    @Override
    public void loadData() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int addNum = 8;     //每次加8条
                // Rows in the current page's reply. index is compared against this to tell whether
                // anything is left.
                int num = jsonArray.length();
                // With exactly 8 rows, index is already 8 after refreshData, so the first scroll
                // just ends the loading state.
                if (index == num){        //数据已经加载完
                    listView.loadFinish();
                }else  {
                try {
                    // Copies the next 8 rows. If fewer remain, jsonArray.get throws JSONException
                    // past the last row, and the rows before it stay added.
                    for (int i=index;i<index+addNum;i++){
                        arrayList.add(new JSONObject(jsonArray.get(i).toString()));
                    }
                    baseAdapter.notifyDataSetChanged();     //刷新ListView
                    listView.loadFinish();

                } catch (JSONException e) {    //  数据没有8的整数倍，数据加完全部数据
                    // Worked through with num 20 and index 16: rows 16 to 19 were added before
                    // get(20) threw. The bound here is 16-8+4=12, below 16, so this loop adds
                    // nothing. index becomes 12, and the pager row is then shown.
                    try {
                        for (int i=index;i<index-addNum+(num-index)%addNum;i++){
                            arrayList.add(new JSONObject(jsonArray.get(i).toString()));
                        }
                        index = index-addNum+(num-index)%addNum;

                        baseAdapter.notifyDataSetChanged();     //刷新ListView
                        listView.loadLastData(page_linear); // 加载最后一条数据之后，显示分页条
                    } catch (JSONException e1) {
                       e1.printStackTrace();
                    }
                }
                // Runs after either branch, e.g. 8 to 16 after a full batch, or 12 to 20 in the
                // case above, which then matches num.
                index = index + addNum;
                }
            }
        },1000);
    }

        @Override
        public void isScroll(int scrollState) {       ////监听用户滑动状态  是否继续加载
            // Only once every row is shown does the pager follow the scroll state: visible when
            // idle (0), hidden while scrolling.
            if (index == jsonArray.length()){
                if (scrollState == /*SCROLL_STATE_IDLE*/0) {
                    page_linear.setVisibility(View.VISIBLE);
                } else {
                    page_linear.setVisibility(View.GONE);
                }
            }
        }
}

    /**
     * One class serves both listeners: a tap opens the article and a long press offers edit or
     * delete.
     */
    private class itemListener implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            try {
                Intent intent=new Intent();
                // The row's "id" is passed to the detail screen under ZIntent.Key.ARTICLE_ID.
                String articleId=arrayList.get(position).get("id").toString();
                intent.putExtra(ZIntent.Key.ARTICLE_ID, articleId);
                intent.setClass(context,
                        ArticleDetailsActivity.class);
                startActivity(intent);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, final int i, long id) {
            // Item positions 0 and 1 map to edit and delete in onSelection below.
            final String[] s = {"修改", "删除"};
            MaterialDialog materialDialog = new MaterialDialog.Builder(context)
                    .items(s)
                    .itemsCallback(new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                            switch (which) {
                                case 0:     //修改
                                    try {
                                        Intent intent = new Intent();
                                        // The edit screen gets the row's "id" under "modid".
                                        String id = new JSONObject(arrayList.get(i).toString()).get("id").toString();
                                        intent.putExtra("modid", id);
                                        intent.setClass(context, MainWriteActivity.class);
                                        startActivity(intent);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    break;

                                case 1:         //删除
                                    try {
                                        final String id = new JSONObject(arrayList.get(i).toString()).get("id").toString();
                                        // Deletion waits for a second confirmation. The negative
                                        // button just closes the dialog.
                                        new MaterialDialog.Builder(context)
                                                .content("确定删除此文章")
                                                .positiveText(R.string.agree)
                                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                                    @Override
                                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                        new Thread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                        // Runs off the main thread because it calls the
                                                        // network. Only on a reported success does it
                                                        // refetch the current page and redraw.
                                                        if (new MyOkhttp(context).DelArticleOkHttp(id)){
                                                            refreshData(ok.getPageNum());
                                                            handler.sendEmptyMessage(refresh);  //刷新界面

                                                        }
                                                            }
                                                        }).start();
                                                    }
                                                })
                                                .negativeText(R.string.disagree).show();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    break;
                            }
                        }
                    })
                    .show();

            return true;
        }
    }


    /**
     * Request body for one page of this tag, e.g. {"tagname": <extra>, "page": 2}.
     */
    private JSONObject getData(int pageNum) {
        JSONObject json;
        try {
            json = new JSONObject();
            String tagname = getIntent().getStringExtra("tagname");
            json.put("tagname",tagname);
            json.put("page",pageNum);
        } catch (JSONException e) {
            e.printStackTrace();
            // Callers pass this straight to the fetch, so a failure here yields a null request
            // body.
            return null;
        }
        return json;
    }
    /**
     * Handles the pager's previous and next texts and the page spinner. Each moves by fetching a
     * new page off the main thread and then sending refresh.
     */
    private class pageClick implements View.OnClickListener, AdapterView.OnItemSelectedListener {
        //将下一页与上一页点击分开，方法简单，，当点击下一段时，在原有页码基础上加1刷新，上一页同理。
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.next_page:
                    // The button stays disabled until page() runs in the refresh message, which
                    // blocks repeat taps during the fetch.
                    next_page.setClickable(false);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            refreshData(ok.getPageNum() + 1);
                            handler.sendEmptyMessage(refresh);
                        }
                    }).start();

                    break;
                case R.id.prev_page:
                    prev_page.setClickable(false);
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
        public void onItemSelected(AdapterView<?> parent, View view, final int i, long id) {
            // Ignores selecting the page already shown, which also covers the spinner reporting
            // the selection set in page().
            if (i != ok.getPageNum() - 1) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // spinner positions start at 0, page numbers at 1
                        refreshData(i + 1);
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
     * Rebuilds the pager from ok's page number and pageAllNum after every load or refresh.
     */
    private void page() {
        int pageNum = ok.getPageNum();
        int pageAll = pageAllNum; //总页码

        // Page 1 or less has no previous page, so that text is greyed and not clickable.
        if (pageNum <= 1) {//第一页时，上一页不可点
            prev_page.setClickable(false);
            prev_page.setTextColor(getResources().getColor(R.color.colorLight_font));
        } else {//否则，可点
            next_page.setClickable(true);
            prev_page.setTextColor(getResources().getColor(
                    R.color.colorThemeblue));
            prev_page.setOnClickListener(new pageClick());
        }
        // On the last page, e.g. page 3 of 3, next is greyed and made unclickable.
        if (pageNum >= pageAll) {
            next_page.setClickable(false);
            next_page.setTextColor(getResources().getColor(R.color.colorLight_font));
        } else {
            next_page.setClickable(true);
            next_page.setTextColor(getResources().getColor(
                    R.color.colorThemeblue));
            next_page.setOnClickListener(new pageClick());
        }
        ArrayList<String> list = new ArrayList<>();
        // One entry per page, e.g. pageAllNum 3 gives "第1页", "第2页", "第3页".
        for (int i = 1; i <= pageAllNum; i++) {
            String str = String.valueOf(i);
            list.add("第" + str + "页");
        }

        final ArrayAdapter<String> adapter = new ArrayAdapter<>(context,R.layout.support_simple_spinner_dropdown_item,list);
        adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        page_spinner.setAdapter(adapter);
        // Spinner positions start at 0, so page 2 selects position 1. The listener is attached
        // only after this selection is set.
        page_spinner.setSelection(ok.getPageNum() - 1, false);//当前页数
        page_spinner.setOnItemSelectedListener(new pageClick());
        }
}
