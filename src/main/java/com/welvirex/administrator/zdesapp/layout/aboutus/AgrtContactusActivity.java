package com.welvirex.administrator.zdesapp.layout.aboutus;

import com.welvirex.administrator.zdesapp.R;

/**
 * 联系我们
 */
public class AgrtContactusActivity extends AgrtAboutusActivity {

    @Override
    protected void initView() {
        setPage(R.string.z_agrt_contactus_title, R.string.z_agrt_contactus);
    }
}
