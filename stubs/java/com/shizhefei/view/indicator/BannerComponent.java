// Stand-in for shizhefei ViewPagerIndicator's BannerComponent: a small replacement written from the
// app's calls. An IndicatorViewPager that can move to the next page every few seconds.
package com.shizhefei.view.indicator;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class BannerComponent extends IndicatorViewPager {
    private static final long INTERVAL = 3000;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = viewPager.getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % adapter.getCount());
            }
            viewPager.postDelayed(this, INTERVAL);
        }
    };

    public BannerComponent(Indicator indicator, ViewPager viewPager, boolean indicatorClickable) {
        super(indicator, viewPager);
        if (!indicatorClickable) {
            setOnIndicatorItemClickListener((view, position) -> true);
        }
    }

    public void startAutoPlay() {
        stopAutoPlay();
        viewPager.postDelayed(next, INTERVAL);
    }

    public void stopAutoPlay() {
        viewPager.removeCallbacks(next);
    }
}
