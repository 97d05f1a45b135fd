/*
 * Home screen that makes its toolbar the activity's action bar, fills the options menu and lays
 * out a two-tab ViewPager holding RecomArticleFragment and ColumnArticleFragment. initBaseView
 * must run before the pager is shown, because it loads tabName and rebuilds listFragment.
 * MyAdapter reads both of these by position for the tab labels and the pages. Menu clicks are
 * passed to MainActivityUtil, and the VIP welfare label opens a web page.
 */
package com.welvirex.administrator.zdesapp.layout.mainChildren;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.ZActivity.ZFragment.ZBaseFragment;
import com.welvirex.administrator.zdesapp.ZLang.YIntent;
import com.welvirex.administrator.zdesapp.ZLang.ZIntent;
import com.welvirex.administrator.zdesapp.ZUtils.ActivityUtil.MainActivityUtil;
import com.welvirex.administrator.zdesapp.ZViewUtil.ZToolbar;
import com.welvirex.administrator.zdesapp.ZViewUtil.ZViewUtils;
import com.welvirex.administrator.zdesapp.layout.main.SearchActivity;
import com.welvirex.administrator.zdesapp.okHttp.utils.ZWebsites;

import java.util.ArrayList;

/**
 * 首页
 */
public class HomeFragment extends ZBaseFragment {


    /**
     * Set in initBaseView. When the host is an AppCompatActivity, it also becomes that activity's
     * support action bar.
     */
    protected ZToolbar toolbar;

    /**ViewPager相关**/
    private IndicatorViewPager indicatorViewPager;
    private ViewPager viewPager;
    private Indicator indicator;
    private String[] tabName;
    private ArrayList<Fragment> listFragment = new ArrayList<>();


    @Override
    protected void initBaseView() {
        toolbar=(ZToolbar)findViewById(R.id.toolbar);
        // For any other host, menu and action-bar setup is skipped, so this fragment then
        // contributes no options menu.
        if (getActivity() instanceof AppCompatActivity){
            setHasOptionsMenu(true);//启用菜单
            // The overflow icon is replaced with the add drawable, so the menu opens from that
            // icon.
            toolbar.setOverflowIcon(ContextCompat.getDrawable(getContext(),R.drawable.yyr_add));
            AppCompatActivity appCompatActivity=(AppCompatActivity)getActivity();
            appCompatActivity.setSupportActionBar(toolbar);//把我们的toolbar设为原生的toolbar
            appCompatActivity.getSupportActionBar().setDisplayShowTitleEnabled(false);//是否显示主标题
            appCompatActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);//返回键(如果不显示就是显示下一个父界面)
            appCompatActivity.getSupportActionBar().setHomeButtonEnabled(true);//图标是否可点击
        }
        viewPager = (ViewPager)findViewById(R.id.fragment_tabmain_viewPager);
        indicator = (Indicator)findViewById(R.id.fragment_tabmain_indicator);
        tabName = getResources().getStringArray(R.array.z_home_top_nav);
        // Cleared first so that a second run of initBaseView on the same instance does not append
        // duplicate pages. The list order is the tab order and matches tabName by index.
        listFragment.clear();
        listFragment.add(new RecomArticleFragment());
        listFragment.add(new ColumnArticleFragment());


        int selectColor = ContextCompat.getColor(getContext(),R.color.colorTheme);
        int unSelectColor = ContextCompat.getColor(getContext(),R.color.gray_44);
        // The selected tab gets colorTheme at size 14.28 and the others get gray_44 at size 14, a
        // scale of about 1.02 during swipes.
        indicator.setOnTransitionListener(new OnTransitionTextListener().setColor(selectColor,unSelectColor).setSize(14.28f, 14f));
        // There are only two pages, so a limit of 2 keeps both fragments alive and switching tabs
        // does not recreate them.
        viewPager.setOffscreenPageLimit(2);
        indicatorViewPager =new IndicatorViewPager(indicator,viewPager);
        // The child fragment manager is used because the pages are nested inside this fragment.
        indicatorViewPager.setAdapter(new MyAdapter(getChildFragmentManager()));
        findViewById(R.id.vip_welfare_lab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZViewUtils.Delayed(v);
                ZIntent.gotoWebActivity(getContext(), ZWebsites.getVipWelfare);

            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Existing items are cleared so that only the z_main_setting items appear, even if the
        // host already added its own.
        menu.clear();
        inflater.inflate(R.menu.z_main_setting, menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        MainActivityUtil.OnOptionsSelectUtil(getContext(),item);
        // The util sees every selected item first. The super result is what gets returned.
        return super.onOptionsItemSelected(item);
    }


    protected void onSearch(){
        YIntent.go(context, SearchActivity.class);
    }


    @Override
    protected int initBaseViewId() {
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
            // A given convertView is reused. The inflated layout's root must be a TextView for the
            // cast below.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.popup_view_tab_text, container, false);
            }
            TextView textView = (TextView) convertView;
            // tabName needs an entry for every page; with two pages, indexes 0 and 1 must exist in
            // z_home_top_nav.
            textView.setText(tabName[position]);

            return textView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            // Returns the same instances that initBaseView created, by list index.
            return listFragment.get(position);
        }
    }



}
