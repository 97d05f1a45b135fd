/*
 * Shows the wallet screen in the activity_my_wallet layout. It looks up four labels in that layout
 * and wires one clickable area that opens the integral income screen.
 */
package com.welvirex.administrator.zdesapp.layout.me.list;

import android.view.View;
import android.widget.TextView;

import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.ZActivity.ZToolbarActivity;
import com.welvirex.administrator.zdesapp.ZLang.YIntent;
import com.welvirex.administrator.zdesapp.ZViewUtil.ZViewUtils;
import com.welvirex.administrator.zdesapp.layout.me.integral.MyIntegralIncomeActivity;

/**
 * Function：我的钱包
 */
public class MyWalletActivity extends ZToolbarActivity {
    private TextView balance_lab, integral_lab, income_lab, expend_lab;

    @Override
    protected void initView() {
        toolbar.setCenterTitle(R.string.z_me_wallet);



        // These four labels are found by id. None of them is given text in this method.
        balance_lab = (TextView) findViewById(R.id.balance_lab);
        integral_lab = (TextView) findViewById(R.id.integral_lab);
        income_lab = (TextView) findViewById(R.id.income_lab);
        expend_lab = (TextView) findViewById(R.id.expend_lab);

        // Only income_view gets a click listener. Tapping it opens MyIntegralIncomeActivity
        // through onIncome.
        findViewById(R.id.income_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZViewUtils.Delayed(v);
                onIncome();
            }
        });
    }

    /**
     * 收益
     */
    private void onIncome(){
        YIntent.go(this, MyIntegralIncomeActivity.class);
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_my_wallet;
    }
}
