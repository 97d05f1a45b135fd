/*
 * Binds distribution records in item_my_distribution. A name label comes first, then the payment
 * amount, payment time and reward amount. These three are written straight from the item, with no
 * formatting here.
 */
package com.welvirex.administrator.zdesapp.adapter.mylist;

import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.ZView.RecycleView.ZBaseViewHolder;
import com.welvirex.administrator.zdesapp.ZView.RecycleView.ZQuickBaseAdapter;
import com.welvirex.administrator.zdesapp.model.adapter.YYRModels;

import java.util.ArrayList;

/**
 * 我的分销
 */

public class MyDistributionAdapter extends ZQuickBaseAdapter<YYRModels.Distribution> {
    public MyDistributionAdapter(ArrayList<YYRModels.Distribution> data) {
        super(data);
    }

    @Override
    public int onCreateViewId() {
        return R.layout.item_my_distribution;
    }

    @Override
    public void onViewHolder(ZBaseViewHolder viewHolder, int position,
                                YYRModels.Distribution item) {
        String nick = item.getName();
        // Only a null name falls back to the telephone field, which is passed through
        // Long.valueOf. An empty name is not null, so it is still passed to name_lab.
        if (nick != null) {
            viewHolder.setText(R.id.name_lab, nick);
        } else {
            viewHolder.setText(R.id.name_lab, Long.valueOf(item.getTel()));
        }

        viewHolder.setText(R.id.money_lab, item.getPaymentMoney())
                .setText(R.id.time_lab, item.getPaymentTime())
                .setText(R.id.rewardmoney_lab, item.getRewardMoney());


    }
}
