/*
 * Settings screen: initView gives each row of activity_setting a click handler that first calls
 * ZViewUtils.Delayed on the tapped view, then opens its screen through YIntent.go, or an external
 * page through ZIntent.gotoLink for the manual row. The logout row opens a confirmation dialog,
 * and only its positive button ends the session. initViewId names the layout whose ids initView
 * looks up with findViewById.
 */
package com.welvirex.administrator.zdesapp.layout.setting;

import android.view.View;

import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.ZActivity.ZToolbarActivity;
import com.welvirex.administrator.zdesapp.ZLang.YIntent;
import com.welvirex.administrator.zdesapp.ZLang.ZIntent;
import com.welvirex.administrator.zdesapp.ZUtils.system.ZToast;
import com.welvirex.administrator.zdesapp.ZView.YYRDialog.YAlertDialog;
import com.welvirex.administrator.zdesapp.ZView.YYRDialog.YDialog;
import com.welvirex.administrator.zdesapp.ZViewUtil.ZViewUtils;
import com.welvirex.administrator.zdesapp.layout.aboutus.AgrtAboutusActivity;
import com.welvirex.administrator.zdesapp.layout.aboutus.AgrtContactusActivity;
import com.welvirex.administrator.zdesapp.layout.aboutus.AgrtUseragrtActivity;
import com.welvirex.administrator.zdesapp.layout.me.msg.MyModMsgActivity;

/**
 * 设置
 * <br/>
 */
public class SettingActivity extends ZToolbarActivity {
    private View version_view;

    /**
     * 初始化将要显示的内容
     */
    @Override
    protected void initView() {
        //修改资料
        findViewById(R.id.modify_msg_view).setOnClickListener(view -> {
            ZViewUtils.Delayed(view);
            YIntent.go(getContext(), MyModMsgActivity.class);
        });
        //关于我们
        findViewById(R.id.about_us_view).setOnClickListener(view -> {
            ZViewUtils.Delayed(view);
            YIntent.go(getContext(), AgrtAboutusActivity.class);
        });
        //用户协议
        findViewById(R.id.user_protocol_view).setOnClickListener(view -> {
            ZViewUtils.Delayed(view);
            YIntent.go(getContext(), AgrtUseragrtActivity.class);
        });
        //联系我们
        findViewById(R.id.contact_us_view).setOnClickListener(view -> {
            ZViewUtils.Delayed(view);
            YIntent.go(getContext(), AgrtContactusActivity.class);
        });
        //操作手册
        findViewById(R.id.operate_manual_view).setOnClickListener(view -> {
            ZViewUtils.Delayed(view);
            ZIntent.gotoLink(context, "https://www.app-host.example/help/inex.html");
        });
        //版本
        findViewById(R.id.version_view).setOnClickListener(view -> {
            ZViewUtils.Delayed(view);
            YIntent.go(getContext(), VersionActivity.class);
        });

        //注销
        findViewById(R.id.logout_view).setOnClickListener(view -> {
            ZViewUtils.Delayed(view);
            onSignOut();
        });
    }

    /**
     * 退出登录
     */
    private void onSignOut() {
        // Nothing is cleared until the user confirms; all logout work lives in the positive
        // listener, and the negative button is set with onNegative() and no listener of its own.
        new YAlertDialog.Builder(context)
                .title("确定注销?")
                .onNegative()
                .onPositive(new YDialog.OnPositiveListener() {
                    @Override
                    public void onClick(YDialog dialog, View view) {
                        // The dialog is dismissed first, while this Activity is still in front,
                        // before the toast and the move to the main screen.
                        dialog.dismiss();
                        ZToast.toast(context, "注销成功");
                        // logout runs before setMainRefresh(true) and goMain, so the flag that the
                        // main screen should refresh is already set when ZIntent.goMain opens it.
                        getSet().logout();
                        getSet().setMainRefresh(true);
                        ZIntent.goMain(context);
                    }
                })
                .show();
    }

    /**
     * 为 当前 Activity 设置 要 显示的页面
     *
     * @return
     */
    @Override
    protected int initViewId() {
        // Its ids (modify_msg_view through logout_view) must all exist, because initView calls
        // setOnClickListener directly on each findViewById result.
        return R.layout.activity_setting;
    }
}
