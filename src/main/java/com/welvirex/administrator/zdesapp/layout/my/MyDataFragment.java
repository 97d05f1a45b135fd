/*
 * Shows the signed-in user's profile summary and a grid of shortcut rows. onCreateView inflates
 * the layout and creates the settings store, then initView binds the header views, attaches click
 * handlers that open other activities, and queues initMsg. When the handler takes that message it
 * reads the stored user id, requests the profile JSON off the handler thread, and passes the
 * result to init. init fills the avatar, nickname, VIP badge and expiry, and the three counters,
 * and sets the video-management row's visibility.
 */
package com.welvirex.administrator.zdesapp.layout.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.layout.main.MainVIPActivity;
import com.welvirex.administrator.zdesapp.okHttp.MyOkhttp;
import com.welvirex.administrator.zdesapp.okHttp.Okhttp;
import com.welvirex.administrator.zdesapp.utils.RegexUtils;
import com.welvirex.administrator.zdesapp.utils.SharedPreferences.SettingUtils;
import com.welvirex.administrator.zdesapp.utils.myView.MyBarView;

import org.json.JSONException;
import org.json.JSONObject;

public class MyDataFragment extends Fragment{
    private View view;
    private Context context;
    private SettingUtils set;

    /**
     * The only message code the handler acts on; it is sent once, from initView.
     */
    private final int initMsg=0x000;
    /**
     * Resolved once when the fragment is constructed, and every profile request made in the
     * initMsg case goes to this value.
     */
    private final String URL= new Okhttp().getMyDateUrl();
    /**
     * Stays null until initMsg is handled, then holds whatever SettingUtils returns for the stored
     * user id.
     */
    private String userid=null;

