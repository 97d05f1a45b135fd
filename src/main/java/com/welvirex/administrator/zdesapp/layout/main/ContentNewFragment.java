/*
 * Lists one page of articles from MianAticleListOkhttp, built here with a null URL, and adds
 * pull-to-refresh, prev and next buttons, a page spinner and loading of more rows while scrolling.
 * Every fetch calls refreshData on its own worker thread; a usable page is kept in jsonArray,
 * pageAllNum comes from getPageAll_MewList, and the first rows are posted into arrayList through
 * handler. The worker then sends listAdapterMsg, which attaches adapter and listeners once, or
 * refreshMsg, which notifies the adapter, and each path redraws the paging controls in page().
 * listLoad extends arrayList from jsonArray eight rows at a time, counting shown rows in
 * total_index.
 */
package com.welvirex.administrator.zdesapp.layout.main;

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
import com.welvirex.administrator.zdesapp.utils.OutMsgUtils;
import com.welvirex.administrator.zdesapp.utils.RegexUtils;
import com.welvirex.administrator.zdesapp.utils.myView.MyLazyFragment;
import com.welvirex.administrator.zdesapp.utils.myView.MyListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentNewFragment extends MyLazyFragment{
    private Boolean isVisible=false;
    private Context context;
    private SwipeRefreshLayout swipe_refresh_layout;
    private View view;
    private MyListView listView;
    private BaseAdapter baseAdapter;
    /**
     * The list's rows, a prefix of jsonArray; the adapter keeps this same object, so it is only
     * edited in place, never reassigned.
     */
    private ArrayList<JSONObject> arrayList=new ArrayList<>();
    /**
     * The full current page; refreshData swaps it only on a usable fetch, and listLoad copies
     * later batches from it.
     */
    JSONArray jsonArray=new JSONArray();


    private int pageAllNum=1;

    /**
     * Number of rows copied into arrayList per fetched page. refreshData sets it for each page to
     * eight, or to the size of a shorter page.
     */
    private int index=8;//列表每页得数据
    private int first_index=0;
    /**
     * Rows of jsonArray already in arrayList and the start of the next batch; starts at eight and
     * is reset to index by each usable fetch.
     */
    private int total_index=index;//总共显示多少条数据
    private MianAticleListOkhttp ok;
    private LinearLayout page_linear;
    private Spinner page_spinner;
    private TextView prev_page,next_page;
    /**
     * handler codes: listAdapterMsg after the first fetch, refreshMsg after each later one.
     */
    private final int listAdapterMsg=0;
    private final int refreshMsg=4;
    private final int pageMsg=3;

    @Override
    protected void initData() {
        OutMsgUtils.outputMsg("最新");
        // Fetches page 1 on a worker thread; the list gets its adapter only when that ends.
        listThread(1);
    }

    @Override
    protected int onLayoutRes() {
        return R.layout.activity_main_content_fragment;
    }

    @Override
    protected void initView(View view) {
        // context has to be set before ok is built and before the page bar is inflated with it.
        if(!RegexUtils.isNotNull(context))context=getActivity();
        // ok is read by refreshData, page() and every listener, so it must be built before they
        // run.
        ok=new MianAticleListOkhttp(context,null);
        this.view=view;
        initView();
    }
    @Override
    public void onStart(){
        super.onStart();
    }

    /**
     * 下啦刷新/更新页 重新获取最新的数据信息
     * @param pageNum 页码
     */
    private void refreshData(int pageNum){
        try {
            JSONArray fetched=ok.getAticleList(pageNum);
            // A fetched page is applied only when RegexUtils.isNotNull(fetched) holds. Otherwise
            // jsonArray, arrayList, pageAllNum and ok's page number keep the previous page.
            if(RegexUtils.isNotNull(fetched)) {
                jsonArray=fetched;
                pageAllNum = ok.getPageAll_MewList(pageNum);
                ok.setPageNum(pageNum);
                // The rows are read here, off the UI thread, and handed over on it, where arrayList
                // is cleared and refilled in place, so it stays the same object listThread handed
                // to MainArticleListAdapter.
                ArrayList<JSONObject> rows = new ArrayList<>();
                // index restarts at eight each fetch: a 3-row page gives index 3, a 15-row page
                // gives 8.
                index = 8;
                if (index > jsonArray.length()) {
                    index = jsonArray.length();
                }
                // Resetting total_index makes listLoad continue right after the rows copied below.
                total_index = index;
                for (int i = 0; i < index; i++)
                    rows.add(new JSONObject(jsonArray.get(i).toString()));
                // Posted before the caller's listAdapterMsg or refreshMsg, so the adapter sees the
                // new rows by the time that message is handled.
                handler.post(() -> { arrayList.clear(); arrayList.addAll(rows); });
            }

        } catch (JSONException e) {
            // A parse failure leaves arrayList as it was, while ok's page number is already
            // updated.
            e.printStackTrace();
        }
    }
    private void initView(){
        swipe_refresh_layout=(SwipeRefreshLayout)view.findViewById(R.id.swipe_refresh_layout);
        swipe_refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Refetches the current page on a worker thread; refreshMsg then ends the
                        // spinner and redraws paging.
                        refreshData(ok.getPageNum());
                        handler.sendEmptyMessage(refreshMsg);
                    }
                }).start();
            }
        });
        listView=(MyListView) view.findViewById(R.id.artlist_list);
        page_linear=(LinearLayout)view.findViewById(R.id.list_linear);
        View viewPgae= LayoutInflater.from(context).inflate(R.layout.activity_list_page,null);
        // The page bar lives inside page_linear, which isScroll shows or hides.
        page_linear.addView(viewPgae);
        prev_page=(TextView)viewPgae.findViewById(R.id.prev_page);
        next_page=(TextView)viewPgae.findViewById(R.id.next_page);
        page_spinner=(Spinner)viewPgae.findViewById(R.id.page_spinner);
    }
    /**
     * No Looper is passed, so messages run on the thread that constructs the fragment; worker
     * threads hand their results back through it.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg){
            switch (msg.what){
                case listAdapterMsg:
                    // Set together with the adapter, so listLoad and itemClick never run before
                    // baseAdapter exists.
                    listView.setOnILoadListener(new listLoad());
                    listView.setAdapter(baseAdapter);
                    listView.setOnItemClickListener(new itemClick());
                    page();
                    break;
                case refreshMsg:
                    // arrayList is refilled in place, so notifying the current adapter is enough.
                    baseAdapter.notifyDataSetChanged();
                    if(swipe_refresh_layout.isRefreshing())swipe_refresh_layout.setRefreshing(false);
                    page();
                    break;
            }
        }
    };
    private void listThread(final int pageNum){
        new Thread(new Runnable() {
            @Override
            public void run() {
                refreshData(pageNum);
                if(arrayList!=null){
                    // The page number is set even when refreshData returned early on a failed
                    // fetch.
                    ok.setPageNum(pageNum);
                    // Wraps arrayList itself; the rows refreshData posted are added before
                    // listAdapterMsg is handled.
                    baseAdapter=new MainArticleListAdapter(context,arrayList);
                    handler.sendEmptyMessage(listAdapterMsg);
                }
            }
        }).start();
    }
    private void page(){
        // The controls follow ok's numbers, not pageAllNum. Example: page 3 of 3 enables prev and
        // greys out next.
        int page=ok.getPageNum();
        int pageAll=ok.getPageAllNum(page);
        OutMsgUtils.outputMsg(pageAll);
        if(page<=1){
            prev_page.setClickable(false);
            prev_page.setTextColor(getResources().getColor(R.color.colorLight_font));
        }
        else {next_page.setClickable(true);
            prev_page.setTextColor(getResources().getColor(R.color.colorThemeblue));
            // setOnClickListener makes a View clickable, which re-enables prev_page after onClick
            // disabled it.
            prev_page.setOnClickListener(new pageClick());}
        if(page>=pageAll){
            next_page.setClickable(false);
            next_page.setTextColor(getResources().getColor(R.color.colorLight_font));
        }
        else {next_page.setClickable(true);
            next_page.setTextColor(getResources().getColor(R.color.colorThemeblue));
            next_page.setOnClickListener(new pageClick());
        }
        //spinner下拉框内容信息
        ArrayList<String> list=new ArrayList<>();
        for (int i=1;i<=pageAll;i++){
            String str=String.valueOf(i);
            list.add("第"+str+"页");
        }
        ArrayAdapter adapter=new ArrayAdapter(context,
                R.layout.support_simple_spinner_dropdown_item,list);
        adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        page_spinner.setAdapter(adapter);
        // Selected without animation before the listener is attached; onItemSelected skips the
        // current page's entry, so this starts no fetch.
        page_spinner.setSelection(ok.getPageNum()-1,false);
        page_spinner.setOnItemSelectedListener(new pageClick());
    }
    private class itemClick implements AdapterView.OnItemClickListener{

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                Intent intent=new Intent();
                // position indexes arrayList directly; a row lacking "id" throws JSONException,
                // which is printed and opens nothing.
                String mId=arrayList.get(position).get("id").toString();
                intent.putExtra(ZIntent.Key.ARTICLE_ID, mId);
                intent.setClass(context, ArticleDetailsActivity.class);//设置源码和目标类
                startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    private class listLoad implements MyListView.ILoadListener{

        @Override
        public void loadData() {
            // This Handler runs on the Looper of the thread calling loadData, 1000 ms later.
            Handler handler =new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Batches of eight start at total_index. With 20 items and total_index 8, the
                    // first call adds items 8 to 15 and leaves total_index at 16. Reading past the
                    // last item throws JSONException and moves to the tail branch; items read
                    // before the throw stay.
                    int num=jsonArray.length();//总条数
                    int addNum=8;//每次加载的数量
                    // Every row of the page is shown already, so only the last-data state is set.
                    if(total_index==num){
                        listView.loadLastData(page_linear);
                    }else {
                        try {
                            for (int i=total_index;i<total_index+addNum;i++)
                                arrayList.add(new JSONObject(jsonArray.get(i).toString()));
                            baseAdapter.notifyDataSetChanged();
                            listView.loadFinish();
                        } catch (JSONException e) {
                            try {
                                for (int i=total_index;i<(total_index-addNum)+(num-index)%addNum;i++)
                                    arrayList.add(new JSONObject(jsonArray.get(i).toString()));
                                // With 20 items, index 8 and total_index 16, the first loop adds
                                // 16 to 19 and throws at 20; this sets total_index to 8 + 12 % 8 =
                                // 12, and the +8 below gives 20, equal to num, so the next call
                                // takes the first branch.
                                total_index=(total_index-addNum)+((num-index)%addNum);
                                baseAdapter.notifyDataSetChanged();
                                listView.loadLastData(page_linear);
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        }
                        // Applies after either branch; in the tail case it finishes the value set
                        // above.
                        total_index=total_index+addNum;
                    }
                }
            },1000);//延迟来显示
        }

        @Override
        public void isScroll(int lastItem) {
            // Only when the page fit in the first batch, eight rows or fewer. With 5 rows,
            // lastItem 3 shows the page bar and lastItem 2 hides it.
            if(index==jsonArray.length()){
                if(lastItem>jsonArray.length()-3){
                    page_linear.setVisibility(View.VISIBLE);
                }
                else page_linear.setVisibility(View.GONE);
            }
        }
    }
    private class pageClick implements View.OnClickListener,AdapterView.OnItemSelectedListener{

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.next_page:
                    // next_page stays unclickable until refreshMsg runs page() again.
                    next_page.setClickable(false);
                    // Runs on a worker thread so the fetch stays off the UI thread; refreshMsg
                    // follows when it ends, and page() then restores next_page.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            refreshData(ok.getPageNum()+1);
                            handler.sendEmptyMessage(refreshMsg);
                        }
                    }).start();
                    break;
                case R.id.prev_page:
                    // page() makes prev_page clickable again through setOnClickListener only when
                    // the new page is above 1.
                    prev_page.setClickable(false);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            refreshData(ok.getPageNum()-1);
                            handler.sendEmptyMessage(refreshMsg);
                        }
                    }).start();
                    break;
                default:break;
            }
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {//下拉表适配器点击
            // Ignores the current page's entry, so the selection set in page() triggers no
            // refetch; position 0 loads page 1.
            if(position!=(ok.getPageNum()-1)) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        refreshData(position+1);
                        handler.sendEmptyMessage(refreshMsg);
                    }
                }).start();
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }
}
