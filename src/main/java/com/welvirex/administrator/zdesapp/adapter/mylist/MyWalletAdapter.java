/*
 * Binds wallet history rows in item_my_wallet. The points amount, the description and the time are
 * each written to their own label through chained setText calls.
 */
package com.welvirex.administrator.zdesapp.adapter.mylist;

import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.ZLang.ZString;
import com.welvirex.administrator.zdesapp.ZView.RecycleView.ZBaseViewHolder;
import com.welvirex.administrator.zdesapp.ZView.RecycleView.ZQuickBaseAdapter;
import com.welvirex.administrator.zdesapp.model.adapter.YYRModels;

import java.util.ArrayList;

/**
 * 我的钱包
 */

public class MyWalletAdapter extends ZQuickBaseAdapter<YYRModels.MyWallet> {
    public MyWalletAdapter(ArrayList<YYRModels.MyWallet> data) {
        super(data);
    }

    @Override
    public int onCreateViewId() {
        return R.layout.item_my_wallet;
    }

    @Override
    public void onViewHolder(ZBaseViewHolder viewHolder, int position, YYRModels.MyWallet item) {
        // The points number is formatted by yyr_integral_num and then prefixed with " + ", so
        // every amount is shown with a leading plus sign. The time is converted by
        // ZString.getTimeFormPHP with a full date-and-time pattern.
        viewHolder.setText(R.id.jifen_num_lab, " + " + context.getString(R.string.yyr_integral_num, item.getIntegralNum()))
                .setText(R.id.content_lab, item.getContent())
                .setText(R.id.time_lab, ZString.getTimeFormPHP(item.getTime(), "yyyy-MM-dd HH:mm:ss"));

    }
}
