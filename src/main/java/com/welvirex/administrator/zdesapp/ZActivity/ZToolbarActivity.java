/*
 * Screen skeleton shared by the list, refresh and scroll bases. onCreate sets the toolbar layout,
 * puts the toolbar at the top of allLayout, inflates the initViewId layout into frameLayout as
 * contentView and then calls initView. An empty-state layout is created on first use and placed
 * under contentView in frameLayout. The show methods reveal it by hiding contentView, onEmptyHide
 * does the reverse, and a tap on its retry control calls onEmptyRefresh, which subclasses override
 * to reload.
 */
package com.welvirex.administrator.zdesapp.ZActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.ZViewUtil.ZEmptyLayout;
import com.welvirex.administrator.zdesapp.ZViewUtil.ZToolbar;
import com.welvirex.administrator.zdesapp.ZViewUtil.ZViewUtils;

import java.util.Objects;

/**
 *  工具栏布局
 *  -----------------------------
 *      |   Toolbar           |
 *      -----------------------
 *      |                     |
 *      |   Content用户自定义  |
 *      |                     |
 *      -----------------------
 */
public abstract class ZToolbarActivity extends ZBaseActivity {
    //toolbar 主布局
    protected LinearLayout allLayout;
    //为了放ZEmptyLayout而设置的主布局
    protected FrameLayout frameLayout;
    //工具栏
    protected ZToolbar toolbar;
    //自定义，放置在toolbar 下面的可用布局。Content
    protected View contentView;
    //放在整个界面上，显示加载中、提示信息等状态
    private ZEmptyLayout emptyLayout;

    /**
     * 活动创建生命周期
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run first, because ZBaseActivity sets context, which getYYREmptyLayout uses, and
        // creates the loading dialog.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_base_toolbar);

        if (allLayout == null) {
            allLayout = findViewById(R.id.all_layout);
        }

        // An override of onCreateToolbar that returns null gives a screen without a toolbar, and
        // nothing is then added to allLayout.
        toolbar = onCreateToolbar();

        if (toolbar != null) {
            // Index 0 keeps the toolbar above every child already in allLayout.
            allLayout.addView(toolbar, 0, onToolbarParams());
        }

        if (frameLayout == null) {
            frameLayout = findViewById(R.id.frameLayout);
        }

        // With 0, no content is added and contentView stays null; the empty-state methods check
        // for that.
        if (initViewId() != 0) {
            contentView = getLayoutInflater().inflate(initViewId(), null);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);

            frameLayout.addView(contentView, params);
        }

        // Called last, once the toolbar, frameLayout and contentView are in place, so subclasses
        // can look up views in them.
        initView();
    }

    /**
     * 设置主界面布局
     */
    protected abstract int initViewId();

    /**
     * Content 内容设置
     */
    protected abstract void initView();

    protected ZToolbar onCreateToolbar() {
        // Inflated without a parent; onCreate attaches it with the params from onToolbarParams.
        ZToolbar toolbar = (ZToolbar) getLayoutInflater().inflate(R.layout.view_toolbar, null);
        setSupportActionBar(toolbar);
        // requireNonNull throws at once if setSupportActionBar left no action bar, rather than on
        // the next line.
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);//不显示app自带名字
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);//返回箭头，必须在setSupportActionBar(toolbar)后面加入此句才会显示
        getSupportActionBar().setHomeButtonEnabled(true);

        return toolbar;
    }

    protected LinearLayout.LayoutParams onToolbarParams() {
        return new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    protected ZEmptyLayout getYYREmptyLayout() {
        if (emptyLayout == null) {
            emptyLayout = new ZEmptyLayout(context);
            emptyLayout.setOnRefreshListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ZViewUtils.Delayed(v);
                    //重新加载
                    onEmptyRefresh();
                }
            });

            // Index 0 draws the empty layout beneath contentView, so it can only be seen once
            // contentView is GONE. It needs frameLayout, so it must not be called before onCreate
            // has found that view.
            int index = 0;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);

            frameLayout.addView(emptyLayout, index, params);
        }

        return emptyLayout;
    }

    protected void onEmptyHide() {
        if (emptyLayout != null) {
            emptyLayout.hide();
        }

        if (contentView == null) {
            return;
        }
        contentView.setVisibility(View.VISIBLE);
    }

    protected void onEmptyShow() {
        getYYREmptyLayout().show();

        if (contentView == null) {
            return;
        }
        contentView.setVisibility(View.GONE);
    }

    protected void onEmptyShow(CharSequence charSequence) {
        getYYREmptyLayout().onMessage(charSequence);

        if (contentView == null) {
            return;
        }
        contentView.setVisibility(View.GONE);
    }

    protected void onEmptyShow(int resid) {
        onEmptyShow(getContext().getString(resid));
    }

    /**
     * The default retry only shows the empty state again; subclasses call super and then start a
     * reload.
     */
    protected void onEmptyRefresh() {
        onEmptyShow();
    }
}
