/*
 * Shows a paged list of articles fetched for the stored user id, with pull-to-refresh,
 * scroll-to-load and a page bar. Each page is fetched on a background thread by refreshData, which
 * keeps the whole server page in jsonArray and copies up to its first eight rows into arrayList. A
 * Handler then binds or notifies the adapter and rebuilds the page bar. Scrolling to the bottom
 * moves further rows from jsonArray into arrayList eight at a time, tracked by index. Tapping a
 * row opens its article; a long press asks to remove it and, on success, reloads the current page.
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

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.adapter.MainArticleListAdapter;
import com.welvirex.administrator.zdesapp.ZLang.ZIntent;
import com.welvirex.administrator.zdesapp.layout.article.ArticleDetailsActivity;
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

public class MyCollectActivity extends AppCompatActivity {
    private  Context context;
    private SettingUtils set;
    private Dialog dialog;
    private MyListOkhttp ok;// okhttp网络传输工具类
    private ArrayList<JSONObject> arrayList = new ArrayList<>();//新建一个list存放从网络传输过来的json字符串
    /**
     * The full current page as returned by the server; arrayList holds a prefix of it.
     */
    private JSONArray jsonArray = new JSONArray();
    private  MyListView listView;
    private  BaseAdapter baseAdapter;//列表适配器
    private   TextView prev_page,next_page;
    private   Spinner page_spinner ;//分页栏
    /**
     * Total page count reported by the server; 1 until the first fetch.
     */
    private int pageAllNum = 1;
    /**
     * Count of jsonArray rows already copied into arrayList; refreshData resets it to at most 8
     * and loadData advances it.
     */
    private int index = 8;
    private LinearLayout page_linear;//分页栏布局
    private LinearLayout  allno_linear;
    private SwipeRefreshLayout swipe_refresh_layout;//下拉刷新

    private  final int listAdapterMsg = 0;
    private  final int refresh = 4;
    private  final int pageMsg = 3;
    private Handler handler ;
    /**
     * Read once per instance while field initializers run, then handed to MyListOkhttp in
     * onCreate.
     */
    private   final String URL = Okhttp.getMyCollecturl();
    public MyCollectActivity() {
        // Built in the constructor, so it is bound to the looper of the thread that creates the
        // activity; background threads only send it message codes, and all view work runs there.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case listAdapterMsg:
                        // A page count below 1 is taken as an empty result and shows the
                        // empty-state layout instead of hiding it.
                        if (pageAllNum >= 1) {
                            allno_linear.setVisibility(View.GONE);
                        } else {
                            allno_linear.setVisibility(View.VISIBLE);
                        }
                        // Adapter and listeners are attached only here, on the first load from
                        // listThread; later loads go through the refresh message.
                        listView.setOnILoadListener(new listLoad());
                        listView.setAdapter(baseAdapter); // 加载数据
                        listView.setOnItemClickListener(new itemListener());
                        listView.setOnItemLongClickListener(new itemListener());
                        MyLoadingDialog.closeDialog(dialog);
                        page();
                        break;
                    case refresh:
                        /**
                         * 当前页的数据发生改变，重新加载listView
                         */
                        baseAdapter.notifyDataSetChanged();
                        // Closes whatever dialog the field holds now, which may be one a page
                        // button created after the initial one.
                        MyLoadingDialog.closeDialog(dialog);
                        // Rebuilding the bar updates the button states and spinner for the new
                        // page number and re-enables a button that onClick disabled.
                        page();
                        break;
                    default:

                        break;
                }
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_fragment);
        context = this;
        dialog =  MyLoadingDialog.createLoadingDialog(context,"加载中...");
        set = new SettingUtils(context);
        ok = new MyListOkhttp(context, URL);
        // initView has to run after ok and set exist, because it starts the first fetch, which
        // uses both.
        initView();
    }

    /**
     * 添加网络数据的一层，用于刷新arrayList
     * @param page 页码
     */
    private  void refreshData(int page) {
        try {
            // Request body sent to the server: the stored user id and the page number.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userid",set.getMyData_userid());
            jsonObject.put("page",page);
            jsonArray = ok.getMyAticleList(jsonObject);
            pageAllNum = ok.getPageAllNum(jsonObject);
            ArrayList<JSONObject> rows = new ArrayList<>();
            // For example, a page of 5 rows gives index 5, so the first scroll-to-load finds index
            // equal to the length and only finishes; a page of 20 rows gives 8.
            index = 8;
            if(index > jsonArray.length()){
                index = jsonArray.length();
            }
            for(int i=0;i<index;i++){
                // Each row is parsed again from its string form, so arrayList holds separate
                // objects from those in jsonArray.
                rows.add(new JSONObject(jsonArray.get(i).toString()));
            }
            // Reached only if no JSONException was thrown above; otherwise the stored page number
            // and arrayList keep their old values.
            ok.setPageNum(page);
            // The swap is posted rather than done here because the adapter reads arrayList on the
            // handler's thread; callers send their message to the same handler afterwards, so the
            // swap runs before the adapter is bound or notified.
            handler.post(() -> { arrayList.clear(); arrayList.addAll(rows); });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * 初始化控件
     */
    private void initView(){
        MyBarView barView = (MyBarView)findViewById(R.id.mybar);
        barView.setMyCenterTitle(R.string.my_collect);
        setSupportActionBar(barView);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        //下拉刷新的监听
        swipe_refresh_layout = (SwipeRefreshLayout)findViewById(R.id.swipe_refresh_layout);
        swipe_refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads the current page off the UI thread, then re-notifies the adapter.
                if(baseAdapter != null){
                    // Until the first load has created the adapter, a pull only stops the spinner.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            refreshData(ok.getPageNum());
                            handler.sendEmptyMessage(refresh);//当前页刷新
                        }
                    }).start();
                }
                // The spinner is stopped after a fixed 1.2 s, whether or not the reload has
                // finished.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipe_refresh_layout.setRefreshing(false);
                        //取消刷新
                    }
                },1200);
            }
        });
        allno_linear = (LinearLayout)findViewById(R.id.allno_linear);
        listView = (MyListView) findViewById(R.id.artlist_list); // 获取列表控件
        page_linear = (LinearLayout)findViewById(R.id.list_linear);
        // The page bar is inflated into list_linear; isScroll shows or hides that container.
        View viewPgae = LayoutInflater.from(context).inflate(R.layout.activity_list_page,null);
        page_linear.addView(viewPgae);
        prev_page = (TextView) viewPgae.findViewById(R.id.prev_page);
        next_page = (TextView) viewPgae.findViewById(R.id.next_page);
        page_spinner = (Spinner)viewPgae.findViewById(R.id.page_spinner);

        // First fetch, for page 1.
        listThread(1);//网络请求
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 网络访问
     * @param  pageNum 页码
     */
    private void listThread(final int pageNum){
        new Thread(new Runnable() {
            @Override
            public void run() {
                refreshData(pageNum);//加载当前页
                if (arrayList != null){
                    // The adapter is created on this thread around arrayList; the rows posted by
                    // refreshData are queued ahead of listAdapterMsg, so the list is filled by the
                    // time the handler binds it.
                    baseAdapter  = new MainArticleListAdapter(context,arrayList);//创建适配器
                    handler.sendEmptyMessage(listAdapterMsg);
                }
            }
        }).start();
    }

    /**
     * listView滚动监听
     */
    private class listLoad implements MyListView.ILoadListener{
        @Override
        public void loadData() {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int num =jsonArray.length();//jsonArray的总长度
                    // Every row of this page is already shown; more data comes only from the page
                    // bar.
                    if(index==num){
                        listView.loadFinish();//当加载到最后一个时直接关闭加载框
                    }else {
                        try {
                            // Copies the next 8 rows; when fewer remain, jsonArray.get throws
                            // JSONException past the end, and the rows copied before the throw
                            // stay in arrayList.
                            for(int i=index;i<(index+8);i++){//逐个增加到arrayList中数据
                                arrayList.add(new JSONObject(jsonArray.get(i).toString()));//添加数据
                            }
                            baseAdapter.notifyDataSetChanged();
                            listView.loadFinish();
                        } catch (JSONException e) {
                            try{
                               int swap =8;
                                // Worked case: num 13, index 8. The try copied rows 8 to 12, this
                                // loop's bound is 8-8+5%8 = 5 so it copies nothing, index becomes
                                // 5, and the +8 below brings it to 13, equal to num, so the next
                                // call stops at once.
                                for(int i=index;i<(index-swap+(num-index)%swap);i++){//逐个增加到arrayList中数据
                                    arrayList.add(new JSONObject(jsonArray.get(i).toString()));//添加数据
                                }
                                index =index-swap+(num-index)%swap;
                                baseAdapter.notifyDataSetChanged();
                                listView.loadLastData(page_linear);
                            }catch (JSONException e1){
                                e1.printStackTrace();
                            }

                        }
                        index =index+8;
                    }
                }
            },1000);
        }

        @Override
        public void isScroll(int lastVisibleItem) {
            // The bar appears only after every row of the page is in the list and the last visible
            // position passes the last row, for example position 13 or more with 13 rows;
            // scrolling back up hides it.
            if(index==jsonArray.length()){
                if(lastVisibleItem>jsonArray.length()-1){
                    page_linear.setVisibility(View.VISIBLE);
                }else{
                    page_linear.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 分页的点击事件
     */
    private class pageClick implements View.OnClickListener ,AdapterView.OnItemSelectedListener{

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.prev_page:
                    // The button stays unclickable until page() runs again after the refresh
                    // message, so repeated taps cannot start several loads.
                    prev_page.setClickable(false);
                    // The new dialog replaces the field, so the refresh message closes this one.
                    dialog = MyLoadingDialog.createLoadingDialog(context,"加载中");
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            refreshData(ok.getPageNum()-1);
                            handler.sendEmptyMessage(refresh);
                        }
                    }).start();
                    break;
                case R.id.next_page:
                    next_page.setClickable(false);
                    dialog = MyLoadingDialog.createLoadingDialog(context,"加载中");
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            refreshData(ok.getPageNum()+1);
                            handler.sendEmptyMessage(refresh);
                        }
                    }).start();
                    break;
            }
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, final int i, long id) {
            // Selecting the position of the current page, for example through setSelection in
            // page(), is ignored, so it does not reload the page already shown.
            if(i!=ok.getPageNum()-1){
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        refreshData(i + 1);//下拉框位置从0开始，页码从1开始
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
     * 配置分页栏，根据当前页码和总页数更新翻页按钮与页码下拉框
     */
    private void page(){
        int page = ok.getPageNum();
        int  pageAll = pageAllNum;
        // On page 1 or below, the previous button is greyed and made unclickable.
        if(page<=1){
            prev_page.setClickable(false);
            prev_page.setTextColor(getResources().getColor(R.color.colorLight_font));
        }else {
            next_page.setClickable(true);
            prev_page.setTextColor(getResources().getColor(R.color.colorThemeblue));
            prev_page.setOnClickListener(new pageClick());//前一页的监听
        }
        // On the last page, or if the server reports fewer pages than the current number, next is
        // greyed and made unclickable.
        if(page>=pageAll){
            next_page.setClickable(false);
            next_page.setTextColor(getResources().getColor(R.color.colorLight_font));
        }else{
            next_page.setClickable(true);
            next_page.setTextColor(getResources().getColor(R.color.colorThemeblue));
            next_page.setOnClickListener(new pageClick());//后一页的监听
        }

        ArrayList<String> list = new ArrayList<>();
        // One entry per page, labelled 第n页; with a page count of 0 the spinner has no entries.
        for(int i=1;i<=pageAllNum;i++){
            String str = String.valueOf(i);
            list.add("第"+str+"页");
        }

        ArrayAdapter adapter=new ArrayAdapter(context,R.layout.support_simple_spinner_dropdown_item,list);
        adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        page_spinner .setAdapter(adapter);
        // Passing false selects the entry without animation; the listener is attached only after
        // this call.
        page_spinner.setSelection( ok.getPageNum()-1,false);// 选中当前页
        page_spinner.setOnItemSelectedListener(new pageClick());//spinner的监听
    }


    /**
     * ListView内容的点击事件
     */
    private class  itemListener implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

        @Override
        public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
            try {
                Intent intent = new Intent();
                // The article id is passed as a string extra under ZIntent.Key.ARTICLE_ID.
                String id_str = (arrayList.get(position).get("id")).toString(); //传id
                intent.putExtra(ZIntent.Key.ARTICLE_ID, id_str);
                intent.setClass(context, ArticleDetailsActivity.class);
                startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public boolean onItemLongClick(final AdapterView<?> parent, View view, int position, long id) {
            try {
                // Read before the dialog opens so the confirm callback can still use it after this
                // method returns.
                final String id_str = (arrayList.get(position).get("id")).toString(); //传id
                new MaterialDialog.Builder(context)
                        .content("确定取消收藏？")
                        .positiveText(R.string.agree)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                final MyOkhttp myOkhttp = new MyOkhttp(context);
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The page is reloaded only when the delete succeeds;
                                        // otherwise the list and any dialog are left as they are.
                                        if(myOkhttp.DelCollectOkHttp(id_str)){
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

            return true;//消费长按事件，不再触发单击
        }
    }
}
