package com.welvirex.administrator.zdesapp.layout.aboutus;

import com.welvirex.administrator.zdesapp.R;

/**
 * 用户协议
 */
public class AgrtUseragrtActivity extends AgrtAboutusActivity {

    @Override
    protected void initView() {
        setPage(R.string.z_agrt_useragrt_title, R.string.z_agrt_useragrt);
    }
}
