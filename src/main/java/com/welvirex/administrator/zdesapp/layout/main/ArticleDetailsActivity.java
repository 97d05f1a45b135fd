/*
 * Shows one article chosen by the "id" intent extra. On creation it finds the views, starts a
 * background check of whether the author is followed, and queues an init message so the
 * main-thread handler fills in the author, title, times, HTML body, keyword tags, previous/next
 * links and comment list from the JSON that AticleOkhttp.getList returns. One Handler is the hub:
 * its message codes redraw the collect label and the follow button, publish comments and refresh
 * the comment list, and listeners usually set a field such as jsonComment or isCollect before
 * sending a code. Login state from SettingUtils decides whether collecting, commenting and
 * replying work or lead to a login prompt.
 */
package com.welvirex.administrator.zdesapp.layout.main;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.NotificationCompat;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.TextView;

import co.lujun.androidtagview.ColorFactory;
import co.lujun.androidtagview.TagContainerLayout;
import co.lujun.androidtagview.TagView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.adapter.ArticleCommentAdapter;
import com.welvirex.administrator.zdesapp.layout.login.LoginPwdActivity;
import com.welvirex.administrator.zdesapp.layout.receiver.PicClickReceiver;
import com.welvirex.administrator.zdesapp.layout.ta.TaDataActivity;
import com.welvirex.administrator.zdesapp.okHttp.AticleOkhttp;
import com.welvirex.administrator.zdesapp.okHttp.MyOkhttp;
import com.welvirex.administrator.zdesapp.okHttp.Okhttp;
import com.welvirex.administrator.zdesapp.utils.ListHeightUtils;
import com.welvirex.administrator.zdesapp.utils.MD5.MD5CipherTxtUtils;
import com.welvirex.administrator.zdesapp.utils.OutMsgUtils;
import com.welvirex.administrator.zdesapp.utils.PicFileUtils;
import com.welvirex.administrator.zdesapp.utils.RegexUtils;
import com.welvirex.administrator.zdesapp.utils.SharedPreferences.SettingUtils;
import com.welvirex.administrator.zdesapp.utils.myView.MyBarView;
import com.welvirex.administrator.zdesapp.utils.share.LinkShareUtils;

import java.util.ArrayList;

import jp.wasabeef.richeditor.RichEditor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * State here is shared between the handler and the inner listener classes: the article id, the
 * neighbouring article ids, the author uid, the comment rows and the pending comment payload.
 */
public class ArticleDetailsActivity extends AppCompatActivity {

