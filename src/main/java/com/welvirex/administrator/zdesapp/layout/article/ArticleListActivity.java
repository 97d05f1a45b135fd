package com.welvirex.administrator.zdesapp.layout.article;

import android.view.View;

import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.ZActivity.ZRecyclerActivity.ZBaseRecyclerActivity;
import com.welvirex.administrator.zdesapp.ZLang.YIntent;
import com.welvirex.administrator.zdesapp.ZLang.ZIntent;
import com.welvirex.administrator.zdesapp.ZLang.ZJson;
import com.welvirex.administrator.zdesapp.ZView.RecycleView.ZBaseAdapter;
import com.welvirex.administrator.zdesapp.ZView.RecycleView.ZView;
import com.welvirex.administrator.zdesapp.ZView.YYRDialog.YAlertDialog;
import com.welvirex.administrator.zdesapp.ZView.dialog.ZShareDialog;
import com.welvirex.administrator.zdesapp.adapter.article.MyArticleAdapter;
import com.welvirex.administrator.zdesapp.model.OkhttpModel;
import com.welvirex.administrator.zdesapp.model.adapter.YYRArticleModels;
import com.welvirex.administrator.zdesapp.okHttp.utils.ZOkhttpUtil;
import com.welvirex.administrator.zdesapp.okHttp.utils.ZWebsites;
import com.welvirex.administrator.zdesapp.model.YYRConstants;

/**
 * 我的文章: the signed-in user's articles by page. A row opens the article; its buttons share, pin
 * or unpin, edit (ArticleWriteActivity with ARTICLE_MODIFY_ID) and delete after a confirm.
 */
public class ArticleListActivity extends ZBaseRecyclerActivity {

    @Override
    protected String setRefreshUrl() {
        return ZWebsites.getMyArticleListUrl;
    }

    @Override
    protected Object setSuccessData(Object itemData) {
        return YYRArticleModels.Preview.initMy(itemData);
    }

    @Override
    protected ZBaseAdapter getBaseAdapter() {
        toolbar.setCenterTitle(R.string.my_aticle);
        return new MyArticleAdapter(arrayList)
                .setOnItemClickListener(new onItemListener())
                .setOnItemChildClickListener(new onItemListener());
    }

    /**
     * Back from the editor or the article, the page shows their changes.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        onRefreshing(YYRConstants.Refresh.header);
    }

    private class onItemListener implements ZView.OnItemClickListener<YYRArticleModels.Builder>,
            ZView.OnItemChildClickListener<YYRArticleModels.Builder> {
        @Override
        public void onItemClick(View v, int position, YYRArticleModels.Builder data) {
            ZIntent.goArticleActivity(getContext(), data.getArticleId());
        }

        @Override
        public void onItemChildClick(View v, int position, YYRArticleModels.Builder data) {
            switch (v.getId()) {
                case R.id.share_view:
                    ZShareDialog.Website.onShow(getContext(), data.getTitle(), data.getContent(),
                            ZWebsites.getArticleUrl(data.getArticleId()), data.getThumbnail());
                    break;
                case R.id.flag_view:
                    onFlag(position, data);
                    break;
                case R.id.modify_view:
                    YIntent.newBuilder(ArticleListActivity.this)
                            .putExtra(ZIntent.Key.ARTICLE_MODIFY_ID, data.getArticleId())
                            .setClass(ArticleWriteActivity.class)
                            .go();
                    break;
                case R.id.delete_view:
                    onDelete(position, data);
                    break;
            }
        }
    }

    /**
     * 置顶 / 取消置顶: after addArticleFlag the row shows the state queryArticleFlag reports.
     */
    private void onFlag(final int position, final YYRArticleModels.Builder data) {
        getArticleOkhttp().addArticleFlag(getContext(), data.getArticleId(), new ZOkhttpUtil.OnOkhttpResult() {
            @Override
            public void onResult(OkhttpModel model) {
                getArticleOkhttp().queryArticleFlag(getContext(), String.valueOf(data.getArticleId()), new ZOkhttpUtil.OnOkhttpCall() {
                    @Override
                    public void onSuccess(OkhttpModel model) {
                        handler.post(() -> {
                            try {
                                data.setFlag(new ZJson.Builder(model.getBody()).getStatus());
                                baseAdapter.onRefreshItem(position);
                            } catch (Exception e) {
                                Toast(model.getMessage());
                            }
                        });
                    }
                });
            }
        });
    }

    private void onDelete(final int position, final YYRArticleModels.Builder data) {
        new YAlertDialog.Builder(context)
                .content("确定删除此文章？")
                .onNegative()
                .onPositive(R.string.delete, (dialog, v) -> {
                    dialog.dismiss();
                    getMyOkhttp().delArticleOkHttp(String.valueOf(data.getArticleId()), new ZOkhttpUtil.OnOkhttpResult() {
                        @Override
                        public void onResult(OkhttpModel model) {
                            handler.post(() -> {
                                try {
                                    ZJson.Builder json = new ZJson.Builder(model.getBody());
                                    if (json.getStatus()) {
                                        baseAdapter.onRemoveItem(position);
                                    }
                                    json.toastError(getContext());
                                } catch (Exception e) {
                                    Toast(model.getMessage());
                                }
                            });
                        }
                    });
                })
                .show();
    }
}
