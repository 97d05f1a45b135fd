package com.welvirex.administrator.zdesapp.layout.aboutus;

import android.widget.TextView;

import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.ZActivity.ZToolbarActivity;

/**
 * 关于我们: a page of plain text. The contact and agreement pages reuse it with their own title
 * and text.
 */
public class AgrtAboutusActivity extends ZToolbarActivity {

    @Override
    protected int initViewId() {
        return R.layout.activity_agrt;
    }

    @Override
    protected void initView() {
        setPage(R.string.about_us, R.string.z_agrt_aboutus);
    }

    protected void setPage(int title, int text) {
        toolbar.setCenterTitle(title);
        ((TextView) findViewById(R.id.agrt_text)).setText(text);
    }
}
