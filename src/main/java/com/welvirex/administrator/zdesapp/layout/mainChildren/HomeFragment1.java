/*
 * Home screen built on ZToolbarFragment that lays out the same two-tab pager of
 * RecomArticleFragment and ColumnArticleFragment, plus a VIP welfare link. It supplies no toolbar
 * id and no options menu. initView loads the tab names, rebuilds the page list and creates the
 * inflater before attaching MyAdapter, which reads all three by position.
 */
package com.welvirex.administrator.zdesapp.layout.mainChildren;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.ZActivity.ZFragment.ZToolbarFragment;
import com.welvirex.administrator.zdesapp.ZLang.YIntent;
import com.welvirex.administrator.zdesapp.ZLang.ZIntent;
import com.welvirex.administrator.zdesapp.ZViewUtil.ZViewUtils;
import com.welvirex.administrator.zdesapp.layout.main.SearchActivity;
import com.welvirex.administrator.zdesapp.okHttp.utils.ZWebsites;

import java.util.ArrayList;

/**
 * 首页
 */
public class HomeFragment1 extends ZToolbarFragment {


    private Indicator indicator;
    private ViewPager viewPager;
    private String[] tabName;
    private IndicatorViewPager indicatorViewPager;
    private ArrayList<Fragment> listFragment = new ArrayList<>();

    /**
     * Built from the application context in initView before the adapter is attached. getViewForTab
     * inflates the tab views with it.
     */
    private LayoutInflater inflate;



    @Override
    public void initView() {
        viewPager = (ViewPager)findViewById(R.id.fragment_tabmain_viewPager);
        indicator = (Indicator)findViewById(R.id.fragment_tabmain_indicator);
        tabName = getResources().getStringArray(R.array.z_home_top_nav);
        // Clearing first keeps a repeated initView from doubling the pages. List order is tab
        // order.
        listFragment.clear();
        listFragment.add(new RecomArticleFragment());
        listFragment.add(new ColumnArticleFragment());


        int selectColor = ContextCompat.getColor(getContext(),R.color.colorTheme);
        int unSelectColor = ContextCompat.getColor(getContext(),R.color.gray_44);
        // The selected tab text is 13.65 against 13 for the rest, about a 1.05 scale, using
        // colorTheme and gray_44 as the two colours.
        indicator.setOnTransitionListener(new OnTransitionTextListener().setColor(selectColor,unSelectColor).setSize(13.65f, 13f));

        viewPager.setOffscreenPageLimit(2);
        indicatorViewPager =new IndicatorViewPager(indicator,viewPager);
        // Assigned before setAdapter so that inflate is ready whenever getViewForTab is first
        // called.
        inflate = LayoutInflater.from(getApplicationContext());
        indicatorViewPager.setAdapter(new MyAdapter(getChildFragmentManager()));


        findViewById(R.id.vip_welfare_lab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZViewUtils.Delayed(v);
                // Opens the VIP welfare address in the app's web screen after ZViewUtils.Delayed
                // has been applied to the tapped view.
                ZIntent.gotoWebActivity(getContext(),ZWebsites.getVipWelfare);

            }
        });
    }

    protected void onSearch(){
        YIntent.go(context, SearchActivity.class);
    }


    @Override
    protected int onCreateToolbarId() {
        // Returns 0 as the toolbar id for this ZToolbarFragment.
        return 0;
    }

    @Override
    public int setContentViewId() {
        return R.layout.fragment_main_home;
    }






    /**
     * 标签页导航
     */
    private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        public MyAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return listFragment.size();
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                // Tab views come from the application-context inflater. The layout root must be a
                // TextView for the cast below.
                convertView = inflate.inflate(R.layout.popup_view_tab_text, container, false);
            }
            TextView textView = (TextView) convertView;
            // tabName must have an entry for each page, which here means indexes 0 and 1.
            textView.setText(tabName[position]);

            return textView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            return listFragment.get(position);
        }
    }



}
