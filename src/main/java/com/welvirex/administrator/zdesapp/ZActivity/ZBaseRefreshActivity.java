/*
 * Refresh-only screen. initView wires the refresh layout's pull-down and pull-up to
 * onRefreshHeader and onRefreshFooter, then inflates the subclass layout from initRefreshViewId
 * into refresh_content_layout inside contentView. The loading state is shown first and, with the
 * header enabled, a first load starts at once. Each load must end with onRefreshSuccess,
 * onRefreshStop or onRefreshFailure, which hide the loading state and stop both spinners; failure
 * also posts the message as a toast.
 */
package com.welvirex.administrator.zdesapp.ZActivity;

import android.view.View;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.welvirex.administrator.zdesapp.R;

/**
 * 基类：只用到RefreshLayout。
 */
public abstract class ZBaseRefreshActivity extends ZToolbarActivity {
    protected RefreshLayout refreshLayout;
    protected LinearLayout refreshContentLayout;
    protected View refreshContentView;

    @Override
    protected void initView() {
        getYYREmptyLayout().onLoading();

        // A view a subclass has already set is kept as it is, and a preset refreshLayout gets no
        // listeners or enable flags from here.
        if (refreshLayout == null) {
            refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
            refreshLayout.setEnableRefresh(EnableRefreshHeader());
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                    onRefreshHeader();
                }
            });
            refreshLayout.setEnableLoadMore(EnableRefreshFooter());
            refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshLayout) {
                    onRefreshFooter();
                }
            });
        }

        if (refreshContentLayout == null) {
            // Looked up in contentView, which comes from initViewId, so an override of that layout
            // must still contain refresh_content_layout.
            refreshContentLayout = contentView.findViewById(R.id.refresh_content_layout);
        }

        if (refreshContentView == null) {
            int viewId = initRefreshViewId();
            // An id of 0 adds nothing. Height 0 with weight 1 gives the inflated view the space
            // the layout's other children leave, and the params are set here because inflating
            // with a null parent drops the root's own layout params.
            if (viewId != 0) {
                refreshContentView = getLayoutInflater().inflate(viewId, null);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        0);
                params.weight = 1;

                refreshContentLayout.addView(refreshContentView, params);
            }
        }

        // Runs after the content view is attached, so subclasses can find its views, and before
        // the first onRefreshHeader.
        initRefreshView();

        if (EnableRefreshHeader()) {
            onRefreshHeader();
        }
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_base_refresh;
    }

    @Override
    protected void onEmptyRefresh() {
        super.onEmptyRefresh();
        onRefreshHeader();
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
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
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

    protected abstract void initRefreshView();

    protected abstract int initRefreshViewId();
}
