/*
 * Shows a list of articles with the same adapter, item spacing, parser and refresh address as
 * RecomArticleFragment. The base recycler fragment loads the data and passes each result through
 * setSuccessData before MainArticleAdapter binds it.
 */
package com.welvirex.administrator.zdesapp.layout.mainChildren;

import androidx.recyclerview.widget.RecyclerView;

import com.welvirex.administrator.zdesapp.ZActivity.ZFragment.ZBaseRecyclerFragment;
import com.welvirex.administrator.zdesapp.ZView.RecycleView.ZBaseAdapter;
import com.welvirex.administrator.zdesapp.ZView.RecycleView.ZItemDecoration;
import com.welvirex.administrator.zdesapp.adapter.main.MainArticleAdapter;
import com.welvirex.administrator.zdesapp.model.adapter.YYRArticleModels;

public class VideoFragment extends ZBaseRecyclerFragment {
    @Override
    protected ZBaseAdapter getBaseAdapter() {
        // The adapter is given the base class's arrayList, so the items loaded by the base class
        // are the ones it shows.
        MainArticleAdapter adapter = new MainArticleAdapter(arrayList);
        adapter.setOnItemClickListener(new onArticleItemClickListener());
        return adapter;
    }

    @Override
    protected RecyclerView.ItemDecoration setRecyclerItemDecorat() {
        // Adds a ZItemDecoration with setDrawHeightDP(8) between items, the same as in
        // RecomArticleFragment.
        return new ZItemDecoration(getContext())
                .setDrawHeightDP(8);
    }

    @Override
    protected Object setSuccessData(Object successData) {
        // Builds YYRArticleModels.Preview items from the response data, the type
        // MainArticleAdapter expects.
        return YYRArticleModels.Preview.init(successData);
    }

    @Override
    protected String getRefreshUrl() {
        return "https://www.app-host.example/api/index/tuijian";
    }

    @Override
    protected int onCreateToolbarId() {
        return 0;
    }
}
