/*
 * Scroll screen like ZBaseScrollActivity, but with a void onRefreshing. Whether pull-down is
 * allowed comes from EnableRefreshHeader, and the first header load runs only when that returns
 * true. initView shows the loading state, inflates the subclass layout into scrollLayout, calls
 * initScrollView, then starts that load. Pull-up is disabled here, and each load is closed with
 * onRefreshStop, onRefreshSuccess or onRefreshFailure, all of which hide the loading state and
 * stop both spinners.
 */
package com.welvirex.administrator.zdesapp.ZActivity;

import android.view.View;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.model.YYRConstants;

/**
 * 基类：带刷新的滚动布局
 */
public abstract class ZScrollViewActivity extends ZToolbarActivity {
    protected RefreshLayout refreshLayout;
    protected LinearLayout scrollLayout;
    protected View scrollContentView;

    protected abstract void initScrollView();

    protected abstract int initScrollViewId();

    protected abstract void onRefreshing(int what);

    /**
     * 设置刷新头部是否使用
     */
    protected Boolean EnableRefreshHeader() {
        return true;
    }

    @Override
    protected void initView() {
        getYYREmptyLayout().onLoading();

        // If a subclass set refreshLayout first, it gets no enable flags or listeners from here.
        if (refreshLayout == null) {
            refreshLayout = findViewById(R.id.refreshLayout);
            refreshLayout.setEnableRefresh(EnableRefreshHeader());
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                    onRefreshing(YYRConstants.Refresh.header);// 刷新操作…
                }
            });
            refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshLayout) {
                    onRefreshing(YYRConstants.Refresh.footer);// 加载更多操作…
                }
            });
            refreshLayout.setEnableLoadMore(false);
        }

        if (scrollLayout == null) {
            // Looked up in contentView, so initViewId must give a layout that contains
            // scrollLayout; with 0, contentView is null.
            scrollLayout = contentView.findViewById(R.id.scrollLayout);
        }


        int viewId = initScrollViewId();
        // Height 0 and weight 1 give the inflated view the height left over in scrollLayout. The
        // params are supplied here because inflating with a null parent drops the root's own
        // params.
        if (viewId != 0) {
            scrollContentView = getLayoutInflater().inflate(viewId, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    0);
            params.weight = 1;

            scrollLayout.addView(scrollContentView, params);
        }

        initScrollView();

        // With the header disabled no automatic load happens, so the loading state stays until a
        // subclass ends it.
        if (EnableRefreshHeader()) {
            onRefreshing(YYRConstants.Refresh.header);
        }
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_base_scrollview;
    }

    @Override
    protected void onEmptyRefresh() {
        super.onEmptyRefresh();
        onRefreshing(YYRConstants.Refresh.header);
    }

    /**
     * 刷新停止隐藏
     */
    protected void onRefreshStop() {
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        // Has the same effect as onRefreshSuccess; only the order differs, with the spinners
        // stopped before the content is shown.
        onEmptyHide();
    }

    /**
     * 刷新成功
     */
    protected void onRefreshSuccess() {
        onEmptyHide();
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }

    /**
     * 刷新失败
     */
    public void onRefreshFailure(String str) {
        ToastPost(str);
        onEmptyHide();
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }
}
