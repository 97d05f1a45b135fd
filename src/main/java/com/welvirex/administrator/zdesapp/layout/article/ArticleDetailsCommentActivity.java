/*
 * Shows the replies under one article comment: the comment itself is rendered as a list header,
 * replies fill the inherited recycler list, and a footer input posts new replies. initRecyclerView
 * reads the article id from the intent, attaches the footer and builds the header, and parsing the
 * header sets commentId. setRefreshData then sends both ids with each list request. Replies posted
 * from the footer or from the per-item reply dialog go through the same add call and, on status 1,
 * are inserted at the top of the adapter. isLogin is cached from settings and reloaded on start
 * and resume, and every posting path checks it first.
 */
package com.welvirex.administrator.zdesapp.layout.article;

import android.text.InputType;
import android.text.SpannableString;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.ZActivity.ZRecyclerActivity.ZBaseRecyclerActivity;
import com.welvirex.administrator.zdesapp.ZLang.YIntent;
import com.welvirex.administrator.zdesapp.ZLang.ZIntent;
import com.welvirex.administrator.zdesapp.ZLang.ZJson;
import com.welvirex.administrator.zdesapp.ZLang.ZString;
import com.welvirex.administrator.zdesapp.ZUtils.system.ZOutput;
import com.welvirex.administrator.zdesapp.ZUtils.system.ZToast;
import com.welvirex.administrator.zdesapp.ZView.RecycleView.ZBaseAdapter;
import com.welvirex.administrator.zdesapp.ZView.RecycleView.ZQuickBaseAdapter;
import com.welvirex.administrator.zdesapp.ZView.RecycleView.ZView;
import com.welvirex.administrator.zdesapp.ZView.YYRDialog.YAlertDialog;
import com.welvirex.administrator.zdesapp.ZView.YYRDialog.YDialog;
import com.welvirex.administrator.zdesapp.ZView.expression.BiaoqingUtil;
import com.welvirex.administrator.zdesapp.ZViewUtil.ZViewUtils;
import com.welvirex.administrator.zdesapp.adapter.article.ArticleCommentListAdapter;
import com.welvirex.administrator.zdesapp.model.OkhttpModel;
import com.welvirex.administrator.zdesapp.model.YYRUserUtil;
import com.welvirex.administrator.zdesapp.model.adapter.YYRArticleModels;
import com.welvirex.administrator.zdesapp.okHttp.my.ZMeOkhttps;
import com.welvirex.administrator.zdesapp.okHttp.utils.YYRGlide;
import com.welvirex.administrator.zdesapp.okHttp.utils.ZOkhttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ArticleDetailsCommentActivity extends ZBaseRecyclerActivity {
    /**
     * Stays -1 when the intent has no readable article_id_key, since the exception is only logged;
     * that -1 is then sent as aid in every request.
     */
    private int articleid = -1;// 共创id
    /**
     * Id of the comment shown in the header, read from its id field in initHeaderView. It stays -1
     * until then and is used both as the list filter in setRefreshData and as the parent id for
     * every new reply.
     */
    private int commentId = -1;
    private View commentView;// 评论控件
    private View headerView;// 头部作者留言
    private EditText comment_txt;// 评论的文本
    private Button comment_btn,
            delete_btn;// 评论的按钮
    /**
     * Cached login flag checked by every reply path; it is reloaded in onStart and onResume so
     * that coming back from the login screen takes effect without recreating the activity.
     */
    private Boolean isLogin = false;

    @Override
    public void initRecyclerView() {
        isLogin = getSet().getIsLogin();
        try {
            articleid = YIntent.Extra.getIntExtra(getIntent(), "article_id_key");
        } catch (Exception e) {
            e.printStackTrace();
        }
            /* 评论布局初始化和头部初始化 */
        commentView = initCommentView();
        // The footer goes into contentLayout rather than into the adapter, so it is not one of the
        // list rows.
        contentLayout.addView(commentView,   // 添加到主内容
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
        // The header is built only once, and only a ZQuickBaseAdapter accepts header views. With
        // any other adapter type the comment body is never parsed and commentId stays -1.
        if(headerView == null){
            if(baseAdapter instanceof ZQuickBaseAdapter){
                ((ZQuickBaseAdapter)baseAdapter).addHeaderView(initHeaderView());
            }
        }
    }

    @Override
    protected ZBaseAdapter getBaseAdapter() {
        ArticleCommentListAdapter adapter = new ArticleCommentListAdapter(arrayList);
        // Item clicks open the reply dialog defined in onArticleCommentEvent.
        adapter.setOnItemClickListener(new onArticleCommentEvent());
        return adapter;
    }

    /**
     * Renders the comment passed under article_comment_body_key and records its id in commentId.
     * Any exception while reading it is only logged, and the partly filled view is still returned.
     */
    protected View initHeaderView() {
        headerView = getLayoutInflater().inflate(R.layout.activity_article_details_comment_header, null);
        delete_btn = (Button) headerView.findViewById(R.id.delete_btn);
        try {
            Object obj = getYYRIntent().getExtra("article_comment_body_key");
            final YYRUserUtil user = new YYRUserUtil(obj);
            // 作者的头像
            user.headerPicture(headerView.findViewById(R.id.head_img),"user_pic")
                    .nick((TextView) headerView.findViewById(R.id.nick_lab), "nick")
                    .setTextView((TextView) headerView.findViewById(R.id.time_lab), "create_time");
            YYRGlide.Views.setUserVipPicture(headerView.findViewById(R.id.vip_img),user.getString("vipPicture"));
            commentId = ZJson.getInt(user.toJSONObject(),"id");
            // The delete button is shown only when the comment's uid equals the signed-in user id;
            // otherwise it keeps the visibility set in the layout.
            if(ZJson.isSame(user.toJSONObject(),"uid",getSet().getUserId())){
                delete_btn.setVisibility(View.VISIBLE);
                delete_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ZViewUtils.Delayed(v);
                        deleteComment(user.toJSONObject());
                    }
                });
            }
            TextView txt = (TextView) headerView.findViewById(R.id.content_lab);
            String content = user.getString("content");
            // A missing content field leaves the text view as inflated; otherwise the text goes
            // through BiaoqingUtil.addSmiles before it is displayed.
            if(content != null){
                SpannableString spannableString = new SpannableString(content);
                new BiaoqingUtil();
                BiaoqingUtil.addSmiles(context, spannableString);
                txt.setText(spannableString);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(headerView == null){
            ZOutput.put(11111);
        }
        return headerView;
    }

    // 底部的评论
    protected View initCommentView() {
        View v = getLayoutInflater().inflate(R.layout.activity_article_details_footer,null);
        comment_txt  = (EditText)v.findViewById(R.id.comment_txt);
        comment_btn  = (Button)   v.findViewById(R.id.comment_btn);
        comment_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZViewUtils.Delayed(v);
                if(isLogin){
                    comBtnClick();
                }else {
                    falseLoginEvent();
                }
            }
        });
        return v;
    }



    @Override
    protected void onResume() {
        super.onResume();
        isLogin = getSet().getIsLogin();
    }

    @Override
    protected void onStart() {
        super.onStart();
        isLogin = getSet().getIsLogin();
    }

    @Override
    protected String setArtlistKey() {
        return "commentList";
    }

    @Override
    protected Object setSuccessData(Object response) {
        return YYRArticleModels.Comment.init(response);
    }

    @Override
    public String setRefreshUrl() {
        return "https://app.example/api/show/commentList";
    }

    @Override
    protected JSONObject setRefreshData() {
        try{
            return new JSONObject()
                    .put("aid",articleid)
                    .put("commentId",commentId);
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Comment item click event
     */
    private class onArticleCommentEvent implements ZView.OnItemClickListener<YYRArticleModels.Comment> {

        @Override
        public void onItemClick(View view, int position, YYRArticleModels.Comment article) {
            // Logged-out users get the login prompt instead of the reply dialog, and items without
            // a nick are ignored.
            if(!isLogin){falseLoginEvent();return;}
            try {
                final String nick = article.getNick();
                if(nick == null){return;}
                // The input is prefilled with a reply prefix built from the tapped item's nick.
                // Whatever is submitted goes unchanged to addComment, which attaches it to
                // commentId, the header comment, not to the tapped item.
                new MaterialDialog.Builder(context)
                        .title(String.format(getResources().getString(R.string.yyr_reply_user),nick))
                        .content(article.getContent())
                        .inputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE)
                        .input(getResources().getString(R.string.yyr_reply_input_hint), String.format(getResources().getString(R.string.yyr_reply_input), nick), new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(MaterialDialog dialog, CharSequence input) {
                                dialog.dismiss();
                                addComment(input.toString());
                            }
                        })
                        .negativeText("取消")
                        .positiveText("回复")
                        .show();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    // 删除评论
    private void deleteComment(JSONObject obj){
        try{
            // A missing id throws JSONException here, so the confirmation dialog is never shown.
            final String id = obj.get("id").toString();
            new YAlertDialog.Builder(context)
                    .content("确定删除此留言？")
                    .onNegative()
                    .onPositive(new YDialog.OnPositiveListener() {
                        @Override
                        public void onClick(YDialog dialog, View v) {
                            new ZMeOkhttps(context)
                                    .DelCommentOkHttp(id, new ZOkhttpUtil.OnOkhttpCall() {
                                        @Override
                                        public void onSuccess(OkhttpModel data) {
                                            // The network callback is posted to handler so that
                                            // the JSON handling and the toast run on the UI
                                            // thread.
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        JSONObject jsonObject = new JSONObject(data.getBody());
                                                        if(jsonObject.optInt("status",0) == 1){
                                                            onFinishEvent(2);
                                                        }
                                                        ZToast.toast(context,jsonObject.getString("error"));
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });
                                        }
                                    });
                        }
                    }).show();
        }catch (JSONException e){
            e.printStackTrace();
        }
    }


    /**
     * Posts a reply submitted from the item dialog. Text that fails ZString.isNotNull is dropped
     * before the loading dialog opens. On status 1 the returned artlist entry becomes the
     * adapter's top item, the msg field is toasted either way, and the loading dialog is dismissed
     * after parsing or on failure.
     */
    public void addComment(String text){// 回复
        try{
            if(ZString.isNotNull(text)){
                loadingDialog.show();
                getArticleOkhttp().addCommentAticle(String.valueOf(commentId),articleid, text, new ZOkhttpUtil.OnOkhttpCall() {
                    @Override
                    public void onSuccess(OkhttpModel data) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {// 主线程运行
                                try {
                                    JSONObject jsonObject = new JSONObject(data.getBody());
                                    Integer status  = jsonObject.optInt("status", 0);
                                    if (status.intValue() == 1) {
                                        baseAdapter.onAddTopItem(YYRArticleModels.Comment.init(jsonObject.get("artlist")));
                                    }
                                    ZToast.toast(context,jsonObject.getString("msg"));
                                }catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                                loadingDialog.dismiss();
                            }
                        });
                    }
                    @Override
                    public void onFailure(OkhttpModel data) {
                        handler.post(() -> loadingDialog.dismiss());
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /* 评论请求的事件 */
    private void comBtnClick() {
        String text = comment_txt.getText().toString();
        if(ZString.isNotNull(text)){
            loadingDialog.show();
            getArticleOkhttp().addCommentAticle(String.valueOf(commentId),articleid, text, new ZOkhttpUtil.OnOkhttpCall() {
                @Override
                public void onSuccess(OkhttpModel data) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {// 主线程运行
                            try {
                                JSONObject jsonObject = new JSONObject(data.getBody());
                                Integer status  = jsonObject.optInt("status", 0);
                                if (status.intValue() == 1) {
                                    baseAdapter.onAddTopItem(YYRArticleModels.Comment.init(jsonObject.get("artlist")));
                                    // Position 1 rather than 0, since the header view occupies the
                                    // first row.
                                    recyclerView.scrollToPosition(1);
                                    comment_txt.setText("");
                                    comment_txt.clearFocus();
                                }
                                ZToast.toast(context,jsonObject.getString("msg"));
                            }catch (Exception e) {
                                e.printStackTrace();
                            }
                            loadingDialog.hide();
                        }
                    });
                }
                @Override
                public void onFailure(OkhttpModel data) {
                    handler.post(() -> loadingDialog.dismiss());
                }
            });
        }
    }

    /**
     * Shows the login prompt. Its positive button dismisses the dialog and opens the login screen
     * through ZIntent.gotoLogin.
     */
    private void falseLoginEvent(){
        new YAlertDialog.Builder(context)
                .content("请先登陆")
                .onNegative()
                .onPositive("现在就去登陆", new YDialog.OnPositiveListener() {
                    @Override
                    public void onClick(YDialog dialog, View v) {
                        dialog.dismiss();
                        ZIntent.gotoLogin(getContext());
                    }
                })
                .show();
    }

}
