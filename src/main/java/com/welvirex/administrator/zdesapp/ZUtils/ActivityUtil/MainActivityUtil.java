/*
 * Handles main-menu selections. It first applies the click delay to the item, then opens the QR
 * scan, product or article writing screen through YIntent.go, depending on the item id. Any other
 * id only gets the delay.
 */
package com.welvirex.administrator.zdesapp.ZUtils.ActivityUtil;

import android.content.Context;
import android.view.MenuItem;

import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.ZLang.YIntent;
import com.welvirex.administrator.zdesapp.ZViewUtil.ZViewUtils;
import com.welvirex.administrator.zdesapp.layout.article.ArticleWriteActivity;
import com.welvirex.administrator.zdesapp.layout.main.QRcodeActivity;
import com.welvirex.administrator.zdesapp.layout.product.ProductWriteActivity;

public class MainActivityUtil {
    public static void OnOptionsSelectUtil(Context context,MenuItem item){
        ZViewUtils.Delayed(item);//设置延迟点击
        switch (item.getItemId()) {
            case R.id.scan:{
                YIntent.go(context, QRcodeActivity.class);
                break;
            }
            case R.id.publish_products:{
                YIntent.go(context, ProductWriteActivity.class);
                break;
            }
            case R.id.write_article:{
                YIntent.go(context, ArticleWriteActivity.class);
                break;
            }
        }
    }
}
