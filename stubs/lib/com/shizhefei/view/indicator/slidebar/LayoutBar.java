package com.shizhefei.view.indicator.slidebar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for ShizheFei ViewPagerIndicator 1.1 (com.shizhefei.view.indicator), which no registry serves:
 * a scroll bar made from a layout; its root's layout_width/layout_height give the bar's size, and
 * match_parent/wrap_content take the tab's.
 */
public class LayoutBar implements ScrollBar {
    private final View slideView;

    public LayoutBar(Context context, int layoutId, ScrollBar.Gravity gravity) {
        slideView = LayoutInflater.from(context).inflate(layoutId, new FrameLayout(context), false);
    }

    @Override
    public View getSlideView() {
        return slideView;
    }

    @Override
    public int getWidth(int tabWidth) {
        ViewGroup.LayoutParams params = slideView.getLayoutParams();
        return params.width > 0 ? params.width : tabWidth;
    }

    @Override
    public int getHeight(int tabHeight) {
        ViewGroup.LayoutParams params = slideView.getLayoutParams();
        return params.height > 0 ? params.height : tabHeight;
    }
}
