/*
 * Lists the user's messages of one kind, chosen by the news_type_key extra. The kind is sent as
 * the type field of each refresh request. A tap on a row or on a nickname opens that user's
 * profile, and a tap on the article part opens the article. Rows are parsed by
 * YYRNoticeModel.MyNews.init, and the click helpers reuse that parser whenever a row model is not
 * already a builder.
 */
package com.welvirex.administrator.zdesapp.layout.mainChildren;

import android.view.View;

import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.ZActivity.ZRecyclerActivity.ZBaseRecyclerActivityNew;
import com.welvirex.administrator.zdesapp.ZLang.YIntent;
import com.welvirex.administrator.zdesapp.ZView.RecycleView.ZRecyclerView;
import com.welvirex.administrator.zdesapp.adapter.mylist.MyNoticeAdapter;
import com.welvirex.administrator.zdesapp.layout.article.ArticleDetailsActivity;
import com.welvirex.administrator.zdesapp.layout.ta.TaDataActivity;
import com.welvirex.administrator.zdesapp.model.adapter.YYRNoticeModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的消息   已登录
 * 点击昵称或条目，进用户资料
 * 点击文章，进文章详情
 */
public class MyNoticeActivity extends ZBaseRecyclerActivityNew {

    /**
     * Set only in getAdapterBuilder, so a request built before that call would send 0.
     */
    private int type = 0;

    @Override
    protected void initRecyclerView() {

    }

    @Override
    protected ZRecyclerView.Builder getAdapterBuilder() {
        // The value comes from MyNoticeFragment: 0 notices, 1 follows, 2 comments, 3 collects. The
        // same value also goes to the adapter.
        type = getYYRIntent().getIntExtra("news_type_key");
        MyNoticeAdapter adapter = new MyNoticeAdapter(mRecyclerItems, type);
        adapter.setOnItemChildClickListener(new ZRecyclerView.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(ZRecyclerView.Adapter adapter, View view, int position, Object model) {
                // Child clicks are split by view id. A nickname tap opens the user, an article tap
                // opens the article, and other child ids do nothing.
                if (view.getId() == R.id.user_nick) {
                    onLookUser(model);
                } else if (view.getId() == R.id.article) {
                    onLookArticle(model);
                }
            }
        }).setOnItemClickListener(new ZRecyclerView.OnItemClickListener() {
            // A tap anywhere else on the row opens the same user page as the nickname.
            @Override
            public void onItemClick(ZRecyclerView.Adapter adapter, View view, int position, Object model) {
                onLookUser(model);
            }
        });
        return adapter;
    }

    @Override
    protected String setRefreshUrl() {
        return "https://www.app-host.example/api/userinfo/myxiaoxi";
    }

    @Override
    protected JSONObject setRefreshData() {
        try {
            // Adds the message kind to the base request body. If put throws, the catch falls
            // through and super.setRefreshData() is called a second time, and that result is
            // returned without type.
            return super.setRefreshData()
                    .put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return super.setRefreshData();
    }

    @Override
    protected Object setSuccessData(Object successData) {
        // Turns each raw row into a YYRNoticeModel.Builder, which is the form the click helpers
        // expect.
        return YYRNoticeModel.MyNews.init(successData);
    }

    private void onLookArticle(Object model) {
        // Models already parsed are cast directly; anything else goes through the same parser as
        // setSuccessData first.
        if (model instanceof YYRNoticeModel.Builder) {
            onLookArticle((YYRNoticeModel.Builder) model);
        } else
            onLookArticle(YYRNoticeModel.MyNews.init(model));
    }

    private void onLookArticle(YYRNoticeModel.Builder builder) {
        new YIntent.Builder(activity)
                .putExtra("article_id_key", builder.getArticleId())
                .setClass(ArticleDetailsActivity.class)
                .go();
    }

    /**
     * Same dispatch as onLookArticle, ending at the profile screen with getTaId() as user_id_key.
     */
    private void onLookUser(Object model) {
        if (model instanceof YYRNoticeModel.Builder) {
            onLookUser((YYRNoticeModel.Builder) model);
        } else
            onLookUser(YYRNoticeModel.MyNews.init(model));
    }

    private void onLookUser(YYRNoticeModel.Builder builder) {
        new YIntent.Builder(activity)
                .putExtra("user_id_key", builder.getTaId())
                .setClass(TaDataActivity.class)
                .go();
    }
}
