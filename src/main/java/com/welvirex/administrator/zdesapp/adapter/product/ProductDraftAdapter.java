/*
 * Binds each ProductDraftEntity to a row of the item_my_draft layout and shows only its title. The
 * list passed to the constructor goes straight to ZBaseAdapter, which supplies the item for each
 * bound position.
 */
package com.welvirex.administrator.zdesapp.adapter.product;

import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.ZView.RecycleView.ZBaseAdapter;
import com.welvirex.administrator.zdesapp.ZView.RecycleView.ZBaseViewHolder;
import com.welvirex.administrator.zdesapp.litepal.entity.ProductDraftEntity;

import java.util.ArrayList;

public class ProductDraftAdapter extends ZBaseAdapter<ProductDraftEntity> {
    public ProductDraftAdapter(ArrayList<ProductDraftEntity> list) {
        super(list);
    }

    @Override
    public void onViewHolder(ZBaseViewHolder holder, int position, ProductDraftEntity item) {
        holder.setText(R.id.title_item_lab , item.getTitle());
    }

    @Override
    public int onCreateViewId(){
        return R.layout.item_my_draft;
    }
}
