/*
 * Shows the about screen: the installed version name, links to three information pages, and a
 * version entry whose tap action depends on a server check. initView wires the views and starts
 * getVersion, which sends the request from a new thread. The OkHttp callback parses the JSON and
 * passes the outcome to handler, so views change only on the thread that owns handler. A
 * getVersioMsg message with arg1 1 shows msg_lab and makes version_lab open
 * MainVersionUpdateActivity; arg1 0 hides msg_lab and makes the tap toast that the app is current.
 * A failed request makes the tap retry the check.
 */
package com.welvirex.administrator.zdesapp.layout.aboutus;

import android.content.Context;
import android.content.Intent;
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

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutUsActivity extends AppCompatActivity {
    private Context context;
    private TextView ver_lab, msg_lab, version_lab;
    /**
     * Value of Message.what for the version-check result; handleMessage switches on it.
     */
    private final int getVersioMsg = 0;//获取版本信息
    /**
     * Built with the activity on the main thread, so its messages and posted Runnables run there,
     * where views may be touched.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case getVersioMsg:
                    // arg1 is 1 only when the server sets update to 1 and reports a version name
                    // different from the installed one. It is copied into a final local so the
                    // click listener below can read it.
                    final int i = msg.arg1;
                    if(i==1)
                        msg_lab.setVisibility(View.VISIBLE);
                    else
                        msg_lab.setVisibility(View.GONE);
                    // Replaces any earlier listener, including the retry listener set after a
                    // failed request, so the latest result decides what a tap does.
                    version_lab.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(i==1){
                                msg_lab.setVisibility(View.VISIBLE);
                                startActivity(new Intent(context,MainVersionUpdateActivity.class));
                            }else {
                                msg_lab.setVisibility(View.GONE);
                                OutMsgUtils.toastMsg(context,"当前是最新版本");
                            }

                        }
                    });
                    break;
            }

        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        context = this;
        initView();
    }

    private void initView() {
        MyBarView barView = (MyBarView)findViewById(R.id.mybar);
        barView.setMyCenterTitle(R.string.about_us);
        setSupportActionBar(barView);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        ver_lab = findViewById(R.id.ver_lab);
        ver_lab.setText("当前版本："+ ZSystemUtil.getVersionName(context));
        findViewById(R.id.about_us_lab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context,AgrtAboutusActivity.class));
            }
        });
        findViewById(R.id.contact_us_lab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context,AgrtContactusActivity.class));
            }
        });
        findViewById(R.id.user_protocol_lab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context,AgrtUseragrtActivity.class));
            }
        });
        // The check starts before version_lab and msg_lab are looked up. This works because
        // handler runs its work on the main thread only after initView and onCreate have returned.
        getVersion();
        version_lab = findViewById(R.id.version_lab);
        msg_lab = findViewById(R.id.msg);
    }

    private Boolean getVersion(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = Okhttp.getVersion();
                Okhttp.get(url, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Posted because it touches the UI. After a failure, each tap on
                        // version_lab starts a new thread and a new request.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                OutMsgUtils.toastMsg(context,"获取版本信息失败");
                                version_lab.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        getVersion();
                                    }
                                });
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The whole body is read as text. A body that fails RegexUtils.isNotNull
                        // sends no message, which leaves version_lab without a listener.
                        String str = response.body().string();
                        boolean b = RegexUtils.isNotNull(str);
                        if(b){
                            JSONObject jsonObject ;
                            try {
                                jsonObject = new JSONObject(str);
                                if(RegexUtils.isNotNull(jsonObject)){
                                    try {
                                        // A missing update key makes JSONObject.get throw
                                        // JSONException, which is only logged, so no message is
                                        // sent.
                                        String update = jsonObject.get("update").toString();//1==要更新
                                        Message msg = new Message();
                                        msg.what = getVersioMsg;
                                        // Example: update "1", new_version "2.1" and installed
                                        // "2.0" give arg1 1. Update "1" with new_version equal to
                                        // the installed name leaves arg1 at a new Message's
                                        // default 0. Any other update value sets 0.
                                        if(RegexUtils.isSameStr(update,"1")){
                                            String new_version = jsonObject.get("new_version").toString();
                                            if(!RegexUtils.isSameStr(new_version, ZSystemUtil.getVersionName(context)))
                                                msg.arg1=1;
                                        }else
                                            msg.arg1 = 0;
                                        handler.sendMessage(msg);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        }).start();
        // Returns false at once on every call; the check's outcome arrives later through handler,
        // not through this value.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow finishes this activity; every item, handled or not, still goes on
        // to super.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
