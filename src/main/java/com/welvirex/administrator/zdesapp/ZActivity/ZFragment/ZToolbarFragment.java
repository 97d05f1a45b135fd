/*
 * Builds the shared fragment frame: initBaseView inflates an optional toolbar above the content,
 * installs it as the host's action bar when the host is an AppCompatActivity, inflates
 * setContentViewId into frameLayout, then calls initView. An empty layout is created on first use
 * behind the content in the same frame, and the onEmpty methods switch between it and contentView.
 * A click on the empty layout calls onEmptyRefresh. Menu selections are forwarded to
 * MainActivityUtil.
 */
package com.welvirex.administrator.zdesapp.ZActivity.ZFragment;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.ZUtils.ActivityUtil.MainActivityUtil;
import com.welvirex.administrator.zdesapp.ZView.dialog.ZLoadingDialog;
import com.welvirex.administrator.zdesapp.ZViewUtil.ZEmptyLayout;
import com.welvirex.administrator.zdesapp.ZViewUtil.ZToolbar;
import com.welvirex.administrator.zdesapp.ZViewUtil.ZViewUtils;

/**
 * <h2>Fragment使用Tool封装</h2>
 * 可以实现ToolBar Menu功能
 */
public abstract class ZToolbarFragment extends ZBaseFragment {

    protected LinearLayout allLayout;
    protected FrameLayout frameLayout;
    protected ZToolbar toolbar;
    protected View contentView;
    protected ZLoadingDialog dialog;

    /**
     * Created lazily by getYYREmptyLayout; frameLayout must already be set, which initBaseView
     * does before it calls initView.
     */
    private ZEmptyLayout emptyLayout;

    /**
     * 实现 基Fragment的ToolbarFragment化
     */
    @Override
    protected void initBaseView() {
        dialog = new ZLoadingDialog(getContext());

        if (allLayout == null) allLayout = (LinearLayout) findViewById(R.id.all_layout);

        // A toolbar layout id of 0 skips the toolbar entirely, so toolbar stays null.
        if (onCreateToolbarId() != 0) {
            toolbar = ((ZToolbar) getLayoutInflater().inflate(onCreateToolbarId(), null));
            toolbar.setCenterTextSize(20);
            if (getActivity() instanceof AppCompatActivity) {
                // This is needed for onCreateOptionsMenu to be called for this fragment.
                setHasOptionsMenu(true);
                toolbar.setOverflowIcon(ContextCompat.getDrawable(getContext(),R.drawable.yyr_add));
                AppCompatActivity activity = (AppCompatActivity) getActivity();
                activity.setSupportActionBar(toolbar);
                activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
                activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                activity.getSupportActionBar().setHomeButtonEnabled(true);

            }
            // Index 0 places the toolbar above every other child of allLayout.
            allLayout.addView(toolbar, 0, onToolbarParams());
        }

        frameLayout = (FrameLayout) findViewById(R.id.frameLayout);
        if (setContentViewId() != 0) {
            contentView = inflater.inflate(setContentViewId(), null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            );
            frameLayout.addView(contentView, params);
        }
        // initView runs last, after contentView and frameLayout exist, so subclasses can use both.
        initView();

    }
    //获得初始化的根页面ID
    @Override
    protected int initBaseViewId() {
        return R.layout.activity_base_toolbar;
    }

    // 加载Menu
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is cleared first so that items already present are not duplicated.
        menu.clear();
        inflater.inflate(R.menu.z_main_setting, menu);
    }
    //选择Menu效果
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        MainActivityUtil.OnOptionsSelectUtil(getContext(),item);
        // The item is always passed to MainActivityUtil, whatever super returns.
        return super.onOptionsItemSelected(item);
    }

    protected abstract int setContentViewId();

    //可以设置ToolBar样式
    protected LinearLayout.LayoutParams onToolbarParams() {
        return new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );
    }

    //加载页面
    protected abstract void initView();


    //可设置ToolBar，返回0则不显示
    protected int onCreateToolbarId() {
        return R.layout.view_toolbar;
    }



    protected ZEmptyLayout getYYREmptyLayout() {
        if (emptyLayout == null) {
            // Uses the context field, which ZBaseFragment sets before initBaseView runs.
            emptyLayout = new ZEmptyLayout(context);
            emptyLayout.setOnRefreshListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ZViewUtils.Delayed(v);
                    onEmptyRefresh();
                }
            });
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            );
            // Index 0 puts the empty layout behind contentView in the frame, so contentView's
            // visibility decides which one is seen.
            frameLayout.addView(emptyLayout, 0, params);
        }
        return emptyLayout;
    }

    public void onEmptyHide() {
        getYYREmptyLayout().hide();
        // When contentView is null, only the empty layout changes.
        if (contentView == null)
            return;
        contentView.setVisibility(View.VISIBLE);
    }

    public void onEmptyShow() {
        getYYREmptyLayout().show();
        if (contentView == null)
            return;
        // GONE rather than INVISIBLE, so the content takes no space while the empty layout is
        // shown.
        contentView.setVisibility(View.GONE);
    }

    public void onEmptyShow(String message) {
        getYYREmptyLayout().onMessage(message);
        if (contentView == null)
            return;
        contentView.setVisibility(View.GONE);
    }

    public void onEmptyShow(int stringID){
        onEmptyShow(getContext().getResources().getString(stringID));
    }

    protected void onEmptyRefresh() {
        // The default only shows the empty layout again; the list and scroll bases override it to
        // reload.
        onEmptyShow();
    }
}
