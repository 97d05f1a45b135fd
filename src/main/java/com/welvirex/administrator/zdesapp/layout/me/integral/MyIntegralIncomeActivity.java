/*
 * Shows a refreshable list of wallet income entries on ZBaseRecyclerActivity. The base class loads
 * the refresh URL with "qianbao" as the list key, passes each element through
 * YYRModels.MyWallet.init, and shows the results with MyWalletAdapter over the inherited
 * arrayList.
 */
package com.welvirex.administrator.zdesapp.layout.me.integral;

import com.welvirex.administrator.zdesapp.ZActivity.ZRecyclerActivity.ZBaseRecyclerActivity;
import com.welvirex.administrator.zdesapp.ZView.RecycleView.ZBaseAdapter;
import com.welvirex.administrator.zdesapp.adapter.mylist.MyWalletAdapter;
import com.welvirex.administrator.zdesapp.model.adapter.YYRModels;

public class MyIntegralIncomeActivity extends ZBaseRecyclerActivity{

    @Override
    protected ZBaseAdapter getBaseAdapter() {
        // The title is set inside the adapter hook, so it takes effect whenever the base class
        // builds the adapter.
        toolbar.setCenterTitle("收入明细");

        return new MyWalletAdapter(arrayList);
    }

    @Override
    protected Object setSuccessData(Object obj) {
        return YYRModels.MyWallet.init(obj);
    }

    @Override
    protected String setArtlistKey() {
        return "qianbao";
    }

    @Override
    protected String setRefreshUrl() {
        return "https://www.service.example/api/userinfo/getQianbao";
    }
}
