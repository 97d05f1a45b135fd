/*
 * Shows the user's wallet list one server page at a time, with a points total, pull-to-refresh,
 * incremental loading on scroll and a pager. refreshData runs each request on a background thread
 * and keeps the parsed page in jsonArray, listLength and index. It passes results to the main
 * thread through handler: a posted task swaps the rows into arrayList, then the refresh message
 * updates the empty view, the dialog, the swipe state and the pager. The current page number lives
 * in myListOkhttp, and the pager buttons, the spinner and the swipe gesture all read it to choose
 * the next request. listLoad then appends rows already held in jsonArray as the user scrolls.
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
import com.welvirex.administrator.zdesapp.adapter.MyWalletAdapter;
import com.welvirex.administrator.zdesapp.layout.ta.TaDataActivity;
import com.welvirex.administrator.zdesapp.okHttp.MyListOkhttp;
import com.welvirex.administrator.zdesapp.okHttp.Okhttp;
import com.welvirex.administrator.zdesapp.utils.MD5.MD5CipherTxtUtils;
import com.welvirex.administrator.zdesapp.utils.OutMsgUtils;
import com.welvirex.administrator.zdesapp.utils.RegexUtils;
import com.welvirex.administrator.zdesapp.utils.SharedPreferences.SettingUtils;
import com.welvirex.administrator.zdesapp.utils.myView.MyBarView;
import com.welvirex.administrator.zdesapp.utils.myView.MyListView;
import com.welvirex.administrator.zdesapp.utils.myView.MyLoadingDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyWalletActivity extends AppCompatActivity {

    private Context context;
    private Dialog dialog;
    private SettingUtils set;
    /**
     * Full row array of the latest fetched page; scroll loading copies further rows out of it into
     * arrayList.
     */
    private JSONArray jsonArray;
    /**
     * Rows the adapter displays; this same list object is handed to MyWalletAdapter, so it is
     * cleared and refilled in place rather than replaced.
     */
    private ArrayList<JSONObject> arrayList = new ArrayList<JSONObject>();

    private MyListOkhttp myListOkhttp;

    private LinearLayout allno_linear;
    private BaseAdapter baseAdapter;
    private MyListView listView;
    private SwipeRefreshLayout swipe_refresh_layout;

    private LinearLayout page_linear;
    private Spinner page_spinner;
    private TextView prev_page,next_page;
    /**
     * Total page count from the last successful fetch; page() builds one spinner entry per page
     * from it and greys next_page on the last page.
     */
    private int pageAllNum = 1;

    private TextView integral_lab;

    /**
     * Count of jsonArray rows copied into arrayList so far; refreshData resets it to 10, or fewer
     * on a short page, and listLoad advances it by 8.
     */
    private int index = 10;//分页列数
    /**
     * Row count of the current page's jsonArray; zero makes the refresh message show allno_linear.
     */
    private int listLength = 0;
    /**
     * Message codes matched by the switch in handler.
     */
    private final int listAdapterMsg = 0,refresh = 4,pageMsg = 3,jifenMsg = 1;
    private final String URL = Okhttp.getMyWalletUrl();


    /**
     * Built with the no-argument constructor while the activity is constructed, so its cases run
     * on the UI thread and may touch views.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                // Sent from listThread once the adapter exists; attaches the scroll loader, the
                // adapter and the row click listener, then draws the pager.
                case listAdapterMsg:
                    listView.setOnILoadListener(new listLoad());
                    listView.setAdapter(baseAdapter);
                    listView.setOnItemClickListener(new itemListener());

                    page();
                    break;
                case jifenMsg:
                    // msg.obj carries the userinfo JSON text, whose userJifen field fills
                    // integral_lab.
                    String jf = msg.obj.toString();
                    try {
                        // The JSON is parsed only when RegexUtils.isNotNull returns true.
                        if(RegexUtils.isNotNull(jf)){
                            JSONObject jsonObject = new JSONObject(jf);
                            integral_lab.setText(jsonObject.get("userJifen").toString());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // Queued after the row swap posted by refreshData, so arrayList already holds the
                // new page when the adapter is notified.
                case refresh:
                    if(listLength >= 1){
                        allno_linear.setVisibility(View.GONE);
                    }else{
                        allno_linear.setVisibility(View.VISIBLE);
                    }
                    baseAdapter.notifyDataSetChanged();
                    MyLoadingDialog.closeDialog(dialog);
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
        setContentView(R.layout.activity_my_wallet);

        context = this;
        dialog = MyLoadingDialog.createLoadingDialog(context, "加载中...");
        set = new SettingUtils(context);
        myListOkhttp = new MyListOkhttp(context,URL);

        initView();
    }

    /**
     * Fetches one page on a new thread and returns at once, so callers see results only through
     * handler. The request carries userid, a password value from MD5CipherTxtUtils and the page
     * number.
     */
    private void refreshData(final int page) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("userid",set.getMyData_userid());
                    jsonObject.put("pwd",new MD5CipherTxtUtils().getPwdMD5_Time(set.getAccount_pwd()));
                    jsonObject.put("page",page);
                    JSONObject jsonBody = myListOkhttp.getWalletList(jsonObject);
                    // The response must hold a qianbao array and a userinfo value; a missing key
                    // throws JSONException and goes to the catch below.
                    jsonArray = new JSONArray(jsonBody.get("qianbao").toString());
                    String jifen = jsonBody.get("userinfo").toString();
                    OutMsgUtils.sendMsg(handler,jifenMsg,jifen);

                    pageAllNum = myListOkhttp.getPageAllNum(jsonObject);
                    listLength = jsonArray.length();
                    ArrayList<JSONObject> rows = new ArrayList<>();
                    // Only the first 10 rows are shown at first, or all rows if the page is
                    // shorter: with 13 rows index stays 10, and with 6 rows it becomes 6.
                    index = 10;
                    if(index>listLength){
                        index = listLength;
                    }
                    for(int i = 0; i<index; i++){
                        rows.add(new JSONObject(jsonArray.get(i).toString()));
                    }

                    // The page number is stored only after a fetch parses, so a JSONException or
                    // a failed request leaves the previous page as current.
                    myListOkhttp.setPageNum(page);

                    // The swap runs on the main thread, where the adapter reads arrayList. Posting
                    // it before sending refresh keeps queue order, so the list is full when
                    // notifyDataSetChanged runs.
                    handler.post(() -> { arrayList.clear(); arrayList.addAll(rows); });
                    handler.sendEmptyMessage(refresh);
                } catch (JSONException | NullPointerException e) {
                    e.printStackTrace();
                    // On failure the loading dialog and the swipe spinner are still cleared and
                    // the pager is redrawn, all on the main thread.
                    handler.post(() -> { MyLoadingDialog.closeDialog(dialog); swipe_refresh_layout.setRefreshing(false); page(); });
                }

            }
        }).start();
    }

    private void initView(){
        MyBarView barView = (MyBarView) findViewById(R.id.mybar);
        barView.setMyCenterTitle(R.string.my_wallet);
        setSupportActionBar(barView);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);//设置返回键
        getSupportActionBar().setHomeButtonEnabled(true);

        swipe_refresh_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipe_refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads the page stored in myListOkhttp rather than page 1.
                refreshData(myListOkhttp.getPageNum());
            }
        });

        integral_lab = (TextView) findViewById(R.id.integral_lab);

        allno_linear = (LinearLayout) findViewById(R.id.allno_linear);

        listView  = (MyListView) findViewById(R.id.artlist_list);

        // The pager row is inflated into list_linear; listLoad and isScroll later show it when the
        // end of the list is reached.
        page_linear = (LinearLayout) findViewById(R.id.list_linear);
        View viewPgae = LayoutInflater.from(context).inflate(R.layout.activity_list_page,null);
        page_linear.addView(viewPgae);
        prev_page = (TextView) viewPgae.findViewById(R.id.prev_page);
        next_page = (TextView) viewPgae.findViewById(R.id.next_page);
        page_spinner = (Spinner) viewPgae.findViewById(R.id.page_spinner);

        // The first load asks for page 1.
        listThread(1);

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                this.finish();
                break;
            default:break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Row button callback passed to MyWalletAdapter; its body is empty.
     */
    private class MyListener extends MyWalletAdapter.MyClickListener{

        @Override
        public void myOnClick(int position, View v) {
        }
    }

    private void listThread(final int pageNum){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // refreshData only starts its own thread, so this returns before data arrives. The
                // adapter is built over the same arrayList that the later posted swap fills.
                refreshData(pageNum);
                if(arrayList != null){
                    baseAdapter = new MyWalletAdapter(context,arrayList,new MyListener());
                    handler.sendEmptyMessage(listAdapterMsg);
                }
            }
        }).start();
    }

    /**
     * Redraws the pager from the stored page number and pageAllNum. prev_page is greyed at page 1
     * or below and next_page at the last page; otherwise each gets the theme colour and a
     * pageClick listener.
     */
    private void page(){
            int page = myListOkhttp.getPageNum();
            int pageAll = pageAllNum;
            if(page <= 1){
                prev_page.setClickable(false);
                prev_page.setTextColor(getResources().getColor(R.color.colorLight_font));
            }else{
                next_page.setClickable(true);
                prev_page.setTextColor(getResources().getColor(R.color.colorThemeblue));
                prev_page.setOnClickListener(new pageClick());
            }
            if(page >= pageAll){
                next_page.setClickable(false);
                next_page.setTextColor(getResources().getColor(R.color.colorLight_font));
            }else {
                next_page.setClickable(true);
                next_page.setTextColor(getResources().getColor(R.color.colorThemeblue));
                next_page.setOnClickListener(new pageClick());
            }

            // Spinner labels run from 1 to pageAllNum; with pageAllNum 3 there are three entries,
            // and current page 2 is selected at index 1.
            ArrayList<String> list = new ArrayList<String>();
            for(int i = 1; i<=pageAllNum; i++){
                String str = String.valueOf(i);
                list.add("第"+str+"页");
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.support_simple_spinner_dropdown_item, list);
            adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
            page_spinner.setAdapter(adapter);//设置adapter
            // The guard in onItemSelected skips reloading when the selected index matches the
            // current page, so this selection does not start a fetch.
            page_spinner.setSelection(myListOkhttp.getPageNum()-1, false);
            page_spinner.setOnItemSelectedListener(new pageClick());//监听spinner的选择项
    }

    /**
     * Loader that reveals more rows of the already fetched jsonArray as the list scrolls to its
     * end; it makes no network request.
     */
    private class listLoad implements MyListView.ILoadListener{

        @Override
        public void loadData() {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int addNum = 8;
                    // When every row of the page is already shown, it only ends the list's loading
                    // state.
                    if(index == listLength){
                        listView.loadFinish();
                    }else{
                        try {
                            // Copies up to 8 more rows. JSONArray.get throws JSONException past
                            // the end, so a short tail reaches the catch after the remaining rows
                            // were already added.
                            for(int i = index; i<index+addNum; i++){
                                arrayList.add(new JSONObject(jsonArray.get(i).toString()));
                            }
                            baseAdapter.notifyDataSetChanged();
                            listView.loadFinish();
                        } catch (JSONException e) {
                            // fewer than addNum items were left: load the remainder and show the pager
                            try {
                                // With listLength 13 and index 10, the first loop adds rows 10 to
                                // 12 and throws at 13. This bound is 10-8+3%8 = 5, so this loop
                                // adds nothing, index becomes 5, and the increment below brings it
                                // to 13, equal to listLength.
                                for (int i = index; i < (index - addNum + (listLength - index)%addNum); i++) {
                                    arrayList.add(new JSONObject(jsonArray.get(i).toString()));
                                }
                                index = index-addNum+(listLength-index)%addNum;
                                baseAdapter.notifyDataSetChanged();
                                // Hands the pager row to MyListView once the last rows are in.
                                listView.loadLastData(page_linear);
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }

                        }
                        // Runs after both a full batch and the tail case; after a full batch,
                        // index 10 becomes 18.
                        index = index+addNum;
                    }
                }
            },1000);
        }

        @Override
        public void isScroll(int lastVisibleItem) {
            // Only once every row is shown does scrolling toggle the pager: with 13 rows it is
            // visible when the last visible position is above 12, and hidden otherwise.
            if(index == jsonArray.length()){
                if(lastVisibleItem>(jsonArray.length()-1)){
                    page_linear.setVisibility(View.VISIBLE);
                }else{
                    page_linear.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * One listener class serves the previous and next buttons and the page spinner.
     */
    private class pageClick implements View.OnClickListener,AdapterView.OnItemSelectedListener{

        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.prev_page:
                    // Made unclickable before the request so further taps are ignored until page()
                    // runs after the fetch.
                    prev_page.setClickable(false);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A new loading dialog is stored in dialog, which the refresh or
                            // failure path later closes.
                            dialog = MyLoadingDialog.createLoadingDialog(context, "加载中");
                            refreshData(myListOkhttp.getPageNum()-1);
                        }
                    });
                    break;
                case R.id.next_page:
                    next_page.setClickable(false);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            dialog = MyLoadingDialog.createLoadingDialog(context, "加载中");
                            refreshData(myListOkhttp.getPageNum()+1);
                        }
                    });
                    break;
                default:break;
            }
        }

        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, final int i, long l) {

            // Spinner indexes are zero-based and pages one-based: with page 3 current, index 2 is
            // ignored and index 4 loads page 5.
            if(i != myListOkhttp.getPageNum()-1){
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshData(i + 1);
                    }
                });
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    }

    /**
     * Opens TaDataActivity for the tapped row, passing its uid as the userid extra; a row without
     * uid throws JSONException and nothing opens.
     */
    private class itemListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            try {
                Intent intent = new Intent();
                String id = arrayList.get(i).get("uid").toString();
                intent.putExtra("userid",id);
                intent.setClass(context,TaDataActivity.class);
                startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
