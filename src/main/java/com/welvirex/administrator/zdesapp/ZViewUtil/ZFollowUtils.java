package com.welvirex.administrator.zdesapp.ZViewUtil;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.ZLang.ZJson;
import com.welvirex.administrator.zdesapp.ZUtils.sharedpreferences.UserSharedUtils;
import com.welvirex.administrator.zdesapp.model.OkhttpModel;
import com.welvirex.administrator.zdesapp.okHttp.my.ZMeOkhttps;
import com.welvirex.administrator.zdesapp.okHttp.utils.ZOkhttpUtil;

/**
 * 关注按钮: asks the server whether the user follows uid, shows it on the button, and follows or unfollows on tap.
 */
public class ZFollowUtils {
    private Context context;
    private Handler handler;
    private TextView followView;
    private ZMeOkhttps okhttps;
    private boolean isFollow;

    public ZFollowUtils(Context context, Handler handler, TextView followView) {
        this.context = context;
        this.handler = handler;
        this.followView = followView;
        this.okhttps = new ZMeOkhttps(context);
    }

    /**
     * Logged out, the caller's own listener (the login prompt) stays on the button.
     */
    public void getIsFollow(final int uid) {
        if (!new UserSharedUtils(context).getIsLogin()) {
            return;
        }
        okhttps.queryIsFollowOkHttp(uid, new ZOkhttpUtil.OnOkhttpCall() {
            @Override
            public void onSuccess(OkhttpModel okhttpModel) {
                onStatus(okhttpModel, true);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        followView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ZViewUtils.Delayed(v);
                                onToggle(uid);
                            }
                        });
                    }
                });
            }
        });
    }

    private void onToggle(int uid) {
        ZOkhttpUtil.OnOkhttpResult result = new ZOkhttpUtil.OnOkhttpResult() {
            @Override
            public void onResult(OkhttpModel okhttpModel) {
                if (okhttpModel.getSuccess()) {
                    onStatus(okhttpModel, !isFollow);
                }
            }
        };
        if (isFollow) {
            okhttps.delFollow(uid, result);
        } else {
            okhttps.addFollow(uid, result);
        }
    }

    /**
     * status 1 in the reply sets the button to follow, anything else to its opposite
     */
    private void onStatus(OkhttpModel okhttpModel, final boolean follow) {
        try {
            final boolean status = new ZJson.Builder(okhttpModel.getBody()).getStatus();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    isFollow = status == follow;
                    followView.setText(isFollow ? R.string.yyr_already_follow : R.string.yyr_add_follow);
                    followView.setBackgroundResource(isFollow ? R.drawable.yyr_bg_already_follow : R.drawable.yyr_bg_add_follow);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
