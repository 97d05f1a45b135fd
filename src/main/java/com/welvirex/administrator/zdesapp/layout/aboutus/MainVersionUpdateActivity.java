/*
 * Shows the details of an available update and lets the user start fetching the package. onCreate
 * starts getVersion, which requests the version JSON from a new thread and reports back through
 * handler. When the server reports an update with a new version name, the parsed JSONObject is
 * sent and init copies it into labels. When there is no update, the screen toasts and closes.
 * Network or JSON errors send outMsg with a text to toast. Tapping update_lab passes apk_file_url,
 * which init sets, to uploadVersion.upload on another thread.
 */
package com.welvirex.administrator.zdesapp.layout.aboutus;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.appcompat.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.okHttp.Okhttp;
import com.welvirex.administrator.zdesapp.ZUtils.system.ZSystemUtil;
import com.welvirex.administrator.zdesapp.utils.OutMsgUtils;
import com.welvirex.administrator.zdesapp.utils.RegexUtils;
import com.welvirex.administrator.zdesapp.utils.myView.MyBarView;
import com.welvirex.administrator.zdesapp.utils.upload.uploadVersion;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class MainVersionUpdateActivity extends AppCompatActivity {
    private Context context;
    private final int getVersioMsg = 0;//获取版本信息
    /**
     * An outMsg message carries a text in obj, and handleMessage toasts it.
     */
    private final int initMsg = 1,outMsg = 3;
    /**
     * Bound to the main thread's looper when the activity is built, so init, toasts and finish run
     * there.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case getVersioMsg:
                    // arg1 1 comes with the JSON in obj. arg1 0 covers both an update flag other
                    // than 1 and a reported version equal to the installed one, and it closes the
                    // screen.
                    if(msg.arg1==1){
                        JSONObject jsonObject = (JSONObject)msg.obj;
                        init(jsonObject);
                    }else {
                        OutMsgUtils.toastMsg(context,"当前是最新版本");
                        finish();
                    }
                    break;
                case outMsg:
                    OutMsgUtils.toastMsg(context,msg.obj);
                    break;
            }
        }
    };
    private TextView ver_lab,new_ver_lab,size_lab,msg_lab,update_lab;
    /**
     * Set by init from the response and null until then; getVer checks it with
     * RegexUtils.isNotNull before use.
     */
    private String apk_file_url;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_version_update);
        context = this;
        // Called before initView. The labels are found in time because handler's messages run on
        // the main thread only after onCreate returns.
        getVersion();
        initView();
    }
    private void getVersion(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = Okhttp.getVersion();
                Okhttp.get(url, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Reports the failure through handler instead of touching the UI from the
                        // callback.
                        OutMsgUtils.sendMsg(handler,outMsg,"网络错误");
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // A body failing RegexUtils.isNotNull sends nothing, so the labels stay
                        // unset and the screen stays open.
                        String str = response.body().string();
                        boolean b = RegexUtils.isNotNull(str);
                        if(b){
                            JSONObject jsonObject ;
                            try {
                                jsonObject = new JSONObject(str);
                                if(RegexUtils.isNotNull(jsonObject)){
                                    try {
                                        String update = jsonObject.get("update").toString();//1==要更新
                                        Message msg = new Message();
                                        msg.what = getVersioMsg;
                                        if(RegexUtils.isSameStr(update,"1")){
                                            String new_version = jsonObject.get("new_version").toString();
                                            // Only a version name that differs from the installed
                                            // one sets arg1 1 and attaches the JSON. An equal name
                                            // leaves arg1 at its default 0, so the handler reports
                                            // that the app is current and finishes.
                                            if(!RegexUtils.isSameStr(new_version, ZSystemUtil.getVersionName(context))){
                                                msg.arg1=1;
                                                msg.obj = jsonObject;
                                            }
                                        }else
                                            msg.arg1 = 0;
                                        handler.sendMessage(msg);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        // Reached when the update or new_version key is missing;
                                        // the error text is toasted through handler.
                                        OutMsgUtils.sendMsg(handler,outMsg,"获取版本信息失败");
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                OutMsgUtils.sendMsg(handler,outMsg,"获取版本信息失败");
                            }
                        }
                    }
                });
            }
        }).start();
    }

    private void initView() {
        MyBarView barView = (MyBarView)findViewById(R.id.mybar);
        barView.setMyCenterTitle(R.string.about_us);
        setSupportActionBar(barView);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        msg_lab = findViewById(R.id.msg_lab);
        new_ver_lab = findViewById(R.id.new_ver_lab);
        size_lab = findViewById(R.id.size_lab);
        update_lab = findViewById(R.id.update_lab);
    }
    /**
     * Each field is read in its own try, so a missing key skips only that one label. update_lab
     * gets its listener only when apk_file_url is present.
     */
    private void init(JSONObject jsonObject) {
        try {
            String new_version = jsonObject.get("new_version").toString();
            new_ver_lab.setText("最新版本："+new_version);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            apk_file_url = jsonObject.get("apk_file_url").toString();
            update_lab.setOnClickListener(new getVer());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            String update_log = jsonObject.get("update_log").toString();
            msg_lab.setText("本次更新内容："+update_log);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            String target_size = jsonObject.get("target_size").toString();
            size_lab.setText("安装包大小："+target_size);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow finishes this activity; every item still goes on to super.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private class getVer implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // The tap does nothing unless the URL passes RegexUtils.isNotNull. Otherwise the
            // transfer runs off the main thread and receives this activity.
            boolean b = RegexUtils.isNotNull(apk_file_url);
            if(b) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        uploadVersion.upload(apk_file_url,MainVersionUpdateActivity.this);
                    }
                }).start();
            }
        }
    }
}
