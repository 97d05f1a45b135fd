/*
 * Declares a recycler-list screen on ZBaseRecyclerActivityNew whose adapter-builder, success-data
 * and refresh-URL hooks all return null, so it supplies no adapter, item mapping or endpoint of
 * its own.
 */
package com.welvirex.administrator.zdesapp.layout.me.integral;

import com.welvirex.administrator.zdesapp.ZActivity.ZRecyclerActivity.ZBaseRecyclerActivityNew;
import com.welvirex.administrator.zdesapp.ZView.RecycleView.ZRecyclerView;

public class MyIntegralExpendActivity extends ZBaseRecyclerActivityNew{

    @Override
    protected ZRecyclerView.Builder getAdapterBuilder() {
        return null;
    }

    @Override
    protected Object setSuccessData(Object obj) {
        return null;
    }

    @Override
    protected String setRefreshUrl() {
        return null;
    }
}
