/*
 * Fills article-style rows from YYRProduct.Builder items with a title, a thumbnail and a formatted
 * publish time. The flag badge is hidden, and three action views are wired to the adapter's
 * item-child click mechanism.
 */
package com.welvirex.administrator.zdesapp.adapter.product;

import android.view.View;

import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.ZLang.ZDataUtil;
import com.welvirex.administrator.zdesapp.ZLang.ZDateFormat;
import com.welvirex.administrator.zdesapp.ZView.RecycleView.ZBaseAdapter;
import com.welvirex.administrator.zdesapp.ZView.RecycleView.ZBaseViewHolder;
import com.welvirex.administrator.zdesapp.model.adapter.YYRProduct;

import java.util.ArrayList;

public class ProductListAdapter extends ZBaseAdapter<YYRProduct.Builder> {
    public ProductListAdapter(ArrayList<YYRProduct.Builder> list) {
        super(list);
    }

    @Override
    public void onViewHolder(ZBaseViewHolder holder, int position, YYRProduct.Builder item) {
        View timeView = holder.getView(R.id.time_view);
        // The publish time goes through ZDataUtil.valueOfPHP with the MM_DD_hh_mm_1 pattern, and
        // the result is inserted into the yyr_time_publish string resource before it reaches the
        // time view.
        holder.getArticle().setTitle(R.id.title_view , item.getTitle())
                .setThumbnail(R.id.thumbnail_view , item.getThumbnail())
                .setText(timeView , getResources().getString(R.string.yyr_time_publish, ZDataUtil.valueOfPHP(item.getPublishTime(), ZDateFormat.MM_DD_hh_mm_1)));

        holder.getView(R.id.flag_view).setVisibility(View.GONE);

        // Share, modify and delete each report the same position and item, so only the clicked
        // view differs between the three reports.
        setOnItemChildClickView(holder.getView(R.id.share_view) , position , item);
        setOnItemChildClickView(holder.getView(R.id.modify_view) , position , item);
        setOnItemChildClickView(holder.getView(R.id.delete_view) , position , item);
    }

    @Override
    public int onCreateViewId(){
        return R.layout.item_my_article;
    }
}
