/*
 * Shows the signed-in user's profile (avatar, nickname, VIP badge and expiry, and fan, follow and
 * article counts) and routes each profile row to its own screen. initView wires the toolbar,
 * labels and row clicks, then posts initMsg. The handler reads the stored user id and, when it
 * passes isNotNull, fetches the profile as JSON with a {"userid": ...} body. init then fills each
 * label from its own key, so a missing key leaves only that label unchanged.
 */
package com.welvirex.administrator.zdesapp.layout.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.appcompat.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.ZLang.ZIntent;
import com.welvirex.administrator.zdesapp.layout.me.list.MyCommentActivity;
import com.welvirex.administrator.zdesapp.layout.me.list.MyFansActivity;
import com.welvirex.administrator.zdesapp.layout.me.list.MyFollowActivity;
import com.welvirex.administrator.zdesapp.layout.me.list.MyWalletActivity;
import com.welvirex.administrator.zdesapp.layout.me.msg.MyModHeadpicActivity;
import com.welvirex.administrator.zdesapp.layout.me.msg.MyModMsgActivity;
import com.welvirex.administrator.zdesapp.layout.vip.MainVIPActivity;
import com.welvirex.administrator.zdesapp.okHttp.MyOkhttp;
import com.welvirex.administrator.zdesapp.okHttp.Okhttp;
import com.welvirex.administrator.zdesapp.utils.OutMsgUtils;
import com.welvirex.administrator.zdesapp.utils.RegexUtils;
import com.welvirex.administrator.zdesapp.utils.SharedPreferences.SettingUtils;
import com.welvirex.administrator.zdesapp.utils.myView.MyBarView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的信息
 */

public class MyDataActivity extends AppCompatActivity {

    private Context context;
    /**
     * Views filled by init from the profile JSON.
     */
    ImageView vip_img, headpic_img;
    TextView nick_lab,vip_time_lab,fans_num_lab, follow_num_lab, article_num_lab;
    private final int initMsg=0;
    /**
     * Request URL for the profile data fetched in the initMsg case.
     */
    private final String URL = new Okhttp().getMyDateUrl();
    private SettingUtils set;
    /**
     * Read from SettingUtils when initMsg is handled; null until then.
     */
    private String userid = null;

