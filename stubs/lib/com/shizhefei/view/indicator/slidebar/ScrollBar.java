package com.shizhefei.view.indicator.slidebar;

import android.view.View;

/**
 * Stand-in for ShizheFei ViewPagerIndicator 1.1 (com.shizhefei.view.indicator), which no registry serves:
 * the bar drawn under the selected tab.
 */
public interface ScrollBar {

    View getSlideView();

    int getWidth(int tabWidth);

    int getHeight(int tabHeight);

    enum Gravity {
        /** The bar sits at the vertical centre of the tab. */
        CENTENT
    }
}
