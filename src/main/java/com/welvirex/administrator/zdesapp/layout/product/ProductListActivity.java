/*
 * Shows the user's own products from the server in a list. The base class fetches from the refresh
 * URL, and setSuccessData turns each reply into preview items. Tapping an item opens its details,
 * while the child buttons delete, edit or share it once the product id passes a check. Deleting
 * asks for confirmation in a bottom dialog, calls the server, and removes the row only when the
 * reply reports success.
 */
package com.welvirex.administrator.zdesapp.layout.product;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.ZActivity.ZRecyclerActivity.ZBaseRecyclerActivity;
import com.welvirex.administrator.zdesapp.ZLang.YIntent;
import com.welvirex.administrator.zdesapp.ZLang.ZJson;
import com.welvirex.administrator.zdesapp.ZUtils.system.ZToast;
import com.welvirex.administrator.zdesapp.ZView.RecycleView.ZBaseAdapter;
import com.welvirex.administrator.zdesapp.ZView.RecycleView.ZItemDecoration;
import com.welvirex.administrator.zdesapp.ZView.RecycleView.ZView;
import com.welvirex.administrator.zdesapp.ZView.YYRDialog.YDialog;
import com.welvirex.administrator.zdesapp.ZView.YYRDialog.YYRBottomDialog;
import com.welvirex.administrator.zdesapp.ZView.dialog.ZShareDialog;
import com.welvirex.administrator.zdesapp.adapter.product.ProductListAdapter;
import com.welvirex.administrator.zdesapp.model.OkhttpModel;
import com.welvirex.administrator.zdesapp.model.adapter.YYRProduct;
import com.welvirex.administrator.zdesapp.okHttp.utils.ZOkhttpUtil;
import com.welvirex.administrator.zdesapp.okHttp.utils.ZWebsites;

public class ProductListActivity extends ZBaseRecyclerActivity {

    @Override
    protected String setRefreshUrl() {
        // Endpoint that the base class requests on each refresh.
        return "https://www.company.example/api/userinfo/myproduct";
    }

    @Override
    protected Object setSuccessData(Object result) {
        // Turns each raw reply into the preview items that the adapter shows.
        return YYRProduct.Preview.init(result);
    }

    @Override
    protected ZBaseAdapter getBaseAdapter() {
        toolbar.setCenterTitle(R.string.z_me_product);
        // One listener class handles both item clicks and child clicks.
        return new ProductListAdapter(arrayList).setOnItemClickListener(new onArticleItemClickListener())
                .setOnItemChildClickListener(new onArticleItemClickListener());
    }

    @Override
    protected RecyclerView.ItemDecoration setRecyclerItemDecorat() {
        return new ZItemDecoration(getContext()).setDrawHeight(5);
    }

    /**
     * 点击事件监听器
     */
    protected class onArticleItemClickListener implements ZView.OnItemClickListener<YYRProduct.Builder>
            , ZView.OnItemChildClickListener<YYRProduct.Builder> {

        @Override
        public void onItemClick(View view, int viewType, YYRProduct.Builder data) {
            onLookEvent(data);
        }

        @Override
        public void onItemChildClick(View view, int position, YYRProduct.Builder data) {
            onItemChildEvent(view, position, data);
        }
    }

    private void onItemChildEvent(final View view, final int position, final YYRProduct.Builder bean) {
        // Ids of zero or below stop every child action; for example, an id of 0 only shows a toast
        // ending in 0.
        if (bean.getProductId() <= 0) {
            ZToast.toast(this, "产品ID错误：" + bean.getProductId());
            return;
        }
        // Clicks on child views other than these three are ignored.
        switch (view.getId()) {
            case R.id.delete_view:
                onDeleteEvent(position, bean);
                break;

            case R.id.modify_view:
                onEditEvent(bean);
                break;

            case R.id.share_view:
                onShareEvent(bean);
                break;
        }
    }

    /**
     * 查看详情
     *
     * @param bean 产品
     */
    protected void onLookEvent(YYRProduct.Builder bean) {
        // The details screen reads this key as its product id and uses 0 when the extra is absent.
        YIntent.newBuilder(this)
                .putExtra("product_id_key", bean.getProductId())
                .setClass(ProductDetailsActivity.class)
                .go();
    }

    /**
     * 分享功能
     *
     * @param bean 产品
     */
    private void onShareEvent(YYRProduct.Builder bean) {
        // The shared link is built from the product id, and the title, content and thumbnail are
        // passed along with it.
        ZShareDialog.Website.onShow(this, bean.getTitle(), bean.getContent()
                , ZWebsites.getProductUrl(bean.getProductId()), bean.getThumbnail());
    }

    /**
     * 编辑产品
     *
     * @param bean 产品
     */
    protected void onEditEvent(YYRProduct.Builder bean) {
        // Editing uses a different key from the one the draft list sends to the same writer
        // screen.
        YIntent.newBuilder(this)
                .putExtra("product_modify_id_key", bean.getProductId())
                .setClass(ProductWriteActivity.class)
                .go();
    }

    /**
     * 删除产品
     *
     * @param position 位置
     * @param bean     产品
     */
    protected void onDeleteEvent(final int position, final YYRProduct.Builder bean) {
        // The try covers only building and showing the dialog; any exception there is printed and
        // no dialog appears.
        try {
            new YYRBottomDialog.Builder(context)
                    .content("确定删除此文章")
                    .onPositive(new YDialog.OnButtonClickListener() {
                        @Override
                        public void onClick(YDialog alertDialog, View view, int id) {
                            alertDialog.cancel();
                            getProductOkhttp().deleteProduct(bean.getProductId(), new ZOkhttpUtil.OnOkhttpResult() {
                                @Override
                                public void onResult(OkhttpModel Okhttp) {
                                    // The row is removed only when the server reports the
                                    // delete done; otherwise its error is shown. Both are posted
                                    // through handler rather than run inside the network callback.
                                    handler.post(() -> {
                                        try {
                                            // If the body does not parse, the catch shows the
                                            // response message instead.
                                            ZJson.Builder json = new ZJson.Builder(Okhttp.getBody());
                                            if (json.getStatus()) {
                                                baseAdapter.onRemoveItem(position);
                                            }
                                            // Called whether or not the status succeeded.
                                            json.toastError(getContext());
                                        } catch (Exception e) {
                                            Toast(Okhttp.getMessage());
                                        }
                                        // Placed after the try so the load dialog closes on every
                                        // outcome, including a body that fails to parse.
                                        getLoadDialog().dismiss();
                                    });
                                }
                            });
                        }
                    }).onNegative().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
