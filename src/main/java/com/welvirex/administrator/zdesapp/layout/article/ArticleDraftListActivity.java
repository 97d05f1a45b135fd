/*
 * Lists article drafts stored locally through ArticleDraftHandle instead of fetching them over the
 * network. onRefreshing reloads the whole list from the database, so setRefreshUrl and
 * setSuccessData return null. A tap opens the draft in ArticleWriteModifyActivity by its id, a
 * long press deletes one draft after confirmation, and the toolbar menu deletes all drafts and
 * then reloads.
 */
package com.welvirex.administrator.zdesapp.layout.article;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.ZActivity.ZRecyclerActivity.ZBaseRecyclerActivity;
import com.welvirex.administrator.zdesapp.ZUtils.system.ZToast;
import com.welvirex.administrator.zdesapp.ZView.RecycleView.ZBaseAdapter;
import com.welvirex.administrator.zdesapp.ZView.RecycleView.ZView;
import com.welvirex.administrator.zdesapp.ZView.YYRDialog.YAlertDialog;
import com.welvirex.administrator.zdesapp.ZView.YYRDialog.YDialog;
import com.welvirex.administrator.zdesapp.adapter.article.MyArticleDraftAdapter;
import com.welvirex.administrator.zdesapp.litepal.entity.ArticleDraftEntity;
import com.welvirex.administrator.zdesapp.litepal.handle.ArticleDraftHandle;
import com.welvirex.administrator.zdesapp.model.YYRConstants;

public class ArticleDraftListActivity extends ZBaseRecyclerActivity {

    @Override
    protected ZBaseAdapter getBaseAdapter() {
        toolbar.setCenterTitle(R.string.z_me_article_draft);
        return new MyArticleDraftAdapter(arrayList)
                .setOnItemClickListener(new itemEvent())
                .setOnItemLongClickListener(new itemEvent());
    }

    @Override
    protected Object setSuccessData(Object response) {
        return null;
    }

    @Override
    public String setRefreshUrl() {
        return null;
    }

    @Override
    public void onRefreshing(int location) {
        arrayList.clear();
        for(ArticleDraftEntity entity:ArticleDraftHandle.queryAll()){
            arrayList.add(entity);
        }
        baseAdapter.notifyDataSetChanged();
        if(recyclerView.getVisibility() != View.VISIBLE){
            recyclerView.setVisibility(View.VISIBLE);
        }
        onEmptyHide();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.z_draft_list, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.delete_item) {
            onDeleteAll();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * One class serves as both the click and the long-click listener, and each registration
     * creates its own instance.
     */
    private class itemEvent implements ZView.OnItemClickListener<ArticleDraftEntity>,
                                       ZView.OnItemLongClickListener<ArticleDraftEntity>{
        @Override
        public void onItemClick(View view, int position, ArticleDraftEntity item) {
            onLook(item.getId());
        }

        @Override
        public void onItemLongClick(View base, long index, int position, ArticleDraftEntity data) {
            onDelete(position,data);
        }
    }
    protected void onLook(long id){
        getYYRIntent().putExtra("article_draft_modify_id_key",id)
                .setClass(ArticleWriteModifyActivity.class)
                .go();
    }

    /**
     * Removes the draft from the database by entity id and from the adapter by row position,
     * without reloading the list.
     */
    protected void onDelete(final int position, final ArticleDraftEntity item){
        new YAlertDialog.Builder(context)
                .content("删除此草稿？")
                .onNegative()
                .onPositive(R.string.delete, new YDialog.OnPositiveListener() {
                    @Override
                    public void onClick(YDialog dialog, View v) {
                        dialog.dismiss();
                        ArticleDraftHandle.delete(item.getId());
                        baseAdapter.onRemoveItem(position);
                    }
                })
                .show();
    }

    protected void onDeleteAll(){
        new YAlertDialog.Builder(context)
                .content("是否删除全部草稿")
                .onNegative()
                .onPositive(R.string.delete, new YDialog.OnPositiveListener() {
                    @Override
                    public void onClick(YDialog dialog, View v) {
                        dialog.cancel();
                        // A return of 0 from deleteALl is reported as a failure, which includes
                        // the case where there were no drafts. The list is reloaded from the
                        // database afterwards either way.
                        if (ArticleDraftHandle.deleteALl() == 0)
                            ZToast.toast(getContext(),R.string.yyr_delete_failure);
                        else
                            ZToast.toast(getContext(),R.string.yyr_delete_success);
                        ArticleDraftListActivity.this.onRefreshing(YYRConstants.Refresh.header);
                    }
                })
                .show();
    }
}
