/*
 * Lists product drafts saved on the device rather than fetched from the server. A refresh reads
 * every stored draft row, converts each to an entity and shows the result. Tapping a draft opens
 * the writer with that draft's id, a long press offers to delete that draft, and a menu item
 * offers to delete them all. Each delete asks for confirmation in a dialog and reports success or
 * failure by toast.
 */
package com.welvirex.administrator.zdesapp.layout.product;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.ZActivity.ZRecyclerActivity.ZBaseRecyclerActivity;
import com.welvirex.administrator.zdesapp.ZLang.YIntent;
import com.welvirex.administrator.zdesapp.ZUtils.system.ZOutput;
import com.welvirex.administrator.zdesapp.ZUtils.system.ZToast;
import com.welvirex.administrator.zdesapp.ZView.RecycleView.ZBaseAdapter;
import com.welvirex.administrator.zdesapp.ZView.RecycleView.ZView;
import com.welvirex.administrator.zdesapp.ZView.YYRDialog.YAlertDialog;
import com.welvirex.administrator.zdesapp.ZView.YYRDialog.YDialog;
import com.welvirex.administrator.zdesapp.adapter.product.ProductDraftAdapter;
import com.welvirex.administrator.zdesapp.litepal.entity.ProductDraftEntity;
import com.welvirex.administrator.zdesapp.litepal.handle.ProductDraftHandle;
import com.welvirex.administrator.zdesapp.litepal.tabel.ProductDraftLite;
import com.welvirex.administrator.zdesapp.model.YYRConstants;

public class ProductDraftListActivity extends ZBaseRecyclerActivity {

    @Override
    protected ZBaseAdapter getBaseAdapter() {
        // The toolbar title is set when the base class asks for the adapter.
        toolbar.setCenterTitle("产品草稿");
        // Both listeners are separate instances of the same stateless class, so they behave alike.
        return new ProductDraftAdapter(arrayList).setOnItemClickListener(new itemEvent()).
                setOnItemLongClickListener(new itemEvent());
    }

    private class itemEvent implements ZView.OnItemClickListener<ProductDraftEntity>, ZView.OnItemLongClickListener<ProductDraftEntity> {

        @Override
        public void onItemClick(View view, int viewType, ProductDraftEntity data) {
            onLook(data);
        }

        @Override
        public void onItemLongClick(View view, long time, int position, ProductDraftEntity data) {
            onDelete(position, data);
        }
    }

    @Override
    public String setRefreshUrl() {
        // No URL and no parsed data are given because onRefreshing below replaces the refresh
        // entirely and reads from the local store.
        return null;
    }

    @Override
    protected Object setSuccessData(Object result) {
        return null;
    }

    @Override
    public void onRefreshing(int refreshType) {
        // Clearing first makes each refresh a full reload; rows whose toEntity returns null are
        // left out.
        arrayList.clear();
        for (ProductDraftLite lite : ProductDraftHandle.queryAll()) {
            ProductDraftEntity entity = lite.toEntity();
            if (entity != null) {
                arrayList.add(entity);
            }
        }
        baseAdapter.notifyDataSetChanged();
        // The list is forced visible and the empty view hidden even with zero drafts, so an empty
        // store shows an empty list rather than the empty view.
        if (recyclerView.getVisibility() != View.VISIBLE) {
            recyclerView.setVisibility(View.VISIBLE);
        }
        onEmptyHide();
        refreshLayout.finishRefresh();
        // All drafts are loaded in one pass, so load-more is marked as having nothing further.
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

        // The menu event is still passed to the base class after the delete-all dialog is opened.
        return super.onOptionsItemSelected(item);
    }

    /**
     * 查看草稿
     *
     * @param data 草稿
     */
    protected void onLook(ProductDraftEntity data) {
        // The first extra's value equals its own key; the writer also receives the id of the draft
        // to open.
        YIntent.newBuilder(this)
                .putExtra("product_draft_key", "product_draft_key")
                .putExtra("product_draft_id_key", data.getProductDraftId())
                .setClass(ProductWriteActivity.class)
                .go();
    }

    /**
     * 删除草稿
     *
     * @param position 选中位置
     * @param data     草稿
     */
    protected void onDelete(final int position, final ProductDraftEntity data) {
        ZOutput.put(data.getProductDraftId());
        new YAlertDialog.Builder(context)
                .content("删除此草稿？")
                .onNegative()
                .onPositive(R.string.delete, new YDialog.OnPositiveListener() {
                    @Override
                    public void onClick(YDialog alertDialog, View view) {
                        alertDialog.cancel();
                        // A nonzero count of deleted rows removes only that row from the adapter;
                        // zero means nothing was deleted, so the list is reloaded from the store
                        // to match it again.
                        if (ProductDraftHandle.delete(data.getProductDraftId()) != 0) {
                            baseAdapter.onRemoveItem(position);
                            ZToast.toast(getContext(), R.string.yyr_delete_success);
                        } else {
                            ZToast.toast(getContext(), R.string.yyr_delete_failure);
                            onRefreshing(YYRConstants.Refresh.header);
                        }
                    }
                })
                .show();
    }

    /**
     * 删除全部草稿
     */
    protected void onDeleteAll() {
        new YAlertDialog.Builder(context)
                .content("是否删除全部草稿")
                .onNegative()
                .onPositive(R.string.delete, new YDialog.OnPositiveListener() {
                    @Override
                    public void onClick(YDialog alertDialog, View view) {
                        alertDialog.cancel();
                        // Zero deleted rows, as with an already empty store, is reported as a
                        // failure; in both cases the list is reloaded afterwards.
                        if (ProductDraftHandle.deleteALl() == 0) {
                            ZToast.toast(getContext(), R.string.yyr_delete_failure);
                        } else {
                            ZToast.toast(getContext(), R.string.yyr_delete_success);
                        }
                        onRefreshing(YYRConstants.Refresh.header);
                    }
                }).show();
    }
}
