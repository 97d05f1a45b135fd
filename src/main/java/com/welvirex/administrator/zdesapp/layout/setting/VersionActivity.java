package com.welvirex.administrator.zdesapp.layout.setting;

import android.view.View;
import android.widget.TextView;

import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.ZActivity.ZToolbarActivity;
import com.welvirex.administrator.zdesapp.ZUtils.system.ZSystemUtil;
import com.welvirex.administrator.zdesapp.ZUtils.system.ZVersion;
import com.welvirex.administrator.zdesapp.ZViewUtil.ZViewUtils;

/**
 * 版本
 * <br/>
 */
public class VersionActivity extends ZToolbarActivity {
    private TextView version_lab;      //当前版本号
    private View version_update_badge; //显示是否 升级
    private ZVersion.Upload zVersion; //apk升级类

    /**
     * Created on first use and reused, so the update check and the upgrade button share one
     * ZVersion.Upload.
     */
    private ZVersion.Upload getZVersion() {
        if (zVersion == null) {
            zVersion = new ZVersion.Upload(this);
        }
        return zVersion;
    }

    /**
     * 初始化将要显示的内容
     */
    @Override
    protected void initView() {
        //当前版本号
        version_lab = (TextView) findViewById(R.id.version_lab);
        //是否升级标识
        version_update_badge = findViewById(R.id.version_update_badge);
        //赋值
        version_lab.setText(getContext().getString(R.string.z_version) + " : " + ZSystemUtil.getVersionName(this));
        // The badge keeps its layout visibility until this callback runs; it shows only when the
        // model reports an update. The callback comes on the network thread, so the badge is set
        // on the UI thread.
        getZVersion().getIsUpdate(new ZVersion.OnUpdateEnableCall() {
            @Override
            protected void onCall(ZVersion.Model model) {
                runOnUiThread(() -> version_update_badge.setVisibility(model.getUpdate() ? View.VISIBLE : View.GONE));
            }
        });
        //升级
        findViewById(R.id.version_update_lab).setOnClickListener(view -> {
            ZViewUtils.Delayed(view);
            // The upgrade starts on tap whatever the check returned.
            getZVersion().start();
        });
    }

    /**
     * 为 当前 Activity 设置 要 显示的页面
     *
     * @return
     */
    @Override
    protected int initViewId() {
        return R.layout.activity_version;
    }
}
