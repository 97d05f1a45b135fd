/*
 * Shows four message categories. Each tap opens MyNoticeActivity with its index (0 to 3) as
 * news_type_key, and that activity sends the index to the server as type.
 */
package com.welvirex.administrator.zdesapp.layout.mainChildren;

import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.ZActivity.ZFragment.ZToolbarFragment;
import com.welvirex.administrator.zdesapp.ZLang.YIntent;

/**
 * 消息     已登录
 */
public class MyNoticeFragment extends ZToolbarFragment {
    @Override
    protected void initView() {
        toolbar.setCenterTitle(R.string.z_me_news);
        findViewById(R.id.notice_lab).setOnClickListener(v -> onGo(0));
        findViewById(R.id.follow_lab).setOnClickListener(v -> onGo(1));
        findViewById(R.id.comment_lab).setOnClickListener(v -> onGo(2));
        findViewById(R.id.collect_lab).setOnClickListener(v -> onGo(3));
    }

    /**
     * The index passed here is the only thing that tells MyNoticeActivity which list to request.
     */
    private void onGo(int type) {
        YIntent.newBuilder(getActivity())
                .putExtra("news_type_key", type)
                .setClass(MyNoticeActivity.class)
                .go();
    }

    @Override
    protected int setContentViewId() {
        return R.layout.activity_my_news;
    }
}
