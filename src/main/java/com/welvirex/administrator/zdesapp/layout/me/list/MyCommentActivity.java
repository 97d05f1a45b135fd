/*
 * Shows the signed-in user's own comments as a list and lets each row open its article, open its
 * author's profile or be deleted. A single listener class handles the three kinds of row event. A
 * tap goes straight to the article. A long press or a child-view click opens a bottom sheet whose
 * entry index picks the action. Deletion asks for confirmation, then sends a request. The reply is
 * handed to the activity's handler, and the row is removed only when the JSON status is true.
 */
package com.welvirex.administrator.zdesapp.layout.me.list;

import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.ZActivity.ZRecyclerActivity.ZBaseRecyclerActivity;
import com.welvirex.administrator.zdesapp.ZLang.ZJson;
import com.welvirex.administrator.zdesapp.ZView.RecycleView.ZBaseAdapter;
import com.welvirex.administrator.zdesapp.ZView.RecycleView.ZView;
import com.welvirex.administrator.zdesapp.ZView.YYRDialog.YDialog;
import com.welvirex.administrator.zdesapp.ZView.YYRDialog.YYRBottomDialog;
import com.welvirex.administrator.zdesapp.adapter.mylist.MyCommentAdapter;
import com.welvirex.administrator.zdesapp.layout.article.ArticleDetailsActivity;
import com.welvirex.administrator.zdesapp.layout.ta.TaDataActivity;
import com.welvirex.administrator.zdesapp.model.OkhttpModel;
import com.welvirex.administrator.zdesapp.model.adapter.YYRArticleModels;
import com.welvirex.administrator.zdesapp.okHttp.my.ZMeOkhttps;
import com.welvirex.administrator.zdesapp.okHttp.utils.ZOkhttpUtil;

public class MyCommentActivity extends ZBaseRecyclerActivity {

    @Override
    protected ZBaseAdapter getBaseAdapter() {
        // The toolbar title is set here, inside the adapter factory, because this class overrides
        // no other setup hook.
        toolbar.setCenterTitle(R.string.z_me_comment);

        // Three separate onItemListener instances are created. The class holds no fields, so they
        // behave identically.
        return new MyCommentAdapter(arrayList)
                .setOnItemClickListener(new onItemListener())
                .setOnItemLongClickListener(new onItemListener())
                .setOnItemChildClickListener(new onItemListener());
    }

    @Override
    protected Object setSuccessData(Object model) {
        // Each successful result object is converted into a MyComment, which becomes the type that
        // the listeners receive as the row model.
        return YYRArticleModels.MyComment.init(model);
    }

    /**
     * 我的留言监听器
     */
    private class onItemListener implements ZView.OnItemClickListener< YYRArticleModels.MyComment>,ZView.OnItemLongClickListener< YYRArticleModels.MyComment>,ZView.OnItemChildClickListener< YYRArticleModels.MyComment> {
        /**
         * A plain tap skips the options sheet and opens the article directly.
         */
        @Override
        public void onItemClick(View view, int position, YYRArticleModels.MyComment builder) {
            onLookArticle(builder);
        }

        @Override
        public void onItemLongClick(View view, long id, int position, YYRArticleModels.MyComment builder) {
            // A long press and a child-view click both open the same options sheet.
            onOperate(position, builder);
        }

        @Override
        public void onItemChildClick(View view, int position, YYRArticleModels.MyComment builder) {
            onOperate(position, builder);
        }
    }

    /**
     * 操作
     * @param position 序列号
     * @param builder 模型
     */
    private void onOperate(final int position, final YYRArticleModels.MyComment builder){
        YYRBottomDialog.newBuilder(this)
                .item(R.array.yyr_item_my_comment_operates)
                .onItemClickListener(new YDialog.OnItemClickListener() {
                    @Override
                    public void onClick(YDialog dialog, int view, int which) {
                        dialog.dismiss();
                        // Here `which` is the index into the array resource, so entries 0, 1 and 2
                        // must stay in the order author, article, delete. Any other index closes
                        // the sheet and does nothing.
                        switch (which){
                            case 0:
                                onLookTA(builder);
                                break;
                            case 1:
                                onLookArticle(builder);
                                break;
                            case 2:
                                onDelete(position, builder);
                                break;
                        }
                    }
                })
                .show();
    }

    /**
     * 查看文章
     */
    private void onLookArticle(YYRArticleModels.MyComment builder){
        // An id of zero or less shows an error toast and stops, so no screen is started with an
        // invalid article id.
        if (builder.getArticleId() <= 0){
            Toast(R.string.yyr_error_article_id);
            return;
        }

        // The id travels under the extra key "article_id_key". Renaming the key on only one side
        // would break the hand-off.
        getYYRIntent()
                .putExtra("article_id_key", builder.getArticleId())
                .setClass(ArticleDetailsActivity.class)
                .go();
    }

    /**
     * 查看作者
     */
    private void onLookTA(YYRArticleModels.MyComment builder){
        // This is the same guard as in onLookArticle, but it checks the author id. For example, an
        // author id of 0 produces the user-id error toast.
        if (builder.getAuthorId() <= 0){
            Toast(R.string.yyr_error_user_id);
            return;
        }

        getYYRIntent()
                .putExtra("user_id_key", builder.getAuthorId())
                .setClass(TaDataActivity.class)
                .go();
    }

    /**
     * 删除
     */
    private void onDelete(final int position, final YYRArticleModels.MyComment builder){
        // A comment id of zero or less is rejected before the confirmation dialog is shown, so no
        // request is ever sent for it.
        if (builder.getId() <= 0){
            Toast(R.string.yyr_error_comment_id);
            return;
        }

        // The request is sent only from the positive-button callback. The negative button has no
        // callback attached.
        new MaterialDialog.Builder(context)
                .content("确定删除此留言？")
                .positiveText(R.string.agree)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                        // `position` was captured when the sheet opened and is used only after the
                        // network reply arrives. If the list changes in the meantime, the removal
                        // would target whatever row now sits at that index.
                        new ZMeOkhttps(context).DelCommentOkHttp(builder.getId(), new ZOkhttpUtil.OnOkhttpResult() {
                            @Override
                            public void onResult(OkhttpModel model) {
                                final OkhttpModel finalModel = model;
                                // The HTTP callback does not touch views itself. It posts a
                                // Runnable to the activity's handler, and only that Runnable reads
                                // the body and changes the adapter.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            ZJson.Builder jsonBuilder = new ZJson.Builder(finalModel.getBody());
                                            // The row is removed only when the body reports
                                            // success. toastError runs either way, and a parse
                                            // exception skips both and shows a failure toast.
                                            if (jsonBuilder.getStatus()) {
                                                baseAdapter.onRemoveItem(position);
                                            }
                                            jsonBuilder.toastError(getActivity());
                                        }catch (Exception e){
                                            e.printStackTrace();
                                            Toast(R.string.yyr_delete_failure);
                                        }
                                    }
                                });
                            }
                        });
                    }
                })
                .negativeText(R.string.disagree)
                .show();
    }

    @Override
    protected String setRefreshUrl() {
        // This is the list endpoint. There is no setRefreshData override here, so the request
        // carries whatever the base class sends by default.
        return "https://www.site.example/api/userinfo/myPinglun";
    }
}
