/*
 * Lists the user's collected articles and lets each one be removed from, or added back to, the
 * collection. Every loaded item is flagged as collected, so the first bottom dialog offers delete;
 * a successful delete or add flips that flag and redraws only that row, so the next dialog offers
 * the opposite action. Server replies come back through the network callback and are posted to the
 * main-thread handler before the UI is touched. A tap on the row itself opens the article detail
 * screen.
 */
package com.welvirex.administrator.zdesapp.layout.me.list;

import android.view.View;

import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.ZActivity.ZRecyclerActivity.ZBaseRecyclerActivity;
import com.welvirex.administrator.zdesapp.ZLang.ZJson;
import com.welvirex.administrator.zdesapp.ZUtils.system.ZOutput;
import com.welvirex.administrator.zdesapp.ZView.RecycleView.ZBaseAdapter;
import com.welvirex.administrator.zdesapp.ZView.RecycleView.ZView;
import com.welvirex.administrator.zdesapp.ZView.YYRDialog.YDialog;
import com.welvirex.administrator.zdesapp.ZView.YYRDialog.YYRBottomDialog;
import com.welvirex.administrator.zdesapp.ZViewUtil.ZViewUtils;
import com.welvirex.administrator.zdesapp.adapter.article.MyArticleAdapter;
import com.welvirex.administrator.zdesapp.layout.article.ArticleDetailsActivity;
import com.welvirex.administrator.zdesapp.model.OkhttpModel;
import com.welvirex.administrator.zdesapp.model.adapter.YYRArticleModels;
import com.welvirex.administrator.zdesapp.okHttp.utils.ZOkhttpUtil;

public class MyArticleCollectActivity extends ZBaseRecyclerActivity {

    @Override
    protected ZBaseAdapter getBaseAdapter() {
        toolbar.setCenterTitle(R.string.z_me_collect);
        return new MyArticleAdapter(arrayList).setOnItemClickListener(new onArticleItemClickListener())
                .setOnItemChildClickListener(new onArticleItemClickListener());
    }

    @Override
    protected Object setSuccessData(Object obj) {
        // Everything on this list is already collected, so the flag is set to true up front and
        // initEvent offers deletion first.
        return YYRArticleModels.Preview.init(obj).setIsCollectArticle(true);
    }

    /**
     * Items whose article id is 0 or negative get no dialog. The positive button depends on the
     * current collect flag, and each button closes the dialog before its request starts.
     */
    private void initEvent(final int position, final YYRArticleModels.Builder item){
        if(item.getArticleId() <= 0) return;
        YYRBottomDialog.Builder builder = new YYRBottomDialog.Builder(getActivity());
        if(item.getIsCollectArticle()){
            builder.onPositive(R.string.yyr_delete_collect, new YDialog.OnButtonClickListener() {
                @Override
                public void onClick(YDialog dialog, View view, int which) {
                    dialog.dismiss();
                    onDelEvent(position, item);
                }
            });
        } else {
            builder.onPositive(R.string.yyr_add_collect, new YDialog.OnButtonClickListener() {
                @Override
                public void onClick(YDialog dialog, View view, int which) {
                    dialog.dismiss();
                    onAddEvent(position, item);
                }
            });
        }
        builder.onNegative().show();
    }

    /**
     * Opens ArticleDetailsActivity with the id under "article_id_key"; any exception is printed
     * rather than thrown to the click handler.
     */
    protected void onLookEvent(int article_id){
        try {
            getYYRIntent().putExtra("article_id_key", article_id).setClass(ArticleDetailsActivity.class).go();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects the article again, then updates the row in place at the same position; the row is
     * neither re-sorted nor reloaded.
     */
    protected void onAddEvent(final int position, final YYRArticleModels.Builder item) {
        try {
            getLoadDialog().show();
            getArticleOkhttp().addCollectArticle(item.getArticleId(), new ZOkhttpUtil.OnOkhttpResult() {
                @Override
                public void onResult(OkhttpModel model) {
                    ZOutput.put(model.getBody());
                    // The callback is not assumed to be on the main thread, so adapter and dialog
                    // work is posted through handler.
                    handler.post(() -> {
                        if(model.getSuccess()) {
                            try {
                                ZJson.Builder builder = new ZJson.Builder(model.getBody());
                                // The flag changes only on a true status, but the reply message is
                                // toasted in both cases.
                                if(builder.getStatus()) {
                                    item.setIsCollectArticle(true);
                                    baseAdapter.onRefreshItem(item, position);
                                }
                                ToastPost(builder.getError("msg"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else Toast(model.getMessage());
                        // Dismissed after every branch, including a parse exception, because the
                        // catch sits inside the posted block.
                        getLoadDialog().dismiss();
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the article from the collection but keeps its row in the list, marked as not
     * collected, so it can be added back from the same dialog.
     */
    protected void onDelEvent(final int position, final YYRArticleModels.Builder item) {
        try {
            getLoadDialog().show();
            getArticleOkhttp().delCollectArticle(item.getArticleId(), new ZOkhttpUtil.OnOkhttpResult() {
                @Override
                public void onResult(OkhttpModel model) {
                    ZOutput.put(model.getBody());
                    handler.post(() -> {
                        if(model.getSuccess()) {
                            try {
                                ZJson.Builder builder = new ZJson.Builder(model.getBody());
                                if(builder.getStatus()) {
                                    item.setIsCollectArticle(false);
                                    baseAdapter.onRefreshItem(item, position);
                                }
                                ToastPost(builder.getError());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else Toast(model.getMessage());
                        getLoadDialog().dismiss();
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String setRefreshUrl() {
        return "https://www.service.example/api/userinfo/myshoucang";
    }

    /**
     * Row taps open the article, while child-view taps open the collect or remove dialog.
     */
    protected class onArticleItemClickListener implements ZView.OnItemClickListener<YYRArticleModels.Builder>,
            ZView.OnItemChildClickListener<YYRArticleModels.Builder> {

        @Override
        public void onItemClick(View view, int position, YYRArticleModels.Builder item) {
            onLookEvent(item.getArticleId());
        }

        @Override
        public void onItemChildClick(View view, int position, YYRArticleModels.Builder item) {
            // ZViewUtils.Delayed is called on the child view before the dialog opens; the row tap
            // path does not call it.
            ZViewUtils.Delayed(view);
            initEvent(position, item);
        }
    }
}
