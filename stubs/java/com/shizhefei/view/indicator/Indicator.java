// Stand-in for shizhefei ViewPagerIndicator's Indicator: a small replacement written from the app's calls.
package com.shizhefei.view.indicator;

import android.view.View;

import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

public interface Indicator {
    void setOnTransitionListener(OnTransitionTextListener listener);

    /** Builds one tab per adapter item; used by IndicatorViewPager. */
    void setAdapter(IndicatorViewPager.IndicatorPagerAdapter adapter);

    void setCurrentItem(int position);

    void setOnItemClickListener(OnIndicatorItemClickListener listener);

    interface OnIndicatorItemClickListener {
        /** Returns true when the click is consumed, so the page is not switched. */
        boolean onItemClick(View clickItemView, int position);
    }
}
