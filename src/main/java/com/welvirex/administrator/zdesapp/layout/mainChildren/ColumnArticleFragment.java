/*
 * Article list page fed from getRefreshUrl and shown as one of the tabs in the home pager. Rows
 * are rendered by MainArticleAdapter, parsed into previews by setSuccessData, and row taps go to
 * onArticleItemClickListener.
 */
package com.welvirex.administrator.zdesapp.layout.mainChildren;

import com.welvirex.administrator.zdesapp.ZActivity.ZFragment.ZBaseRecyclerFragment;
import com.welvirex.administrator.zdesapp.ZView.RecycleView.ZBaseAdapter;
import com.welvirex.administrator.zdesapp.adapter.main.MainArticleAdapter;
import com.welvirex.administrator.zdesapp.model.adapter.YYRArticleModels;

/**
 * 专访界面
 */
public class ColumnArticleFragment extends ZBaseRecyclerFragment{


    @Override
    protected ZBaseAdapter getBaseAdapter() {
        MainArticleAdapter adapter = new MainArticleAdapter(arrayList);
        adapter.setOnItemClickListener(new onArticleItemClickListener());
        return adapter;
    }
    @Override
    protected Object setSuccessData(Object json) {
        return YYRArticleModels.Preview.init(json);
    }
    @Override
    protected String getRefreshUrl() {
        return "https://app.example/api/index/zhuanfang";
    }
    @Override
    protected int onCreateToolbarId() {
        // Returns 0 as the toolbar id; HomeFragment hosts this page below its own toolbar.
        return 0;
    }



}
