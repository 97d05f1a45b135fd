/*
 * Follow feed that lists articles and lets the user unfollow, follow again or report each one from
 * a per-row menu. Parsed rows are flagged as followed. A tap on a row's child view opens a bottom
 * dialog whose first button depends on that flag. onAdd and onCancel send the follow change and
 * post the result through handler. On success they replace the row at the captured position with
 * its flag flipped, so the dialog offers the opposite action next time.
 */
package com.welvirex.administrator.zdesapp.layout.mainChildren;

import android.view.View;

import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.ZActivity.ZFragment.ZBaseRecyclerFragment;
import com.welvirex.administrator.zdesapp.ZLang.YIntent;
import com.welvirex.administrator.zdesapp.ZLang.ZJson;
import com.welvirex.administrator.zdesapp.ZView.RecycleView.ZBaseAdapter;
import com.welvirex.administrator.zdesapp.ZView.RecycleView.ZView;
import com.welvirex.administrator.zdesapp.ZView.YYRDialog.YDialog;
import com.welvirex.administrator.zdesapp.ZView.YYRDialog.YYRBottomDialog;
import com.welvirex.administrator.zdesapp.adapter.main.MainArticleFollowAdapter;
import com.welvirex.administrator.zdesapp.layout.article.ArticleComplaintActivity;
import com.welvirex.administrator.zdesapp.model.OkhttpModel;
import com.welvirex.administrator.zdesapp.model.adapter.YYRArticleModels;
import com.welvirex.administrator.zdesapp.okHttp.utils.ZOkhttpUtil;

public class FollowArticleFragment extends ZBaseRecyclerFragment{



    @Override
    public void initRecyclerView() {
        toolbar.setCenterTitle(R.string.z_me_follow);
    }

    @Override
    protected ZBaseAdapter getBaseAdapter() {
        MainArticleFollowAdapter adapter = new MainArticleFollowAdapter(arrayList);
        adapter.setOnItemClickListener(new onArticleItemClickListener())
                .setOnItemChildClickListener(new onItemClickListener());//关注
        return adapter;
    }

    @Override
    protected Object setSuccessData(Object json) {
        // The parsed result is flagged as followed, which makes each row's menu offer unfollow
        // first.
        return YYRArticleModels.Preview.initFollow(json).setIsFollowUser(true);
    }
    /**
     * 关注
     */
    protected void onAdd(final int position,final YYRArticleModels.Builder item){
        getMyOkhttp().addFollow(item.getUserId(), new ZOkhttpUtil.OnOkhttpResult() {
             @Override
             public void onResult(final OkhttpModel okhttpModel) {
                 // Work is posted to handler so that the adapter update and the toasts run on the
                 // thread handler serves, not on the network callback's thread.
                 handler.post(() ->{
                     if (okhttpModel.getSuccess()){
                         try {
                             ZJson.Builder json=new ZJson.Builder(okhttpModel.getBody());
                             // Only a true status updates the row. The item is changed by
                             // setIsFollowUser and then redrawn at the position captured when the
                             // menu was opened.
                             if (json.getStatus()){
                                 baseAdapter.onRefreshItem(position,item.setIsFollowUser(true));
                             }
                             // Reached whether or not the status was true. The return after it
                             // skips the fallback toast below.
                             json.toastError(context);
                             return;
                         } catch (Exception e) {
                             e.printStackTrace();
                         }
                     }
                     // Reached when the request failed or reading the body threw; it shows the
                     // request's message instead.
                     Toast(okhttpModel.getMessage());
                 });
             }
         });
    }

    /**
     * 取消关注
     */
    protected void onCancel(final int position, final YYRArticleModels.Builder item){
        getMyOkhttp().delFollow(item.getUserId(), new ZOkhttpUtil.OnOkhttpResult() {
             @Override
             public void onResult(final OkhttpModel okhttpModel) {
                 handler.post(() ->{
                     if (okhttpModel.getSuccess()){
                         try {
                             ZJson.Builder json=new ZJson.Builder(okhttpModel.getBody());
                             if (json.getStatus()){
                                 // Same as onAdd: a true status redraws the row with the flag
                                 // cleared, so its next menu offers follow.
                                 baseAdapter.onRefreshItem(position,item.setIsFollowUser(false));
                             }
                             json.toastError(context);
                             return;
                         } catch (Exception e) {
                             e.printStackTrace();
                         }
                     }
                     Toast(okhttpModel.getMessage());
                 });
             }
         });
    }
    @Override
    protected String getRefreshUrl() {
        return "https://app.example/api/index/guanzhu";
    }

    protected class onItemClickListener implements ZView.OnItemChildClickListener<YYRArticleModels.Builder> {
        @Override
        public void onItemChildClick(View itemView, final int position, final YYRArticleModels.Builder item) {
            YYRBottomDialog.Builder builder=new YYRBottomDialog.Builder(context);
            // The flag decides which single follow button is added. Each handler dismisses the
            // dialog before it sends the request.
            if (item.getIsFollowUser()){
                builder.onNeutral(R.string.yyr_unfollow, new YDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(YDialog dialog,  View itemView,  int layoutPosition) {
                        dialog.dismiss();
                        onCancel(position,item);
                    }
                });
            }else {
                builder.onNeutral(R.string.yyr_follow, new YDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(YDialog dialog,  View itemView,  int layoutPosition) {
                        dialog.dismiss();
                        onAdd(position,item);
                    }
                });
            }
            // Report is added for every row. It opens the complaint screen with the article id and
            // does not dismiss this dialog itself.
            builder.onNeutral(R.string.yyr_report, new YDialog.OnButtonClickListener() {
                @Override
                public void onClick(YDialog dialog,  View itemView,  int layoutPosition) {
                    new YIntent.Builder(getActivity())
                                .putExtra("article_id_key",item.getArticleId())
                                .setClass(ArticleComplaintActivity.class)
                                .go();
                }
            }).onNegative().show();
        }
    }



}
