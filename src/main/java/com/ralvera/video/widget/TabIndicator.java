/*
 * Replaces each of the first list.size() tabs with an inflated NurText label and keeps selection
 * in sync: a selected tab marks its label and moves the ViewPager without animation, and an
 * unselected tab clears its mark. The tab layout must already hold at least list.size() tabs.
 */
package com.ralvera.video.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;

import com.androidkun.xtablayout.XTabLayout;
import com.ralvera.video.R;

import java.util.List;

/**
 * tab设置
 */
public class TabIndicator {
    public static void customTab(final Context context, XTabLayout tabLayout, List<String> list, final ViewPager viewPager) {
        for (int i = 0; i < list.size(); i++) {
            XTabLayout.Tab tab = tabLayout.getTabAt(i);
            NurText view = (NurText) LayoutInflater.from(context).inflate(R.layout.tab_tv, null);

            // Only the last label starts marked as selected, regardless of which tab the layout
            // has selected.
            if (i == list.size() - 1) view.setSelected(true);
            view.setText(list.get(i));
            tab.setCustomView(view);
        }
        tabLayout.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                // The tab_tv layout's root must carry the id tab_text, because findViewById on a
                // view also matches the view itself.
                NurText tvTab = tab.getCustomView().findViewById(R.id.tab_text);
                tvTab.setSelected(true);
                // false switches pages without smooth scrolling.
                viewPager.setCurrentItem(tab.getPosition(), false);
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {
                NurText tvTab = tab.getCustomView().findViewById(R.id.tab_text);
                tvTab.setSelected(false);
            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
    }
}
