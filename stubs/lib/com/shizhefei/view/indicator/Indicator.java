package com.shizhefei.view.indicator;

import android.view.View;

/**
 * Stand-in for ShizheFei ViewPagerIndicator 1.1 (com.shizhefei.view.indicator), which no registry serves:
 * a row of tabs, one of them selected, as IndicatorViewPager drives it.
 */
public interface Indicator {

    void setAdapter(IndicatorViewPager.IndicatorPagerAdapter adapter);

    void setCurrentItem(int item);

    void setOnItemSelectListener(OnItemSelectedListener listener);

    void setOnTransitionListener(OnTransitionListener listener);

    interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    /** Styles each tab view as it becomes selected or unselected. */
    interface OnTransitionListener {
        void onTransition(View view, int position, boolean selected);
    }
}
