/*
 * Lists the drafts saved locally by DraftUtils. Each stored value is parsed as JSON into
 * arrayList, which the adapter displays and both item listeners index by position. Tapping a draft
 * reopens it in MainWriteActivity with its title, content and keyword. A confirmed long-press
 * deletes the draft by title and sends refreshList. A swipe refresh sends the same message, and
 * handling it re-reads the store and rebuilds the list.
 */
package com.welvirex.administrator.zdesapp.layout.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.appcompat.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.adapter.MyDraftAdapter;
import com.welvirex.administrator.zdesapp.layout.main.MainWriteActivity;
import com.welvirex.administrator.zdesapp.utils.ListHeightUtils;
import com.welvirex.administrator.zdesapp.ZLang.MD5CipherTxtUtils;
import com.welvirex.administrator.zdesapp.utils.OutMsgUtils;
import com.welvirex.administrator.zdesapp.utils.SharedPreferences.DraftUtils;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyDraftActivity extends AppCompatActivity {
    private Context context;
    private MD5CipherTxtUtils md5Util=new MD5CipherTxtUtils();
    private OutMsgUtils out=new OutMsgUtils();
    private DraftUtils draftUtils;
    /**
     * Cleared and refilled on every listAdapter call. List positions index straight into it, so it
     * must match what the adapter shows.
     */
    private ArrayList<JSONObject> arrayList=new ArrayList<>();
    /**
     * Sent both by the swipe gesture and after a deletion; either way the list is reloaded from
     * storage.
     */
    private final int refreshList=0x000;

    private SwipeRefreshLayout swipe_refresh_layout;//刷新
    private ImageView header_back_img;
    private TextView title_lab;
    private ListView artlist_list;
    private BaseAdapter listAdapter;
    private LinearLayout allno_linear;//无内容提示

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_list);
        context=this;
        // Created before initView because listAdapter reads drafts from it during the first load.
        draftUtils=new DraftUtils(context);
        initView();
    }

    private void initView(){
        swipe_refresh_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);//刷新
        swipe_refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Goes through the handler so the reload and the end of the refresh spinner happen
                // in the same step.
                handler.sendEmptyMessage(refreshList);//刷新
            }
        });
        title_lab=(TextView)findViewById(R.id.title_lab);
        title_lab.setText("我的草稿");
        allno_linear=(LinearLayout)findViewById(R.id.allno_linear);//无内容提示

        findViewById(R.id.header_back_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();//返回
            }
        });

        //加载列表
        artlist_list=(ListView)findViewById(R.id.artlist_list);
        listAdapter();
    }

    private void listAdapter(){
        // A value that is not valid JSON is logged and skipped, so list positions count only the
        // drafts that parsed.
        Map<String,?> draft= draftUtils.getDraft();
        String value;
        arrayList.clear();
        // Each stored value is read through toString and parsed, for example a value like
        // {"title":"a","content":"b"} becomes one list entry.
        for (Object obj:draft.values()){
            value=obj.toString();
            try {
                arrayList.add(new JSONObject(value));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (!arrayList.isEmpty()){
            allno_linear.setVisibility(View.GONE);
            // A new adapter is created and the listeners are reattached on each non-empty load, so
            // the displayed list always reflects the latest arrayList.
            listAdapter=new MyDraftAdapter(context,arrayList);
            artlist_list.setAdapter(listAdapter);
            //设置高度
            new ListHeightUtils(context,artlist_list);
            //列表监听器
            artlist_list.setOnItemClickListener(new itemListener());
            artlist_list.setOnItemLongClickListener(new itemListener());
        } else {
            allno_linear.setVisibility(View.VISIBLE);
            // When the last draft has just been deleted, the adapter from an earlier load is
            // notified so its rows update. On a first load with no drafts, listAdapter is null and
            // only the empty-state view is shown.
            if (listAdapter!=null){
                listAdapter.notifyDataSetChanged();
                new ListHeightUtils(context,artlist_list);
            }
        }
    }

    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                // Rebuilds the list, then clears the refresh indicator when it is showing.
                case refreshList:
                    listAdapter();
                    if (swipe_refresh_layout.isRefreshing()){
                        swipe_refresh_layout.setRefreshing(false);//停止刷新
                    }
                    break;
                default:
            }
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                finish();//返回键
                break;
            default:
        }
        // The activity is already finishing for the home item; the superclass result is still
        // returned for every item.
        return super.onOptionsItemSelected(item);
    }

    private class headerListener implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            finish();
        }
    }
    private class itemListener implements AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener{
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            try {
                Intent intent=new Intent();
                // i is the row position, which equals the index in arrayList because the adapter
                // was built from that list.
                JSONObject jsObj=arrayList.get(i);
                String title=jsObj.get("title").toString();
                String content=jsObj.get("content").toString();
                // keyword is optional and goes into the Intent as null when absent. A missing
                // title or content throws JSONException, and then no activity is started.
                String keyword = null;
                try { keyword=jsObj.get("keyword").toString(); } catch (JSONException jse) { }
                intent.putExtra("title",title);
                intent.putExtra("content",content);
                intent.putExtra("keyword",keyword);
                intent.setClass(context, MainWriteActivity.class);
                startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, final int i, long id) {
            // The draft is removed only from the positive button. Choosing cancel or dismissing
            // the dialog leaves the store unchanged.
            new MaterialDialog.Builder(context)
                    .title("确定删除此草稿？")
                    .positiveText("确定")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            //删除草稿
                            try {
                                JSONObject jsObj = arrayList.get(i);
                                // The draft is removed from the store by its title string.
                                draftUtils.modDraft(jsObj.get("title").toString());
                                // Reloads the list so the removed draft disappears and positions
                                // realign with arrayList.
                                handler.sendEmptyMessage(refreshList);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }).negativeText("取消").show();
            // Returning true consumes the long-press, so onItemClick does not also fire and open
            // the draft being deleted.
            return true;

        }
    }



}
