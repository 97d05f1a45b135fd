// Stand-in for shizhefei ViewPagerIndicator's FixedIndicatorView: a small replacement written from the
// app's calls. A row of equally wide tabs, with an optional center view placed between them.
package com.shizhefei.view.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabs change state at once: setCurrentItem sets the selection and calls the transition listener
 * with a plain selected flag. Unlike the library's indicator, there is no scroll bar and no colour
 * or size blending while a page is swiped.
 */
public class FixedIndicatorView extends LinearLayout implements Indicator {
    private IndicatorViewPager.IndicatorPagerAdapter adapter;
    private OnTransitionTextListener transitionListener;
    private OnIndicatorItemClickListener itemClickListener;
    private View centerView;
    private List<View> tabs = new ArrayList<>();
    private int current;

    public FixedIndicatorView(Context context) {
        this(context, null);
    }

    public FixedIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCenterView(View view) {
        centerView = view;
        setAdapter(adapter);
    }

    @Override
    public void setOnTransitionListener(OnTransitionTextListener listener) {
        transitionListener = listener;
        setCurrentItem(current);
    }

    @Override
    public void setOnItemClickListener(OnIndicatorItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public void setAdapter(IndicatorViewPager.IndicatorPagerAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        List<View> old = tabs;
        tabs = new ArrayList<>();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            View tab = adapter.getViewForTab(i, i < old.size() ? old.get(i) : null, this);
            tab.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position);
                }
            });
            tabs.add(tab);
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        if (centerView != null) {
            addView(centerView, count / 2);
        }
        setCurrentItem(current);
    }

    @Override
    public void setCurrentItem(int position) {
        current = position;
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setSelected(i == position);
            if (transitionListener != null) {
                transitionListener.onTransition(tabs.get(i), i == position);
            }
        }
    }
}
