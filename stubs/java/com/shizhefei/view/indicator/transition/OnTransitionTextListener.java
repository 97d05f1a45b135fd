// Stand-in for shizhefei ViewPagerIndicator's OnTransitionTextListener: a small replacement written from
// the app's calls. Gives the selected tab's text one colour and size (sp), the other tabs another.
package com.shizhefei.view.indicator.transition;

import android.view.View;
import android.widget.TextView;

public class OnTransitionTextListener {
    private int selectColor;
    private int unSelectColor;
    private float selectSize;
    private float unSelectSize;

    public OnTransitionTextListener setColor(int selectColor, int unSelectColor) {
        this.selectColor = selectColor;
        this.unSelectColor = unSelectColor;
        return this;
    }

    public OnTransitionTextListener setSize(float selectSize, float unSelectSize) {
        this.selectSize = selectSize;
        this.unSelectSize = unSelectSize;
        return this;
    }

    public void onTransition(View tab, boolean selected) {
        if (tab instanceof TextView) {
            TextView text = (TextView) tab;
            text.setTextColor(selected ? selectColor : unSelectColor);
            text.setTextSize(selected ? selectSize : unSelectSize);
        }
    }
}
