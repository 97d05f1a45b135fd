/*
 * Base for a single pull-to-refresh page: initView wires the refresh listeners, inflates
 * initScrollViewId into scrollLayout, calls initScrollView, then starts a header refresh through
 * the subclass's onRefreshing. Load-more is disabled. Refresh is enabled or disabled from
 * onEnableRefresh only after that first onRefreshing call. Subclasses end a load with
 * onRefreshSuccess or onRefreshFailure, which stop both animations.
 */
package com.welvirex.administrator.zdesapp.ZActivity.ZFragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.model.YYRConstants;

/**
 * <h2>下拉刷新页面（ScrollView）基类</h2>
 * 刷新类型：20806 为刷新，20807 为加载更多
 */
public abstract class ZScrollViewFragment extends ZToolbarFragment {
    protected RefreshLayout refreshLayout;
    protected View scrollContentView;
    protected LinearLayout scrollLayout;

    protected abstract int initScrollViewId();

    protected abstract void initScrollView();

    @Override
    public void initView() {
        if (refreshLayout == null) {
            refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                    onRefreshing(YYRConstants.Refresh.header);
                }
            });
            refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshLayout) {
                    onRefreshing(YYRConstants.Refresh.footer);
                }
            });
            // Load-more is off here; a subclass has to enable it before the footer listener can
            // fire.
            refreshLayout.setEnableLoadMore(false);
        }
        // scrollLayout is looked up in the layout from setContentViewId, so that layout must
        // provide it.
        if (scrollLayout == null) scrollLayout = (LinearLayout) contentView.findViewById(R.id.scrollLayout);
        if (initScrollViewId() != 0) {
            scrollContentView = getLayoutInflater().inflate(initScrollViewId(), null);
            // A height of 0 with weight 1 lets the inflated page fill the space left in
            // scrollLayout.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0
            );
            params.weight = 1.0f;
            scrollLayout.addView(scrollContentView, params);
        }
        initScrollView();
        onRefreshing(YYRConstants.Refresh.header);
        // This is set after the first onRefreshing, so returning false still allows that initial
        // load.
        refreshLayout.setEnableRefresh(onEnableRefresh());
    }

    @Override
    protected void onEmptyRefresh() {
        getYYREmptyLayout().onLoading();
        onRefreshing(YYRConstants.Refresh.header);
    }


    @Override
    public int setContentViewId() {
        return R.layout.activity_base_scrollview;
    }

    //刷新回调
    protected abstract void onRefreshing(final int type);

    //页面加载完成
    protected void onRefreshSuccess() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    //选择是否可以刷新
    protected Boolean onEnableRefresh() {
        return true;
    }

    //页面刷新失败
    public void onRefreshFailure(String message) {
        ToastPost(message);
        // Hides the empty layout so the earlier content stays visible; the message is toasted
        // through handler.
        onEmptyHide();
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }
}