    private Button comment_btn,follow_btn;
    private ImageView header_back_img,headpic_img,vip_img,qq_img,wechat_py_img,qq_kj_img,wechat_img,
            weibo_img;
    private ListView list;
    private RichEditor editor_content;
    private TagContainerLayout keyword_tag;
    private BaseAdapter baseAdapter;
    private TextView collect_lab,get_pic_lab,next_article_lab,prev_article_lab,
            nick_lab,comment_num_lab, title_lab, artdet_time_lab, artdet_rtime_lab;
    private EditText comment_txt;
    /**
     * content holds the article HTML after image-width rewriting and wrapping; prevId and nextId
     * are set only when the matching neighbour object parses; uid is the author id that the head
     * picture click passes on.
     */
    private String content,title,prevId,nextId,uid;
    private AticleOkhttp ok;
    private Context context;
    private SettingUtils set;
    private OutMsgUtils output = new OutMsgUtils();
    /**
     * Resolved once, when the activity object is built; both the top-level comment path and the
     * reply path post to this same URL.
     */
    private final String commentPublishUrl = new Okhttp().getCommentPublishUrl();
    /**
     * Message codes for the handler's switch on msg.what; each must stay distinct, or two cases
     * would collide.
     */
    private final int listAdapterMsg = 1;
    private final int collectMsg = 2;
    private final int initMsg = 3;
    private final int commentPublish = 4;
    private final int commentBtn = 5;
    private final int refreshComment = 6;
    private final int followBtnMsg = 7;
    /**
     * Built by getData just before commentBtn or commentPublish is sent; the handler posts
     * whatever value was stored last.
     */
    private JSONObject jsonComment;
    /**
     * The adapter is built from this list; a refresh clears and refills this same list object and
     * calls notifyDataSetChanged rather than building a new adapter.
     */
    private ArrayList<JSONObject> listComment = new ArrayList<JSONObject>();
    String shareTitle;
    /**
     * Starts false and flips only after a successful collect or delete call; collectMsg then
     * redraws the label from it, so a logged-in user first sees the "收藏" state.
     */
    Boolean isCollect = false;
    /**
     * Filled from the "id" extra in several places; collect, uncollect, comment payloads and the
     * comment refresh all read this field.
     */
    private String id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before iniView looks up views, and context must be assigned
        // before SettingUtils and AticleOkhttp are built from it.
        setContentView(R.layout.activity_main_article_details);
        context = this;
        set = new SettingUtils(context);
        ok = new AticleOkhttp(context);
        iniView();
    }

    private void iniView() {
        // The bar's setting text jumps to MainActivity; FLAG_ACTIVITY_CLEAR_TOP removes the
        // activities above an existing MainActivity, and this page finishes as well.
        String settingTxt = "首页";
        MyBarView barView = (MyBarView) findViewById(R.id.mybar);
        barView.setMySettingText(settingTxt);
        barView.setSettingTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
        setSupportActionBar(barView);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);//左侧加上返回图标
        getSupportActionBar().setHomeButtonEnabled(true);
        headpic_img = (ImageView) findViewById(R.id.headpic_img);
        nick_lab = (TextView) findViewById(R.id.nick_lab);
        vip_img = (ImageView) findViewById(R.id.vip_img);
        follow_btn = (Button) findViewById(R.id.follow_btn);
        // Called only after follow_btn is assigned, because the reply message from the background
        // thread is drawn onto follow_btn by isFollow_btn.
        getIsFollow();
        title_lab = (TextView) findViewById(R.id.artdet_title_lab);
        artdet_time_lab = (TextView) findViewById(R.id.artdet_time_lab);
        artdet_rtime_lab = (TextView) findViewById(R.id.artdet_rtime_lab);
        editor_content = (RichEditor) findViewById(R.id.editor_content);
        // With input off, the rich editor acts as a read-only viewer for the article HTML.
        editor_content.setInputEnabled(false);
        collect_lab = (TextView) findViewById(R.id.collect_lab);
        get_pic_lab = (TextView) findViewById(R.id.get_pic_lab);
        qq_img = (ImageView) findViewById(R.id.qq_img);
        wechat_py_img = (ImageView) findViewById(R.id.wechat_py_img);
        qq_kj_img = (ImageView) findViewById(R.id.qq_kj_img);
        wechat_img = (ImageView) findViewById(R.id.wechat_img);
        weibo_img = (ImageView) findViewById(R.id.weibo_img);

        keyword_tag = (TagContainerLayout) findViewById(R.id.keyword_tag);

        prev_article_lab = (TextView) findViewById(R.id.prev_article_lab);
        next_article_lab = (TextView) findViewById(R.id.next_article_lab);
        comment_num_lab = (TextView) findViewById(R.id.comment_num_lab);
        list = (ListView) findViewById(R.id.comment_list);
        comment_txt = (EditText) findViewById(R.id.comment_txt);
        comment_btn = (Button) findViewById(R.id.comment_btn);
        // init is queued instead of called directly, so it runs on a later pass of the main
        // looper; init then posts its own Runnable, which delays the work once more.
        handler.sendEmptyMessage(initMsg);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow closes the page; the super result is still returned for any item.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * All parsing and view updates happen in a Runnable posted to the handler, so they run on the
     * main looper. Each field is read in its own try block, so a missing key skips only that part:
     * with no "readtime", for example, that label keeps its layout text while the title and body
     * still show.
     */
    private void init() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                JSONObject json = null;
                // The id is stored in the field as well, for later collect, comment and refresh
                // calls.
                id = getIntent().getStringExtra("id");
                if (id != null) {
                    json = ok.getList(id);
                }
                    String headpic;
                    Okhttp okhttp = new Okhttp();
                    try {
                        headpic = json.getString("user_pic");
                        uid = json.getString("uid");
                        // The head picture is loaded only when the URL passes
                        // RegexUtils.isNotNull; the click listener is attached either way, so the
                        // author page can still open.
                        if (RegexUtils.isNotNull(headpic)) {
                            okhttp.getImgHttp(context, headpic, headpic_img);
                        }
                        headpic_img.setOnClickListener(new headpicListener());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    try {
                        String nick = json.getString("user_name");
                        // The same user_name value feeds two helpers: getNick gives the displayed
                        // name and getVipimg a badge image URL; the badge view is GONE when no URL
                        // comes back.
                        nick_lab.setText(RegexUtils.getNick(nick));

                        String vipimg = RegexUtils.getVipimg(nick);
                        if (RegexUtils.isNotNull(vipimg)) {
                            okhttp.getImgHttp(context, vipimg, vip_img);
                            vip_img.setVisibility(View.VISIBLE);
                        } else {
                            vip_img.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        title = json.getString("title");
                        // shareTitle copies the title for the share texts; if "title" is missing
                        // it keeps its earlier value.
                        shareTitle = title;
                        title_lab.setText(title);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        String time = RegexUtils.getTimeFormat(json.getString("publishtime"));
                        artdet_time_lab.setText(time);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        String rtime = json.getString("readtime");
                        // The read time is appended after a separator, so it reads as a
                        // continuation of the publish time label.
                        artdet_rtime_lab.setText("  |  阅读时间：" + rtime);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        content = json.getString("content");
                        RegexUtils re = new RegexUtils();
                        // getPicMaxWidth rewrites the image markup before the body is wrapped in a
                        // div with a smaller font and a fixed 24px line height.
                        content = re.getPicMaxWidth(content);
                        content = "<div style=\"font-size: 80%; !important;line-height:24px !important;\">" + content + "</div>";
                        editor_content.setHtml(content);
                        editor_content.setPadding(15, 0, 15, 0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                // Each share icon gets its own shareClick; the listener branches on the clicked
                // view's id, so one class serves all five icons.
                qq_img.setOnClickListener(new shareClick());
                qq_kj_img.setOnClickListener(new shareClick());
                wechat_img.setOnClickListener(new shareClick());
                wechat_py_img.setOnClickListener(new shareClick());
                weibo_img.setOnClickListener(new shareClick());
                try {
                    String keyword = json.getString("keywords");
                    RegexUtils rege = new RegexUtils();
                    ArrayList<String> lisStrings = rege.getKeyword(keyword);
                    // The NONE theme lets the custom background, border and text colors below take
                    // effect; tags are set only when the parsed keyword list passes isNotNull, and
                    // the broad Exception catch keeps any tag error from stopping the rest of
                    // init.
                    keyword_tag.setTheme(ColorFactory.NONE);
                    keyword_tag.setTagBackgroundColor(getResources().getColor(R.color.colorLight_tag_bg));
                    keyword_tag.setTagBorderColor(getResources().getColor(R.color.colorLight_tag_bg));
                    keyword_tag.setTagTextColor(getResources().getColor(R.color.colorPrimaryDark));
                    if (RegexUtils.isNotNull(lisStrings)) {
                    keyword_tag.setTags(lisStrings);
                    }
                    keyword_tag.setOnTagClickListener(new keywordClick());
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // A missing or non-object "prevarticle" hides the label; prevId then keeps its
                    // earlier value, which is null on a first load.
                    JSONObject jsonPrev = json.getJSONObject("prevarticle");
                    String prevTitle = jsonPrev.getString("title");
                    prevId = jsonPrev.getString("id");
                    prev_article_lab.setText("上一篇：" + prevTitle);
                    prev_article_lab.setOnClickListener(new articleClick());
                } catch (JSONException e) {
                    prev_article_lab.setVisibility(View.GONE);
                }
                try {
                    JSONObject jsonNext = json.getJSONObject("nextarticle");
                    String nextTitle = jsonNext.getString("title");
                    nextId = jsonNext.getString("id");
                    next_article_lab.setText("下一篇：" + nextTitle);
                    next_article_lab.setOnClickListener(new articleClick());
                } catch (JSONException e) {
                    next_article_lab.setVisibility(View.GONE);
                }

                try {
                    // Each array element is re-parsed from its string form into a new JSONObject.
                    // The adapter is built here but attached through listAdapterMsg, and it must
                    // exist before any refreshComment, which calls notifyDataSetChanged on it.
                    // Three entries give the label "评论（ 3 ）".
                    JSONArray jsonArray = json.getJSONArray("commentList");
                    for (int i = 0;i < jsonArray.length(); i++) {
                        String str = jsonArray.get(i).toString();
                        listComment.add(new JSONObject(str));
                    }
                    baseAdapter = new ArticleCommentAdapter(listComment,context);
                    handler.sendEmptyMessage(listAdapterMsg);
                    comment_num_lab.setText("评论（ " + jsonArray.length() + " ）");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                get_pic_lab.setOnClickListener(new GetPic());
                // Run last, so the login-dependent collect and comment listeners are set after the
                // content has been loaded.
                isLogin();
            }
        });
    }

    /**
     * When logged in, collectMsg draws the collect label from isCollect and the button publishes a
     * top-level comment. When logged out, the collect label, the comment box and the button all
     * open the login prompt, and the box is disabled and shows a hint.
     */
    private void isLogin() {
        if (set.isLogin()) {
            handler.sendEmptyMessage(collectMsg);
            comment_txt.setEnabled(true);
            comment_btn.setOnClickListener(new comBtnClick());
        } else {
            collect_lab.setOnClickListener(new falseLoginClick());
            comment_txt.setOnClickListener(new falseLoginClick());
            comment_txt.setEnabled(false);
            comment_txt.setHint("请先登陆");
            comment_btn.setOnClickListener(new falseLoginClick());
        }
    }

    /**
     * The follow check runs on its own thread, and OutMsgUtils.sendMsg hands the Boolean back to
     * the handler as followBtnMsg. If anything throws, the trace is printed and no message is
     * sent, so the button keeps its layout state.
     */
    private void getIsFollow() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    id = getIntent().getStringExtra("id");
                    MyOkhttp ok = new MyOkhttp(context);
                    Boolean isFollow = ok.isFollowOkHttp(id);
                    OutMsgUtils.outputMsg(isFollow);
                    OutMsgUtils.sendMsg(handler,followBtnMsg,isFollow);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Redraws the follow button for the given state and swaps its listener. The button is made
     * unclickable as soon as a follow or unfollow request starts, and becomes clickable again when
     * the result message comes back through followBtnMsg and calls this method again.
     */
    private void isFollow_btn(final TextView txt, boolean follow) {
        txt.setClickable(true);
        id = getIntent().getStringExtra("id");
        if (follow) {
            txt.setBackgroundResource(R.drawable.zdes_border_menu_blue);
            txt.setText("已关注");
            txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new MaterialDialog.Builder(context)
                            .content("确定取消关注？")
                            .positiveText(R.string.agree)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    txt.setClickable(false);
                                    MyOkhttp ok = new MyOkhttp(context);
                                    Boolean isUnFollow = ok.UnFollowOkHttp(id);
                                    if (isUnFollow) {
                                        OutMsgUtils.outputMsg("已取消关注");
                                    }
                                    // The unfollow result is inverted into the follow state:
                                    // success (true) sends false and draws "+ 关注", while failure
                                    // sends true and keeps "已关注".
                                    OutMsgUtils.sendMsg(handler,followBtnMsg,!isUnFollow);
                                }
                            })
                            .negativeText(R.string.disagree)
                            .show();
                }
            });
        } else {
            txt.setBackgroundResource(R.drawable.zdes_border_menu_ffb400);
            txt.setText("+ 关注");
            txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    txt.setClickable(false);
                    MyOkhttp ok = new MyOkhttp(context);
                    Boolean isFollow = ok.FollowOkHttp(id);
                    OutMsgUtils.outputMsg(isFollow);
                    if (isFollow) {
                        OutMsgUtils.outputMsg("关注成功");
                    }
                    // The follow result is sent unchanged: true draws "已关注", and false redraws "+
                    // 关注" with the button clickable again.
                    OutMsgUtils.sendMsg(handler,followBtnMsg,isFollow);
                }
            });
        }
    }

    /**
     * Redraws the collect label for the given state and replaces its listener. The isCollect field
     * changes only on a successful server call, after which collectMsg redraws the label. Deleting
     * always toasts its result, while collecting toasts only on success.
     */
    private void isCollect(boolean isCollect) {
        if (isCollect) {
            collect_lab.setBackgroundResource(R.drawable.zdes_border_gray);
            collect_lab.setText("已收藏");
            collect_lab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new MaterialDialog.Builder(context)
                            .content("确定取消收藏？")
                            .positiveText(R.string.agree)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    MyOkhttp ok = new MyOkhttp(context);
                                    boolean isDel = ok.DelCollectOkHttp(id);
                                    if (isDel) {
                                        ArticleDetailsActivity.this.isCollect = false;
                                        handler.sendEmptyMessage(collectMsg);
                                    }
                                    output.toastMsg(context,isDel);
                                }
                            })
                            .negativeText(R.string.disagree)
                            .show();
                }

            });
        } else {
            collect_lab.setBackgroundResource(R.drawable.zdes_border);
            collect_lab.setText("收藏");
            collect_lab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JSONObject collectJson = ok.CollectAticle(id);
                    if (collectJson != null) {
                        // optInt defaults to 0, so a missing or non-numeric status counts as a
                        // failure, and nothing changes on screen.
                        Integer status = collectJson.optInt("status", 0);
                        if (status == 1) {
                            ArticleDetailsActivity.this.isCollect = true;
                            handler.sendEmptyMessage(collectMsg);
                            output.toastMsg(context, "收藏成功");
                        }
                    }
                }
            });
        }
    }

    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * creates the activity, and every message code below is processed on that thread.
     */
    private Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case initMsg:
                    init();
                    break;
                case listAdapterMsg:
                    // The ListHeightUtils instance is made only for what its constructor does with
                    // the list, and is not kept. Item clicks that open the reply dialog are
                    // attached only for logged-in users.
                    list.setAdapter(baseAdapter);
                    new ListHeightUtils(context,list);
                    if (set.isLogin()) {
                        list.setOnItemClickListener(new commentClick());
                    }
                    break;
                case collectMsg:
                    isCollect(isCollect);
                    break;
                // Both comment codes run the same request; a reply differs only in the fid that
                // getData put into jsonComment. Success queues refreshComment.
                case commentPublish:
                    boolean isPublish = ok.commentPublishUrlAticle(commentPublishUrl, jsonComment);
                    if (isPublish) {
                        output.toastMsg(context, "评论成功");
                        handler.sendEmptyMessage(refreshComment);
                    } else {
                        output.toastMsg(context, "评论失败");
                    }
                    break;
                case commentBtn:
                    isPublish = ok.commentPublishUrlAticle(commentPublishUrl, jsonComment);
                    if (isPublish) {
                        output.toastMsg(context, "评论成功");
                        handler.sendEmptyMessage(refreshComment);
                    } else {
                        output.toastMsg(context, "评论失败");
                    }
                    break;
                case refreshComment:
                    // Reloads the whole article by id and keeps only its commentList. If that key
                    // is missing, the array stays null, isNotNull fails, and the current rows
                    // stay.
                    JSONObject json = ok.getList(id);
                    JSONArray jsonArray = null;
                    try {
                        jsonArray = json.getJSONArray("commentList");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (RegexUtils.isNotNull(jsonArray)) {
                        // The rows are replaced in place in the same list, so the existing adapter
                        // and its notifyDataSetChanged can be reused.
                        listComment.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            try {
                                String str = jsonArray.get(i).toString();
                                 listComment.add(new JSONObject(str));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        baseAdapter.notifyDataSetChanged();
                        new ListHeightUtils(context,list);
                    }
                    break;
                case followBtnMsg:
                    OutMsgUtils.outputMsg(111);
                    // msg.obj carries the Boolean passed to OutMsgUtils.sendMsg, and it is unboxed
                    // into isFollow_btn.
                    Boolean isFollow = (Boolean) msg.obj;
                    isFollow_btn(follow_btn,isFollow);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Opens TaDataActivity with "userid" set to the uid parsed in init.
     */
    private class headpicListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.putExtra("userid",uid);
            intent.setClass(context, TaDataActivity.class);
            startActivity(intent);
        }
    }

    private class itemClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            finish();
        }
    }

    /**
     * Reopens this same activity with the neighbour's id. finish() does not stop the method, so
     * startActivity still runs after it, and the current page leaves the back stack instead of
     * piling up with each hop.
     */
    private class articleClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.next_article_lab:
                    intent.putExtra("id",nextId);
                    intent.setClass(context, ArticleDetailsActivity.class);
                    finish();
                    break;
                case R.id.prev_article_lab:
                    intent.putExtra("id",prevId);
                    intent.setClass(context, ArticleDetailsActivity.class);
                    finish();
                    break;
            }
            startActivity(intent);
        }
    }

    /**
     * A null fid makes getData send "0", which marks the comment as top-level rather than a reply.
     */
    private class comBtnClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            String txt = comment_txt.getText().toString();
            jsonComment = getData(null,txt);
            handler.sendEmptyMessage(commentBtn);
        }
    }

    private class commentClick implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                // The row is copied by re-parsing its string form. The dialog title shows "回复："
                // plus the commenter's name, and the body shows their comment. The input callback
                // builds a reply whose fid is that comment's "id".
                final JSONObject json = new JSONObject(listComment.get(position).toString());
                new MaterialDialog.Builder(context)
                        .title("回复：" + json.get("username").toString())
                        .content(json.get("content").toString())
                        .inputType(InputType.TYPE_CLASS_TEXT)
                        .input("请输入您的回复", "", new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                                try {
                                    String txt = input.toString();
                                    String fid = json.get("id").toString();
                                    jsonComment = getData(fid,txt);
                                    handler.sendEmptyMessage(commentPublish);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).negativeText("取消")
                        .positiveText("回复")
                        .show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Captures the page as a bitmap, saves it through PicFileUtils.getCutPicUri, and posts a
     * notification with a custom layout that previews the bitmap. Tapping it sends a broadcast to
     * PicClickReceiver with the saved image's "uri" extra.
     */
    private class GetPic implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Bitmap bit = getBitmap();
            Uri uri = new PicFileUtils(context).getCutPicUri(getBitmap());
            Intent i = new Intent();
            i.putExtra("uri", uri.toString());
            i.setClass(ArticleDetailsActivity.this, PicClickReceiver.class);
            // Because the request code is always 0 and FLAG_UPDATE_CURRENT is set, a later save
            // updates the extras of the existing PendingIntent, so the tap opens the newest uri.
            PendingIntent picIntent = PendingIntent.getBroadcast(ArticleDetailsActivity.this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
            RemoteViews r = new RemoteViews(getPackageName(),R.layout.popup_dialog_getpic);
            r.setImageViewBitmap(R.id.pic,bit);
            NotificationManager manager = (NotificationManager) getSystemService(android.content.Context.NOTIFICATION_SERVICE);
            Notification notification = new NotificationCompat.Builder(context)
                    .setContent(r)
                    .setContentIntent(picIntent)
                    .setContentTitle("保存图片成功")
                    .setContentText("点我查看")
                    .setWhen(System.currentTimeMillis())
                    .setDefaults(Notification.DEFAULT_SOUND)
                    .setPriority(Notification.PRIORITY_HIGH)//设置该通知优先级
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(),R.mipmap.ic_launcher))
                    .setAutoCancel(true)
                    .build();
            // Reusing notification id 0 replaces the previous save notification instead of
            // stacking new ones.
            manager.notify(0,notification);
        }
    }

    /**
     * The shared text is the title, a space and the article link built from the current id. The QQ
     * and Weibo cases try a first method and, if it returns false, call the alternate method. The
     * WeChat and Moments cases make a single call, and other ids do nothing.
     */
    private class shareClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            id = getIntent().getStringExtra("id");
            String url = "http://www.articles-site.example/show/" + id;
            LinkShareUtils share = new LinkShareUtils(ArticleDetailsActivity.this.context,shareTitle,shareTitle + " " + url);
            Boolean isShare;
            switch (v.getId()) {
                case R.id.qq_img:
                    isShare = share.shareQQ();
                    if (!isShare) {
                        share.shareQQi();
                    }
                    break;
                case R.id.wechat_img:
                    share.shareWeChat();
                    break;
                case R.id.wechat_py_img:
                    share.shareWeChatPYQ();
                    break;
                case R.id.weibo_img:
                    isShare = share.shareWeibo();
                    if (!isShare) {
                        share.shareWeiboi();
                    }
                    break;
            }
        }
    }

    /**
     * A tag tap closes this page and opens MainArticleTagActivity with "tagname" set to the text
     * of the tapped tag. Long clicks and cross clicks are ignored.
     */
    private class keywordClick implements TagView.OnTagClickListener {

        @Override
        public void onTagClick(int position, String text) {
            finish();
            Intent intent = new Intent();
            intent.putExtra("tagname",keyword_tag.getTagText(position));
            intent.setClass(context, MainArticleTagActivity.class);
            startActivity(intent);
        }

        @Override
        public void onTagLongClick(int position, String text) {
        }

        @Override
        public void onTagCrossClick(int position) {

        }
    }

    /**
     * The login state is checked again at click time, so if the user has logged in since the
     * listener was attached, the click shows nothing. The positive button opens LoginPwdActivity,
     * and the neutral one just closes the dialog.
     */
    private class falseLoginClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (!set.isLogin()) {
                new MaterialDialog.Builder(context)
                        .content("请先登陆")
                        .positiveText("现在就去登陆")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                startActivity(new Intent(context,LoginPwdActivity.class));
                            }
                        })
                        .neutralText("我再看看")
                        .show();
            }
        }
    }

    /**
     * The loop runs once, for i = 0, so the height comes only from the first child of the scroll
     * layout, and the width from the layout itself. The child is painted white first because
     * RGB_565 has no alpha, so uncovered pixels would stay black. A child 2400 px tall in a layout
     * 1080 px wide gives a 1080×2400 bitmap of 2 bytes per pixel, about 5.2 MB.
     */
    public Bitmap getBitmap() {
        LinearLayout picScrollView = (LinearLayout) findViewById(R.id.sroll_linear);
        int h = 0;
        Bitmap bitmap = null;
        for (int i = 0; i < 1; i++) {
            h += picScrollView.getChildAt(i).getHeight();
            picScrollView.getChildAt(i).setBackgroundColor(Color.parseColor("#ffffff"));
        }
        bitmap = Bitmap
                .createBitmap(picScrollView.getWidth(), h, Bitmap.Config.RGB_565);
        final Canvas canvas = new Canvas(bitmap);
        picScrollView.draw(canvas);
        return bitmap;
    }

    /**
     * Builds the comment payload: the user id, the stored password passed through getPwdMD5_Time,
     * the article id as "aid", the parent comment id as "fid" ("0" when fidcc is null or empty)
     * and the text. Any exception makes it return null.
     */
    private JSONObject getData(String fidcc,String contentxt) {
        JSONObject jsoncc = new JSONObject();
        try {
            String fid;
            if(!RegexUtils.isNotNull(fidcc)) {
                fid = "0";
            } else {
                fid = fidcc;
            }
            jsoncc.put("userid",set.getMyData_userid());
            jsoncc.put("pwd",new MD5CipherTxtUtils().getPwdMD5_Time(set.getAccount_pwd()));
            jsoncc.put("aid", id);
            jsoncc.put("fid",fid);
            jsoncc.put("content",contentxt);
        } catch (Exception e) {
            e.printStackTrace();
            jsoncc = null;
        }
        return jsoncc;
    }

    /**
     * The back key finishes the page, and the event is still passed to the superclass.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
