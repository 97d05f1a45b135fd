/*
 * Supplies both halves of a tab pager. getViewForTab builds a text tab for each entry in tabNames,
 * and getFragmentForPage returns the fragment at the same index. The tab count comes from tabNames
 * alone. The fragment list must therefore hold at least as many entries, or asking for a later
 * page throws IndexOutOfBoundsException. For example, three names with two fragments fails at
 * index 2.
 */
package com.welvirex.administrator.zdesapp.adapter.main;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.shizhefei.view.indicator.IndicatorViewPager;
import com.welvirex.administrator.zdesapp.R;

import java.util.ArrayList;

public class MainBottomTabAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
    private String[] tabNames;
    private LayoutInflater inflater;
    private ArrayList<Fragment> fragment;

    public MainBottomTabAdapter(FragmentManager fragmentManager, String[] tabNames,
                                ArrayList<Fragment> fragment) {
        super(fragmentManager);
        this.tabNames = tabNames;
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return tabNames.length;
    }

    /**
     * 获取自定义的tab view
     *
     * @param position  当前位置下标
     * @param convertView 复用View
     * @param container 父容器
     * @return 得到第position位置对应的Tab对应的View
     */
    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        // The inflater is created once, from the first container's context, and is reused for
        // every later tab.
        if (inflater == null) {
            inflater = LayoutInflater.from(container.getContext());
        }
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.popup_view_tab_text, container, false);
        }
        // The cast assumes popup_view_tab_text has a TextView as its root. A reused convertView
        // keeps its layout and only has its text replaced.
        TextView textView = (TextView) convertView;
        textView.setText(tabNames[position]);
        return convertView;
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        return fragment.get(position);
    }

}
