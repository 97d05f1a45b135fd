/*
 * Shows picture cells from a list of strings. An entry equal to KEYWORD draws the add-picture
 * icon, and every other entry is loaded with Glide as an image address.
 */
package com.welvirex.administrator.zdesapp.adapter.product;

import android.widget.ImageView;

import com.welvirex.administrator.zdesapp.GlideApp;
import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.ZView.RecycleView.ZBaseAdapter;
import com.welvirex.administrator.zdesapp.ZView.RecycleView.ZBaseViewHolder;

import java.util.List;

public class ProductPictureAdapter extends ZBaseAdapter<String> {
    /**
     * Marker entry for the add-picture cell. It is also compared by content, so any string equal
     * to it shows the add icon.
     */
    public final static String KEYWORD = "yyr_product_picture_add_key";

    public ProductPictureAdapter(List<String> list) {
        super(list);
    }

    @Override
    public void onViewHolder(ZBaseViewHolder holder, int position, String item) {
        ImageView pictureView = (ImageView) holder.itemView;
        if(item == KEYWORD || item.equals(KEYWORD)){
            GlideApp.with(context).load(R.drawable.yyr_ic_add_picture_black).into(pictureView);
        }else{
            // The address is read from arrayList at the bound position. A path containing
            // /uploads/ gets the site prefix, other strings load as given, and yyr_ic_picture
            // shows until the image arrives.
            String url = arrayList.get(position);
            // Relative upload paths are served from the app's own site
            if(url.contains("/uploads/")){
                url = "https://www.app-site.example" + url;
            }
            GlideApp.with(context).load(url).placeholder(R.drawable.yyr_ic_picture).into(pictureView);
        }
    }

    @Override
    public int onCreateViewId(){
        return R.layout.item_prodect_write_picture;
    }
}
