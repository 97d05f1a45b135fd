/*
 * Shows one article with its comments: a header holds the author, title, dates, an HTML body in a
 * WebView and links to the previous and next article, while the recycler list below holds the
 * comments. A header refresh fetches the article details and fills the header, and it also sets
 * the author id, the deletion right and the neighbour ids, while clearing the list. Footer
 * refreshes go to the base class, which this class supplies through its overrides with the request
 * body, URL, list key and a Comment converter. Tapping a comment opens reply, delete or copy
 * choices, or the reply dialog, depending on login state and the right to delete. A footer box
 * posts new top-level comments, and every network callback posts its UI work through handler.
 * Prev/next taps replace articleid before starting a new header refresh.
 */
package com.welvirex.administrator.zdesapp.layout.article;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.ZActivity.ZRecyclerActivity.ZBaseRecyclerActivity;
import com.welvirex.administrator.zdesapp.ZActivity.ZWebViewActivity.ZWebViewUtil;
import com.welvirex.administrator.zdesapp.ZLang.YIntent;
import com.welvirex.administrator.zdesapp.ZLang.ZDataUtil;
import com.welvirex.administrator.zdesapp.ZLang.ZDateFormat;
import com.welvirex.administrator.zdesapp.ZLang.ZIntent;
import com.welvirex.administrator.zdesapp.ZLang.ZJson;
import com.welvirex.administrator.zdesapp.ZLang.ZString;
import com.welvirex.administrator.zdesapp.ZUtils.system.ZOutput;
import com.welvirex.administrator.zdesapp.ZUtils.system.ZToast;
import com.welvirex.administrator.zdesapp.ZView.RecycleView.ZBaseAdapter;
import com.welvirex.administrator.zdesapp.ZView.RecycleView.ZView;
import com.welvirex.administrator.zdesapp.ZView.YYRDialog.YAlertDialog;
import com.welvirex.administrator.zdesapp.ZView.YYRDialog.YDialog;
import com.welvirex.administrator.zdesapp.ZView.dialog.ZShareDialog;
import com.welvirex.administrator.zdesapp.ZViewUtil.ZFollowUtils;
import com.welvirex.administrator.zdesapp.ZViewUtil.ZViewUtils;
import com.welvirex.administrator.zdesapp.adapter.article.ArticleDetailsAdapter;
import com.welvirex.administrator.zdesapp.layout.main.MainActivity;
import com.welvirex.administrator.zdesapp.layout.ta.TaDataActivity;
import com.welvirex.administrator.zdesapp.model.OkhttpModel;
import com.welvirex.administrator.zdesapp.model.RefreshResultModel;
import com.welvirex.administrator.zdesapp.model.YYRArticleUtil;
import com.welvirex.administrator.zdesapp.model.adapter.YYRArticleModels.Comment;
import com.welvirex.administrator.zdesapp.okHttp.article.ArticleOkhttp;
import com.welvirex.administrator.zdesapp.okHttp.my.ZMeOkhttps;
import com.welvirex.administrator.zdesapp.okHttp.utils.ZOkhttpUtil;
import com.welvirex.administrator.zdesapp.okHttp.utils.ZWebsites;
import com.welvirex.administrator.zdesapp.model.YYRConstants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The header, the comment box and the WebView are built once and reused. Only articleid and the
 * values filled from the last details response change between loads.
 */
public class ArticleDetailsActivity extends ZBaseRecyclerActivity {

    /*文章ID*/
    private int articleid = -1;
    /*用户UID*/
    private int userid = -1;
    /**
     * Created once, in onInitHeaderView, with the follow button. After each details load,
     * onRefreshing asks it whether the current user follows the author.
     */
    private ZFollowUtils followUtil;
    /**
     * Sends new comments and replies (comBtnClick, sendReply). The details request in onRefreshing
     * goes through getArticleOkhttp() instead.
     */
    private ArticleOkhttp aticleOkhttp;
    /**
     * The id of the previous article from the last details response. -1 means none is known, and
     * the prev label then ignores taps.
     */
    private int prearticleid = -1;
    /**
     * The id of the next article, set like prearticleid from the "nextarticle" object. -1 keeps
     * the next label inert.
     */
    private int nextarticleid = -1;
    /**
     * isLogin is re-read from settings in onStart and onResume, so a return from the login screen
     * takes effect. isDeleteable becomes true only when the article's uid matches the current
     * user.
     */
    private Boolean isLogin = false, isDeleteable = false;