    /**
     * Created on the main thread, so handleMessage and the posted init both run there and may
     * update views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case initMsg:
                    userid = set.getMyData_userid();
                    RegexUtils utils = new RegexUtils();
                    // init() runs only when utils.isNotNull(userid) returns true. The same isNotNull
                    // test gates the picture and VIP display in init(). The request runs on a
                    // worker thread, and init() shows its result on the main thread.
                    if (utils.isNotNull(userid)) {
                        new Thread(() -> {
                            JSONObject jsonObject = new MyOkhttp(context).MyDataHttp(URL, getDate(userid));
                            handler.post(() -> init(jsonObject));
                        }).start();
                    }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_data);
        context = this;
        // set must exist before initView, since initView posts initMsg, whose handler reads the
        // user id through it.
        set = new SettingUtils(context);
        initView();
    }

    private void initView() {
        // toolbar
        MyBarView barView = (MyBarView) findViewById(R.id.mybar);
        barView.setMyCenterTitle(R.string.my_data);
        setSupportActionBar(barView);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        //引用控件
        headpic_img = (ImageView) findViewById(R.id.headpic_img);
        nick_lab = (TextView) findViewById(R.id.nick_lab);
        vip_img = (ImageView) findViewById(R.id.vip);
        vip_time_lab = (TextView) findViewById(R.id.vip_time_lab);
        fans_num_lab = (TextView) findViewById(R.id.fans_num_lab);
        follow_num_lab = (TextView) findViewById(R.id.follow_num_lab);
        article_num_lab = (TextView) findViewById(R.id.article_num_lab);
        //监听
        findViewById(R.id.perCen_1_article_linear).setOnClickListener(new itemListener());
        findViewById(R.id.perCen_2_collect_linear).setOnClickListener(new itemListener());
        findViewById(R.id.perCen_3_news_linear).setOnClickListener(new itemListener());
        findViewById(R.id.perCen_4_comment_linear).setOnClickListener(new itemListener());
        findViewById(R.id.perCen_5_follow_linear).setOnClickListener(new itemListener());
        findViewById(R.id.perCen_6_fans_linear).setOnClickListener(new itemListener());
        findViewById(R.id.perCen_7_wallet_linear).setOnClickListener(new itemListener());
        findViewById(R.id.perCen_8_wallet_linear).setOnClickListener(new itemListener());
        // The VIP row opens MainVIPActivity with no extras.
        findViewById(R.id.vip_linear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context,MainVIPActivity.class));
            }
        });
        // Posting initMsg defers init() until after onCreate returns, still on the main thread.
        handler.sendEmptyMessage(initMsg);
    }

    /**
     * Maps a clicked row id to the activity it opens; ids not listed do nothing.
     */
    private class itemListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.perCen_1_article_linear:              //文章
                    startActivity(new Intent(context, MyArticleActivity.class));
                    break;
                case R.id.perCen_2_collect_linear:              //收藏
                    startActivity(new Intent(context, MyCollectActivity.class));
                    break;
                case R.id.perCen_3_news_linear:                 //消息
                    startActivity(new Intent(context, MyNewsActivity.class));
                    break;
                case R.id.perCen_4_comment_linear:              //评论
                    startActivity(new Intent(context, MyCommentActivity.class));
                    break;
                case R.id.perCen_5_follow_linear:               //关注
                    startActivity(new Intent(context, MyFollowActivity.class));
                    break;
                case R.id.perCen_6_fans_linear:                 //粉丝
                    startActivity(new Intent(context, MyFansActivity.class));
                    break;
                case R.id.perCen_7_wallet_linear:               //钱包
                    startActivity(new Intent(context, MyWalletActivity.class));
                    break;
                case R.id.perCen_8_wallet_linear:               //草稿
                    startActivity(new Intent(context, MyDraftActivity.class));
                    break;
                case R.id.about_txt:                            //信息
                    startActivity(new Intent(context, MyModMsgActivity.class));
                    break;
            }
        }
    }

    /**
     * The toolbar up arrow closes the screen; other items go to the default handling.
     */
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
     * Builds the request body {"userid": userid} for MyDataHttp, returning null instead if put
     * throws.
     */
    private JSONObject getDate(String userid) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userid", userid);
        } catch (JSONException e) {
            e.printStackTrace();
            jsonObject = null;
        }
        return jsonObject;
    }

    /**
     * Logs the response, then fills the views one field at a time.
     */
    private void init(JSONObject jsonObject) {
        OutMsgUtils.outputMsg(jsonObject);
        RegexUtils utils = new RegexUtils();
        // Each field sits in its own try because get throws JSONException on a missing key, so one
        // absent field skips only that label. A null response (failed request) makes each get
        // throw NullPointerException, which these catches handle the same way.
        try {
            String userpic = jsonObject.get("userpic").toString();
            // The avatar is only loaded when userpic passes isNotNull; otherwise headpic_img keeps
            // its layout image.
            if (utils.isNotNull(userpic)) {
                Okhttp.getImgHttp(context, userpic, headpic_img);
            }
            // The tap listener is set whenever "userpic" exists, and hands that URL to
            // MyModHeadpicActivity under ZIntent.Key.USER_HEADER_PICTURE_URL.
            headpic_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(context,MyModHeadpicActivity.class).putExtra(ZIntent.Key.USER_HEADER_PICTURE_URL, userpic));
                }
            });
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
        try {
            String username = jsonObject.get("username").toString();
            // The nickname and the VIP image URL are both derived from "username" through
            // RegexUtils.
            nick_lab.setText(RegexUtils.getNick(username));
            String vip = RegexUtils.getVipimg(username);
            // Only when getVipimg's result passes isNotNull are the VIP image and expiry label shown.
            // Otherwise both are hidden.
            if (RegexUtils.isNotNull(vip)){
                Okhttp.getImgHttp(context,vip,vip_img);
                vip_img.setVisibility(View.VISIBLE);
                // If "user_dqdate" is missing, get throws here after the VIP image is already
                // visible, and the expiry label keeps its previous text and visibility.
                String viptime = jsonObject.get("user_dqdate").toString();
                viptime = RegexUtils.getTimeFormat(viptime);
                // The label reads "到期时间：" followed by the date after getTimeFormat and then
                // getNick.
                vip_time_lab.setText("到期时间："+RegexUtils.getNick(viptime));
                vip_time_lab.setVisibility(View.VISIBLE);
            }else {
                vip_img.setVisibility(View.GONE);
                vip_time_lab.setVisibility(View.GONE);
            }
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
        try {
            String userfensi = jsonObject.get("userfensi").toString();
            // Each count is shown as the raw string of its value, e.g. a number 12 as "12".
            fans_num_lab.setText(userfensi);
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
        try {
            String userguanzhu = jsonObject.get("userguanzhu").toString();
            follow_num_lab.setText(userguanzhu);
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
        try {
            String userarticle = jsonObject.get("userarticle").toString();
            article_num_lab.setText(userarticle);
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the activity; every key, back included, is then passed on to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