    ImageView headpic_img;//头像
    TextView nick_lab,vip_time_lab;//昵称、VIP到期时间
    ImageView vip_img;
    TextView article_num_lab,fans_num_lab,follow_num_lab;//文章、粉丝、关注数
    LinearLayout perCen_9_video_linear;//视频管理

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.activity_my_data, container, false);
        context=getActivity();
        // Must exist before initView runs, because the initMsg that initView queues is handled by
        // reading the user id from set.
        set=new SettingUtils(context);
        initView();
        return view;
    }

    private void initView(){
        MyBarView mybar=(MyBarView)view.findViewById(R.id.mybar);
        // The shared bar in this layout is not used in this screen, so it is removed from layout
        // with GONE rather than just made invisible.
        mybar.setVisibility(View.GONE);

        headpic_img = (ImageView)view.findViewById(R.id.headpic_img);//头像
        nick_lab=(TextView)view.findViewById(R.id.nick_lab);
        vip_img=(ImageView)view.findViewById(R.id.vip);
        vip_time_lab=(TextView)view.findViewById(R.id.vip_time_lab);
        fans_num_lab = (TextView)view.findViewById(R.id.fans_num_lab);//粉丝
        follow_num_lab = (TextView)view.findViewById(R.id.follow_num_lab);//关注
        article_num_lab = (TextView)view.findViewById(R.id.article_num_lab);//文章数
        // Each row gets its own listener instance, but they all share itemListener's dispatch on
        // the clicked view's id.
        view.findViewById(R.id.perCen_1_article_linear).setOnClickListener(new itemListener());//文章
        view.findViewById(R.id.perCen_2_collect_linear).setOnClickListener(new itemListener());//收藏
        view.findViewById(R.id.perCen_3_news_linear).setOnClickListener(new itemListener());//消息
        view.findViewById(R.id.perCen_4_comment_linear).setOnClickListener(new itemListener());//评论
        view.findViewById(R.id.perCen_5_follow_linear).setOnClickListener(new itemListener());//关注
        view.findViewById(R.id.perCen_6_fans_linear).setOnClickListener(new itemListener());//粉丝
        view.findViewById(R.id.perCen_7_wallet_linear).setOnClickListener(new itemListener());//钱包
        view.findViewById(R.id.perCen_8_wallet_linear).setOnClickListener(new itemListener());//草稿箱

        //VIP时间
        view.findViewById(R.id.vip_linear).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startActivity(new Intent(context, MainVIPActivity.class));//跳转到VIP
            }
        });
        perCen_9_video_linear = (LinearLayout)view.findViewById(R.id.perCen_9_video_linear);//视频管理
        // sendEmptyMessage only queues the message, so handleMessage runs after onCreateView has
        // returned and all header views above are already bound when init later writes to them.
        handler.sendEmptyMessage(initMsg);//初始化
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, so
     * init() runs on that thread; its network call runs before it on a worker thread.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case initMsg:
                    userid=set.getMyData_userid();
                    RegexUtils rUtils=new RegexUtils();
                    // The profile is requested only when isNotNull(userid) returns true. Otherwise
                    // the header keeps its layout defaults.
                    if (rUtils.isNotNull(userid)){
                        // obj may be null when the request fails; init tolerates that. Posting
                        // back through handler keeps every view update on the looper thread, which
                        // Android requires for touching views.
                        new Thread(() -> {
                            JSONObject obj= new MyOkhttp(context).MyDataHttp(URL,getDate(userid));
                            handler.post(() -> init(obj));
                        }).start();
                    }
                    break;
                default:
            }
        }
    };

    /**
     * 返回JSON
     */
    private JSONObject getDate(String userid){
        // Builds the request body, for example {"userid":"1024"} when the stored id is "1024". If
        // put throws, null is returned and handed on to MyDataHttp as it is.
        JSONObject obj=new JSONObject();
        try {
            obj.put("userid",userid);
        } catch (JSONException js) {
            js.printStackTrace();
            obj=null;
        }
        return obj;
    }

    /**
     * 联网数据
     */
    private void init(JSONObject obj){
        // Each field below has its own try, so a missing key only skips that label. org.json get
        // throws JSONException for an absent key, and a null obj (failed request) makes each get
        // throw NullPointerException, which is caught the same way.
        String str_num;
        RegexUtils rUtils=new RegexUtils();
        try {//userpic   头像
            str_num = obj.get("userpic").toString();
            // The avatar is downloaded only when the URL passes isNotNull, but the click-to-change
            // listener is attached whenever the userpic key exists at all.
            if (rUtils.isNotNull(str_num)) Okhttp.getImgHttp(context,str_num,headpic_img);
            //点击进入
            headpic_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(context,MyModHeadpicActivity.class));//修改头像
                }
            });
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }

        try {//username   帐号    //处理昵称和VIP
            // The same username string feeds both getNick for the label and getVipimg for the
            // badge, so the VIP state is derived from the username rather than from a separate
            // field.
            str_num = obj.get("username").toString();
            nick_lab.setText(rUtils.getNick(str_num));//昵称
            str_num = rUtils.getVipimg(str_num);//VIP图片
            // A getVipimg result that passes isNotNull is treated as an image URL and loaded into
            // vip_img.
            if (rUtils.isNotNull(str_num)) {//有VIP
                Okhttp.getImgHttp(context,str_num,vip_img);//显示图片
                vip_img.setVisibility(View.VISIBLE);

                // user_dqdate is read only in the VIP branch. If it is missing, the JSONException
                // is thrown after vip_img is already visible, and vip_time_lab keeps its previous
                // visibility and text.
                str_num = obj.get("user_dqdate").toString();
                str_num = rUtils.getTimeFormat(str_num);//VIP到期时间
                vip_time_lab.setText("到期时间："+rUtils.getNick(str_num));
                vip_time_lab.setVisibility(View.VISIBLE);
            }else{
                // Both VIP views are hidden together so a badge never shows without its expiry
                // line, or the reverse.
                vip_img.setVisibility(View.GONE);
                vip_time_lab.setVisibility(View.GONE);
            }
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }

        try {//userfensi   粉丝
            // toString renders whatever JSON type the server sent; a number 12 and a string "12"
            // both display as 12.
            str_num = obj.get("userfensi").toString();
            fans_num_lab.setText(str_num);
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
        try {//userguanzhu   关注
            str_num = obj.get("userguanzhu").toString();
            follow_num_lab.setText(str_num);
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
        try {//userarticle   文章
            str_num = obj.get("userarticle").toString();
            article_num_lab.setText(str_num);
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }

        //视频管理显示
        try {
            // The row is hidden before anything is read, so a missing or non-integer userarticle
            // leaves it hidden.
            perCen_9_video_linear.setVisibility(View.GONE);//默认隐藏
            // getInt accepts a JSON number or a numeric string such as "30", and throws
            // JSONException for other text.
            int showVideo=obj.getInt("userarticle");//文章数
            perCen_9_video_linear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //视频管理暂未开放
                }
            });
            // For example, a count of 30 enters this branch and 29 does not. Inside, a missing
            // user_video key throws JSONException, which the catch below handles.
            if (showVideo>=30){//文章数大于等于30
                Object thisVideo=obj.get("user_video");//开通了视频
                rUtils.isNotNull(thisVideo);
            }
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }

    }

    /**
     * Maps the clicked row's view id to the activity it opens, using a fresh Intent on each click.
     * An id that matches no case starts nothing.
     */
    private class itemListener implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            Intent intent=new Intent();
            switch (view.getId()){
                case R.id.perCen_1_article_linear://文章
                    intent.setClass(context, MyArticleActivity.class);
                    startActivity(intent);
                    break;
                case R.id.perCen_2_collect_linear://收藏
                    intent.setClass(context, MyCollectActivity.class);
                    startActivity(intent);
                    break;
                case R.id.perCen_3_news_linear://消息
                    intent.setClass(context, MyNewsActivity.class);
                    startActivity(intent);
                    break;
                case R.id.perCen_4_comment_linear://评论
                    intent.setClass(context, MyCommentActivity.class);
                    startActivity(intent);
                    break;
                case R.id.perCen_5_follow_linear://关注
                    intent.setClass(context, MyFollowActivity.class);
                    startActivity(intent);
                    break;
                case R.id.perCen_6_fans_linear://粉丝
                    intent.setClass(context, MyFansActivity.class);
                    startActivity(intent);
                    break;
                case R.id.perCen_7_wallet_linear://钱包
                    intent.setClass(context, MyWalletActivity.class);
                    startActivity(intent);
                    break;
                case R.id.perCen_8_wallet_linear://草稿箱
                    intent.setClass(context, MyDraftActivity.class);
                    startActivity(intent);
                    break;

                case R.id.about_txt:
                    intent.setClass(context,MyModMsgActivity.class);
                    startActivity(intent);
                    break;

            }
        }
    }

}