    @Override
    protected void onResume() {
        // WebView timers are process-wide, so they are resumed here and paused in onPause. This
        // stops the page's JavaScript timers from running while the activity is in the background.
        content_editor.resumeTimers();
        // Re-read here as well, so that comment, follow and complaint taps see a login made in
        // another activity.
        isLogin = getSet().getIsLogin();
        super.onResume();
    }

    @Override
    protected void onStart() {
        isLogin = getSet().getIsLogin();
        super.onStart();
    }

    @Override
    protected void onPause() {
        content_editor.pauseTimers();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The WebView exists only after onInitHeaderView has run. Failures while clearing or
        // destroying it are printed, so super.onDestroy is still reached.
        if (content_editor != null) {
            try {
                content_editor.clearCache(true);
                content_editor.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }

    @Override
    public JSONObject setRefreshData() {
        try {
            // This is the body for comment-list requests. For example, articleid 42 gives
            // {"aid":42}. Because articleid changes on prev/next, later pages follow the new
            // article.
            return new JSONObject().put("aid", articleid);
        } catch (JSONException e) {
            e.printStackTrace();
            // On a JSONException the method returns null instead of a body.
            return null;
        }
    }

    private ImageView headpic_img, vip_img;
    private Button follow_btn, comment_btn;
    private TextView nick_lab, artdet_title_lab, artdet_time_lab, artdet_rtime_lab, prev_article_lab, next_article_lab;
    /**
     * Shows the article HTML. It is set in onInitHeaderView, and onRefreshing loads content into
     * it with setHtml.
     */
    private WebView content_editor;
    private ZWebViewUtil mWebViewUtil;

    private EditText comment_txt;
    /**
     * Filled by each successful details load and read by the share menu item. They stay null if no
     * details have arrived.
     */
    private String articleTitle, articleContent, articleThumbnailUrl;

    @Override
    public void initRecyclerView() {
        // If the extra is missing or reading it throws, articleid stays -1, and onRefreshing then
        // shows the empty message instead of loading.
        try {
            //文章ID
            articleid = getYYRIntent().getIntExtra("article_id_key");
        } catch (Exception e) {
            e.printStackTrace();
        }
        aticleOkhttp = new ArticleOkhttp(context);
        isLogin = getSet().getIsLogin();
        //设置适配器
        recyclerView.setAdapter(baseAdapter);
        // The comment box sits below the list in contentLayout, full width and wrap height.
        // onInitCommentView returns the cached view if one exists.
        if (commentView == null)
            contentLayout.addView(onInitCommentView(), new LinearLayout.LayoutParams(-1, -2));
        // initEvent uses headpic_img, follow_btn and comment_btn. The header and comment views
        // must already be inflated by this point, or it throws.
        initEvent();
    }

    @Override
    protected ZBaseAdapter getBaseAdapter() {
        // Taps on a whole comment row and taps on its child views both go to
        // onArticleCommentEvent, through separate instances.
        ArticleDetailsAdapter adapter = new ArticleDetailsAdapter(arrayList);
        //子项Item点击触发事件
        adapter.setOnItemClickListener(new onArticleCommentEvent());
        //子项子项Item点击触发事件
        adapter.setOnItemChildClickListener(new onArticleCommentEvent());
        //添加子项头部
        if (headerView == null)
            adapter.addHeaderView(onInitHeaderView());
        // The header is attached only when headerView is still null, so repeated calls to this
        // method do not add it twice.
        return adapter;
    }

    private View headerView, commentView;

    protected View onInitHeaderView() {
        // Cached, so the header views and their WebView are created only once.
        if (headerView != null) return headerView;
        // Inflated against the list's parent for layout params but not attached. The adapter
        // places it as the list header.
        headerView = getLayoutInflater().inflate(R.layout.activity_article_details_header, (ViewGroup) recyclerView.getParent(), false);
        //用户头像图片
        headpic_img = headerView.findViewById(R.id.headpic_img);
        // initEvent later sets a new listener on this image, which replaces this one with a
        // version that checks login and a non-zero userid.
        headpic_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZViewUtils.Delayed(v);
                // userid comes from the last details response and is -1 before any load.
                getYYRIntent().putExtra("user_id_key", userid).setClass(TaDataActivity.class).go();
            }
        });
        //用户昵称
        nick_lab = headerView.findViewById(R.id.nick_lab);
        // Unlike the avatar after initEvent, the nickname opens the author's page with no login
        // check.
        nick_lab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZViewUtils.Delayed(v);
                getYYRIntent().putExtra("user_id_key", userid).setClass(TaDataActivity.class).go();
            }
        });
        //黄金VIP图片
        vip_img = headerView.findViewById(R.id.vip_img);
        //关注按钮
        follow_btn = headerView.findViewById(R.id.follow_btn);
        if (followUtil == null) {
            // Made only once, with the same handler that the network callbacks use.
            followUtil = new ZFollowUtils(context, handler, follow_btn);
        }
        //文章标题
        artdet_title_lab = headerView.findViewById(R.id.artdet_title_lab);
        //发表时间
        artdet_time_lab = headerView.findViewById(R.id.artdet_time_lab);
        //阅读时间
        artdet_rtime_lab = headerView.findViewById(R.id.artdet_rtime_lab);
        //文章内容
        content_editor = headerView.findViewById(R.id.content_editor);
        // The window flag turns on hardware acceleration for the whole window, and the layer type
        // below also gives the WebView a hardware layer.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        //开启硬件加速
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            content_editor.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }

        // The anonymous client pairs onPageStarted and onPageFinished to block and then allow
        // network images. Both callbacks use mWebViewUtil, which is already assigned when setHtml
        // first loads content.
        mWebViewUtil = new ZWebViewUtil.Builder(content_editor)
                .setWebChromeClient(new WebChromeClient()).setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        // Finishing the page ends a header refresh: the empty view is hidden, the
                        // load dialog dismissed and the pull-to-refresh animation stopped.
                        onEmptyHide();
                        getLoadDialog().dismiss();
                        // Clearing the block here is what starts the images held back by
                        // onPageStarted.
                        mWebViewUtil.getSettings().setBlockNetworkImage(false);
                        refreshLayout.finishRefresh();
                        super.onPageFinished(view, url);
                    }

                    @Override
                    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                        // Load errors are only logged, and whatever the page already shows stays
                        // as it is.
                        ZOutput.logE("onReceivedError  - \n description : " + description + " ;\n failingUrl : " + failingUrl);
                    }

                    @Override
                    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                        // The same logging as the older overload, for the request-based callback
                        // on newer API levels.
                        ZOutput.logE("--- onReceivedError \n request : " + request.getUrl().toString() + " ;\n error : " + error.getDescription());
                    }

                    @Override
                    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                        return super.shouldOverrideKeyEvent(view, event);
                    }

                    // Every resource URL the page requests is logged, and the default response is
                    // returned, so loading itself is unchanged.
                    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                        ZOutput.logE("22222:" + request.getUrl().toString());
                        return super.shouldInterceptRequest(view, request);
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                        // Both overloads pass to the same helper, so link taps behave the same on
                        // old and new API levels. A true result stops the WebView from loading the
                        // URL itself.
                        return com.welvirex.administrator.zdesapp.ZViewUtil.ZWebViewUtil.onShouldOverrideUrlLoading(view, request.getUrl().toString());
                    }

                    @SuppressWarnings("deprecation")
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        return com.welvirex.administrator.zdesapp.ZViewUtil.ZWebViewUtil.onShouldOverrideUrlLoading(view, url);
                    }

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        // Network images are blocked here and unblocked in onPageFinished, so
                        // the text shows before any remote image is fetched.
                        mWebViewUtil.getSettings().setBlockNetworkImage(true);
                    }
                }).create();
        //底边布局
        prev_article_lab = headerView.findViewById(R.id.prev_article_lab);
        // One articleClick instance type serves both labels and tells them apart by view id.
        prev_article_lab.setOnClickListener(new articleClick());
        next_article_lab = headerView.findViewById(R.id.next_article_lab);
        next_article_lab.setOnClickListener(new articleClick());

        // The advertisement image opens a fixed external page through ZIntent.gotoLink, with no
        // login check.
        headerView.findViewById(R.id.ad_1_img).setOnClickListener(v -> ZIntent.gotoLink(getContext(), "https://www.sponsor.example/wap"));

        return headerView;
    }

    protected View onInitCommentView() {
        if (commentView != null) return commentView;
        // Inflated without being attached. initRecyclerView adds it to contentLayout below the
        // list.
        commentView = getLayoutInflater().inflate(R.layout.activity_article_details_footer, (ViewGroup) recyclerView.getParent(), false);
        comment_txt = commentView.findViewById(R.id.comment_txt);
        comment_btn = commentView.findViewById(R.id.comment_btn);


        return commentView;
    }

    /**
     * Moves to the previous or next article by reloading the header with a new articleid.
     */
    private class articleClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            ZViewUtils.Delayed(v);
            switch (v.getId()) {
                case R.id.prev_article_lab://上一篇
                    // -1 means the last details response had no previous article (or none has
                    // loaded yet), so the tap does nothing.
                    if (prearticleid > -1) {
                        loadingDialog.show();
                        // articleid must change before onRefreshing. The details request and later
                        // comment pages both read it.
                        articleid = prearticleid;
                        //重新加载文章详情
                        onRefreshing(YYRConstants.Refresh.header);
                        // Scrolls to position 0 so the newly loaded header is in view.
                        recyclerView.scrollToPosition(0);
                    }
                    break;
                case R.id.next_article_lab://下一篇
                    if (nextarticleid > -1) {
                        loadingDialog.show();
                        articleid = nextarticleid;
                        //重新加载文章详情
                        onRefreshing(YYRConstants.Refresh.header);
                        recyclerView.scrollToPosition(0);
                    }
                    // The next-article case mirrors the previous one, using nextarticleid.
                    break;
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.z_article_details_setting, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.main:
                // FLAG_ACTIVITY_CLEAR_TOP brings back a MainActivity already in the task and
                // finishes the activities above it.
                startActivity(new Intent(context, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                break;
            case R.id.commplaint://投诉
                // A complaint needs both a login and a known article id. If logged out, the login
                // prompt is shown instead.
                if (isLogin) {
                    if (articleid > -1) {
                        new YIntent.Builder(activity)
                                .putExtra("article_id_key", articleid)
                                .setClass(ArticleComplaintActivity.class)
                                .go();
                    }
                } else {
                    falseLoginEvent();
                }
                break;
            case R.id.share://分享
                // Uses the title, plain-text summary and thumbnail from the last details load,
                // with the article URL built from articleid.
                ZShareDialog.Website.onShow(activity, articleTitle, articleContent, ZWebsites.getArticleUrl(articleid), articleThumbnailUrl);
                break;
        }
        // Returns the base result even for handled items.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected Object setSuccessData(Object data) {
        // Converts each item of the comment-list response into a Comment for the adapter.
        return Comment.init(data);
    }

    @Override
    protected String setArtlistKey() {
        // The key under which the comment list is given to the base class.
        return "commentList";
    }

    @Override
    public void onRefreshing(int arg0) {
        // -1 means no article id was received, so only the empty message "此文章不存在" (the article
        // does not exist) is shown.
        if (articleid > -1) {
            //20806：文章详情，20807：评论列表
            if (arg0 == YYRConstants.Refresh.header) {
                // Paging restarts from the first page for the new article, whose comments replace
                // those shown.
                page = 0;
                // Clearing and notifying first removes the old article's comments before the new
                // details arrive.
                arrayList.clear();
                baseAdapter.notifyDataSetChanged();
                //标记当前用户无删除权限
                isDeleteable = false;
                getArticleOkhttp().getAticleDetails(articleid, new ZOkhttpUtil.OnOkhttpCall() {
                    @Override
                    public void onSuccess(OkhttpModel okhttpModel) {
                        // The callback may arrive off the UI thread, so all view updates are
                        // posted to handler.
                        handler.post(() -> {
                            try {
                                YYRArticleUtil util = new YYRArticleUtil(okhttpModel.getBody());
                                userid = util.getIntString("uid");
                                //判断当前文章是否是当前用户发布，标记是否可删除
                                if (ZString.isSame(getSet().getUserId(), userid)) {
                                    isDeleteable = true;
                                }
                                // The adapter receives the same flag that onItemClick later
                                // checks.
                                if (baseAdapter instanceof ArticleDetailsAdapter) {
                                    ((ArticleDetailsAdapter) baseAdapter).setIsDeleteable(isDeleteable);
                                }
                                //判断是否关注该用户
                                followUtil.getIsFollow(userid);
                                //设置用户头像、名称、VIP
                                util.toUser()
                                        .headerPicture(headpic_img, "user_pic")
                                        .nick(nick_lab, "user_name")
                                        .vipPicture(vip_img, "user_name");

                                // The title feeds the toolbar, the header label and the share
                                // dialog.
                                articleTitle = util.getTitle();
                                toolbar.setCenterTitle(articleTitle);
                                //文章标题
                                artdet_title_lab.setText(articleTitle);
                                //发表时间
                                String publishtime = ZDataUtil.valueOfPHP(util.getString("publishtime"), ZDateFormat.YYYY_MM_DD_1);
                                // publishtime is converted by ZDataUtil.valueOfPHP using the
                                // YYYY_MM_DD_1 format.
                                artdet_time_lab.setText(publishtime);
                                //阅读时间
                                artdet_rtime_lab.setText("阅读时间 " + util.getString("readtime"));
                                //文章内容
                                String content = util.getString("content");
                                // Loading the HTML starts the WebView cycle. onPageFinished, not
                                // this callback, finishes the refresh animation.
                                com.welvirex.administrator.zdesapp.ZViewUtil.ZWebViewUtil.setHtml(content_editor, content);
                                // The share text is derived from the same HTML by
                                // ZString.getShareContent.
                                articleContent = ZString.getShareContent(content);
                                JSONObject jsonArticle = util.toJSONObject();

                                articleThumbnailUrl = util.getString("litpic");

                                try {
                                    //上一篇
                                    JSONObject object = jsonArticle.getJSONObject("prevarticle");
                                    String title = object.getString("title");
                                    prev_article_lab.setText("上一篇：" + title);
                                    prev_article_lab.setVisibility(View.VISIBLE);
                                    // If "id" is not numeric, the NumberFormatException lands in
                                    // the second catch. The label then stays visible and
                                    // prearticleid keeps its old value.
                                    prearticleid = Integer.valueOf(object.getString("id"));
                                } catch (JSONException e) {
                                    prev_article_lab.setVisibility(View.GONE);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    //下一篇
                                    JSONObject object = jsonArticle.getJSONObject("nextarticle");
                                    String title = object.getString("title");
                                    next_article_lab.setText("下一篇：" + title);
                                    next_article_lab.setVisibility(View.VISIBLE);
                                    nextarticleid = Integer.valueOf(object.getString("id"));
                                } catch (JSONException e) {
                                    next_article_lab.setVisibility(View.GONE);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Runs after both the success and the failure of the parse, so the
                            // loading dialog always closes once the response is handled.
                            loadingDialog.dismiss();
                        });
                    }

                    @Override
                    public void onFailure(OkhttpModel okhttpModel) {
                        // A failed request produces no page load, so the dialog and the refresh
                        // animation are closed here instead of in onPageFinished.
                        handler.post(() -> {
                            loadingDialog.dismiss();
                            refreshLayout.finishRefresh();
                        });
                    }
                });
            } else if (arg0 == YYRConstants.Refresh.footer) {
                // Loading more comments is left to the base class, which uses setRefreshData,
                // setRefreshUrl and setArtlistKey.
                super.onRefreshing(arg0);
            }
        } else {
            onEmptyShow("此文章不存在");
        }
    }

    @Override
    public void onRefreshSuccess(RefreshResultModel refreshResultModel) {
        // Both finish calls are made because either a pull-down or a load-more may have started
        // this load.
        onEmptyHide();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onRefreshFinally(RefreshResultModel refreshResultModel) {
        onEmptyHide();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // Only load-more results show their message, so a pull-down does not toast.
        if (refreshResultModel.getType() == YYRConstants.Refresh.footer) {
            ZToast.toast(context, refreshResultModel.getMessage());
        }
    }

    /**
     * Handles taps on comments: whole rows lead to options or a reply, and child views lead to
     * delete or the comment page.
     */
    private class onArticleCommentEvent implements ZView.OnItemClickListener<Comment>, ZView.OnItemChildClickListener<Comment> {

        /**
         * 评论列表
         */
        @Override
        public void onItemClick(View view, final int position, Comment json) {
            // Logged-out users get the login prompt instead of any comment action.
            if (isLogin) {
                try {
                    //1.判断当前用户对当前文章有无删除权限
                    //1.1若是有删除权限，无论是否是本用户的评论都可以删除
                    if (isDeleteable) {
                        // The article's author may act on every comment, so the full options list
                        // is shown.
                        showCommentOptions(json, position);
                    } else {
                        //1.2若是无删除权限，分别判断本用户对评论有删除还是回复的权限
                        //判断评论的用户ID和当前用户ID是否一致，如果一致就删除，不一致则回复
                        if (json.getUid() == getSet().getUserId() || json.getUid().equals(getSet().getUserId())) {
                            showCommentOptions(json, position);
                        } else {
                            // Someone else's comment on someone else's article can only be replied
                            // to.
                            showReplyDialog(json, position);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                falseLoginEvent();
            }

        }

        /**
         * 评论列表下的所有回复
         */
        @Override
        public void onItemChildClick(View view, final int position, Comment json) {
            if (isLogin) {
                switch (view.getId()) {
                    // The delete button asks for confirmation through confirmDeleteComment.
                    case R.id.delete_btn://删除全部回复
                        try {
                            confirmDeleteComment(json, position);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        try {
                            // Any other child view opens ArticleDetailsCommentActivity with the
                            // article id and the whole Comment.
                            getYYRIntent().putExtra("article_id_key", articleid).putExtra("article_comment_body_key", json).setClass(ArticleDetailsCommentActivity.class).go();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            } else {
                falseLoginEvent();
            }
        }
    }

    /**
     * 文章评论列表的操作
     *
     * @param json     适配器中传递的数据集合
     * @param position 适配器中传递的位置
     */
    private void showCommentOptions(Comment json, int position) {
        String[] commentList = new String[]{"回复", "删除"};
        // The choices come from the array resource, and the switch maps their indices: 0 reply, 1
        // delete, 2 copy the comment text.
        new YAlertDialog.Builder(context).item(R.array.z_yyr_article_comment_option).onItemClickListener(new YDialog.OnItemClickListener() {
            @Override
            public void onClick(YDialog mDialog, int rowIndex, int item) {
                // The list dialog is closed before the follow-up dialog or action starts.
                mDialog.dismiss();
                switch (item) {
                    case 0://回复
                        showReplyDialog(json, position);
                        break;
                    case 1://删除
                        confirmDeleteComment(json, position);
                        break;
                    case 2://复制
                        getYYRContext().copy(json.getContent());
                        break;
                }
            }
        }).show();
    }

    private void confirmDeleteComment(final Comment json, final int position) {
        try {
            // The id is read before the dialog is built. If getId throws, no dialog appears.
            final String commentId = json.getId();
            // Deletion runs only after the positive button. The negative button just closes the
            // dialog.
            new YAlertDialog.Builder(context).content("确定删除此留言？").onNegative().onPositive(new YDialog.OnPositiveListener() {
                @Override
                public void onClick(YDialog yDialog, View view) {
                    new ZMeOkhttps(context).DelCommentOkHttp(commentId, new ZOkhttpUtil.OnOkhttpCall() {
                        @Override
                        public void onSuccess(OkhttpModel okhttpModel) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        ZJson.Builder builder = new ZJson.Builder(okhttpModel.getBody());
                                        if (builder.getStatus()) {
                                            // The row at the captured position is removed only
                                            // when the response status is true. The "error"
                                            // message is toasted either way.
                                            baseAdapter.onRemoveItem(position);
                                        }
                                        ZToast.toast(context, builder.getError("error"));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    });
                }
            }).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void showReplyDialog(Comment json, final int position) {
        try {
            String nick = json.getNick();
            // Without a nick, no reply dialog is shown.
            if (nick != null) {
                new MaterialDialog.Builder(context)
                        .title(String.format(getResources().getString(R.string.yyr_reply_user), nick))
                        .content(json.getContent())
                        .inputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE)
                        .input(getResources().getString(R.string.yyr_reply_input_hint), String.format(getResources().getString(R.string.yyr_reply_input), nick), new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(MaterialDialog dialog, CharSequence input) {
                                dialog.dismiss();
                                // The dialog closes first, and then the typed text is sent as a
                                // reply to this comment.
                                sendReply(position, json, input.toString());
                            }
                        }).negativeText("取消").positiveText("回复").show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 评论回复
     */
    private void sendReply(final int position, final Comment json, String content) {
        try {
            // Empty input sends nothing and shows no dialog.
            if (ZString.isNotNull(content)) {
                loadingDialog.show();
                String id = json.getId();
                // Passing the comment id as the first argument makes this a reply. comBtnClick
                // passes null for a top-level comment.
                aticleOkhttp.addCommentAticle(id, articleid, content, new ZOkhttpUtil.OnOkhttpCall() {
                    @Override
                    public void onSuccess(OkhttpModel okhttpModel) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONObject object = new JSONObject(okhttpModel.getBody());
                                    if (object.optInt("status", 0) == 1) {
                                        //新增评论
                                        try {
                                            // The new reply goes first, followed by the existing
                                            // ones. For example, [r1,r2] becomes [new,r1,r2].
                                            JSONArray array = new JSONArray();
                                            JSONArray hfComment = json.getHFComment();
                                            array.put(object.get("artlist"));
                                            for (int index = 0; index < hfComment.length(); index++) {
                                                array.put(hfComment.get(index));
                                            }
                                            json.setHFComment(array);
                                            try {
                                                // The count is stored as a string. For example, "3"
                                                // becomes "4", while a non-numeric count is left
                                                // unchanged.
                                                Integer hfCount = Integer.valueOf(json.getHFCount());
                                                json.setHFCount(String.valueOf(hfCount + 1));

                                            } catch (Exception e) {
                                            }
                                            // Redraws only this row with the updated replies and
                                            // count.
                                            baseAdapter.onRefreshItem(position, json);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // "msg" is toasted for both success and failure statuses. A
                                    // missing key throws into the outer catch.
                                    String msg = object.getString("msg");
                                    ZToast.toast(context, msg);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Reached even after a parse error, so the dialog closes.
                                loadingDialog.dismiss();
                            }
                        });
                    }

                    @Override
                    public void onFailure(OkhttpModel okhttpModel) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                loadingDialog.dismiss();
                            }
                        });
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化Event
     */
    private void initEvent() {
        // This replaces the listener set in onInitHeaderView. The author page now needs a login
        // and a userid other than 0.
        headpic_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZViewUtils.Delayed(v);
                if (isLogin) {
                    if (userid != 0) {
                        new YIntent.Builder(activity).putExtra("user_id_key", userid).setClass(TaDataActivity.class).go();
                    }
                } else {
                    falseLoginEvent();
                }
            }
        });
        // Logged-out taps show the login prompt. When logged in, this listener does nothing more.
        follow_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isLogin) {
                    falseLoginEvent();
                }
            }
        });
        comment_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZViewUtils.Delayed(v);
                if (isLogin) {
                    // Posting a comment requires a login.
                    comBtnClick();
                } else {
                    falseLoginEvent();
                }
            }
        });
    }

    private void comBtnClick() {
        String comment = comment_txt.getText().toString();
        // An empty box sends nothing.
        if (ZString.isNotNull(comment)) {
            loadingDialog.show();
            aticleOkhttp.addCommentAticle(null, articleid, comment, new ZOkhttpUtil.OnOkhttpCall() {
                @Override
                public void onSuccess(OkhttpModel okhttpModel) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject object = new JSONObject(okhttpModel.getBody());
                                if (object.optInt("status", 0) == 1) {
                                    // The new comment is inserted at the top of the list.
                                    // Scrolling to position 1 targets it, because position 0 is
                                    // the header.
                                    baseAdapter.onAddTopItem(Comment.init(object.get("artlist")));
                                    recyclerView.scrollToPosition(1);
                                    // The text box is cleared and unfocused only after a
                                    // successful post, so a failed post keeps the typed text.
                                    comment_txt.setText("");
                                    comment_txt.clearFocus();
                                }
                                String msg = object.getString("msg");
                                ZToast.toast(context, msg);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The dialog is hidden, not dismissed, on this path.
                            loadingDialog.hide();
                        }
                    });
                }

                // A failed request closes the loading dialog.
                @Override
                public void onFailure(OkhttpModel okhttpModel) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.dismiss();
                        }
                    });
                }
            });
        }
    }


    /**
     * The shared prompt for any action that needs a login. Its positive button opens the login
     * screen through ZIntent.gotoLogin.
     */
    private void falseLoginEvent() {
        new YAlertDialog.Builder(context).content("请先登陆").onNegative().onPositive("现在就去登陆", new YDialog.OnPositiveListener() {
            @Override
            public void onClick(YDialog dialog, View view) {
                dialog.dismiss();
                ZIntent.gotoLogin(getContext());
            }
        }).show();
    }

    @Override
    public String setRefreshUrl() {
        // A fixed endpoint for comment-list pages, used with the body from setRefreshData.
        return "https://api.articles.example/api/show/commentList";
    }
}
