/*
 * List screen on top of the toolbar base. The content layout from initViewId holds a RecyclerView
 * and a refresh layout, and initView wires them to the item decoration, layout manager and adapter
 * builder that subclasses supply. Pull-down calls onRefreshHeader and pull-up calls
 * onRefreshFooter, and pull-up stays off unless EnableRefreshFooter is overridden. initView shows
 * the loading state first and, with the header enabled, starts a load at once, so subclasses end
 * each load with onRefreshStop to hide the loading state and stop the spinners.
 */
package com.welvirex.administrator.zdesapp.ZActivity;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.ZView.RecycleView.ZItemDecoration;
import com.welvirex.administrator.zdesapp.ZView.RecycleView.ZRecyclerView;

/**
 * 基类：列表刷新。
 */
public abstract class ZBaseListActivity extends ZToolbarActivity {

    protected LinearLayout mContentLayout;
    protected RecyclerView mRecyclerView;
    protected ZRecyclerView.Adapter mBaseAdapter;
    protected RefreshLayout mRefreshLayout;

    /**
     * 设置RecyclerView Item分割线
     */
    protected RecyclerView.ItemDecoration setRecyclerItemDecorat() {
        return new ZItemDecoration(getContext());
    }

    /**
     * 设置RecyclerView LayoutManager
     */
    protected RecyclerView.LayoutManager setRecyclerLayoutManager() {
        return new LinearLayoutManager(context);
    }

    /**
     * 设置刷新头部是否使用
     */
    protected Boolean EnableRefreshHeader() {
        return true;
    }

    /**
     * 设置加载尾部是否使用
     */
    protected Boolean EnableRefreshFooter() {
        return false;
    }

    @Override
    protected void initView() {
        getYYREmptyLayout().onLoading();

        // All list and refresh wiring needs contentView. If initViewId gives 0, mRefreshLayout
        // stays null, so onRefreshStop must not be called in that case.
        if (contentView != null) {
            mContentLayout = findViewById(R.id.contentLayout);

            mRecyclerView = findViewById(R.id.recyclerView);
            //设置ItemDecoration
            RecyclerView.ItemDecoration itemDecorat = setRecyclerItemDecorat();
            // A null return from either hook leaves the RecyclerView default in place, so an
            // override can opt out of a divider or a custom layout manager.
            if (itemDecorat != null) {
                mRecyclerView.addItemDecoration(itemDecorat);
            }
            //设置LayoutManager
            RecyclerView.LayoutManager layoutManager = setRecyclerLayoutManager();
            if (layoutManager != null) {
                mRecyclerView.setLayoutManager(layoutManager);
            }

            // getAdapterBuilder is called twice, once for the null check and once to build, so an
            // override that creates a new builder on each call hands the adapter the second one.
            if (getAdapterBuilder() != null) {
                mBaseAdapter = new ZRecyclerView.Adapter(getAdapterBuilder());
                mRecyclerView.setAdapter(mBaseAdapter);
            }

            //刷新设置
            mRefreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
            mRefreshLayout.setEnableRefresh(EnableRefreshHeader());
            mRefreshLayout.setOnRefreshListener(refreshLayout -> {
                onRefreshHeader();
            });
            mRefreshLayout.setEnableLoadMore(EnableRefreshFooter());
            mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
                onRefreshFooter();
            });
        }

        // Runs after the adapter is set and before the first refresh, so setup done here is in
        // place when onRefreshHeader loads data.
        initRecyclerView();

        if (EnableRefreshHeader()) {
            onRefreshHeader();
        }
    }

    protected void initRecyclerView() {

    }

    @Override
    protected int initViewId() {
        return R.layout.activity_base_recycler;
    }

    @Override
    protected void onEmptyRefresh() {
        // A retry tap shows the empty state again through the base class, then reloads from the
        // top.
        super.onEmptyRefresh();
        onRefreshHeader();
    }

    /**
     * 下拉刷新回调
     */
    protected void onRefreshHeader() {
    }

    /**
     * 上拉加载回调
     */
    protected void onRefreshFooter() {
    }

    /**
     * 刷新停止隐藏
     */
    protected void onRefreshStop() {
        onEmptyHide();
        mRefreshLayout.finishLoadMore();
        mRefreshLayout.finishRefresh();
    }

    /**
     * 设置刷新URL
     */
    protected abstract String setRefreshUrl();

    /**
     * 设置网络请求成功，需要转换的数据
     */
    protected abstract Object setSuccessData(Object object);

    /**
     * 获取Adapter Builder
     */
    protected abstract ZRecyclerView.Builder getAdapterBuilder();
}
