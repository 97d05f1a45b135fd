package com.welvirex.administrator.zdesapp.layout.me.msg;

import android.widget.TextView;

import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.ZActivity.ZBaseScrollActivity;
import com.welvirex.administrator.zdesapp.ZLang.ZJson;
import com.welvirex.administrator.zdesapp.ZView.YYRDialog.YYRBottomDialog;
import com.welvirex.administrator.zdesapp.ZViewUtil.ZViewUtils;
import com.welvirex.administrator.zdesapp.model.OkhttpModel;
import com.welvirex.administrator.zdesapp.model.YYRUserUtil;
import com.welvirex.administrator.zdesapp.okHttp.utils.ZOkhttpUtil;

/**
 * 修改资料: loads the user's fields from getuserinfo, lets them be edited and saves them with
 * modMyMsgOkHttp.
 */
public class MyModMsgActivity extends ZBaseScrollActivity {
    private static final String[] SEX = {"男", "女", "保密"};
    private TextView nick_edit, sign_edit, area_edit, address_edit, birth_edit, email_edit, wechat_edit,
            company_edit, job_edit, website_edit, sex_view;
    /**
     * 0 男, 1 女, 2 保密: the index into SEX.
     */
    private int mSex = 2;

    @Override
    protected void initScrollView() {
        toolbar.setCenterTitle(R.string.z_me_mod_msg);
        nick_edit = findViewById(R.id.nick_edit);
        sign_edit = findViewById(R.id.sign_edit);
        area_edit = findViewById(R.id.area_edit);
        address_edit = findViewById(R.id.address_edit);
        birth_edit = findViewById(R.id.birth_edit);
        email_edit = findViewById(R.id.email_edit);
        wechat_edit = findViewById(R.id.wechat_edit);
        company_edit = findViewById(R.id.company_edit);
        job_edit = findViewById(R.id.job_edit);
        website_edit = findViewById(R.id.website_edit);
        sex_view = findViewById(R.id.sex_view);
        sex_view.setOnClickListener(v -> new YYRBottomDialog.Builder(this)
                .item(SEX)
                .onItemClickListener((dialog, rootPosition, position) -> {
                    dialog.dismiss();
                    mSex = position;
                    sex_view.setText(SEX[position]);
                }).onNegative().show());
        findViewById(R.id.save_btn).setOnClickListener(v -> {
            ZViewUtils.Delayed(v);
            onSave();
        });
    }

    @Override
    protected int initScrollViewId() {
        return R.layout.activity_my_mod_msg;
    }

    @Override
    protected Boolean onRefreshing(int type) {
        getMyOkhttp().queryDataOkHttp(new ZOkhttpUtil.OnOkhttpResult() {
            @Override
            public void onResult(OkhttpModel model) {
                handler.post(() -> {
                    try {
                        YYRUserUtil user = new YYRUserUtil(model.getBody());
                        user.nick(nick_edit).sign(sign_edit).area(area_edit).address(address_edit).birth(birth_edit)
                                .email(email_edit).wechat(wechat_edit).company(company_edit).job(job_edit)
                                .website(website_edit).sex(sex_view);
                        mSex = user.body.optInt(YYRUserUtil.Key.sex, 2);
                        onRefreshSuccess();
                    } catch (Exception e) {
                        onRefreshFailure(model.getMessage());
                    }
                });
            }
        });
        return true;
    }

    private void onSave() {
        if (text(nick_edit).isEmpty()) {
            Toast("昵称不能为空");
            return;
        }
        getLoadDialog().show();
        getMyOkhttp().modMyMsgOkHttp(text(nick_edit), text(sign_edit), mSex, text(area_edit), text(address_edit),
                text(birth_edit), text(email_edit), text(wechat_edit), text(company_edit), text(job_edit),
                text(website_edit), new ZOkhttpUtil.OnOkhttpResult() {
                    @Override
                    public void onResult(OkhttpModel model) {
                        handler.post(() -> {
                            getLoadDialog().dismiss();
                            try {
                                ZJson.Builder json = new ZJson.Builder(model.getBody());
                                Toast(json.getStatus() ? "保存成功" : json.getError());
                                if (json.getStatus()) {
                                    finish();
                                }
                            } catch (Exception e) {
                                Toast(model.getMessage());
                            }
                        });
                    }
                });
    }

    private static String text(TextView view) {
        return view.getText().toString().trim();
    }
}
