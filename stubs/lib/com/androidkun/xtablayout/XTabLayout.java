package com.androidkun.xtablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for XTabLayout 1.1 (com.androidkun.xtablayout), which no registry serves: a horizontally
 * scrolling row of tabs, each showing the custom view its caller gives it. getTabAt adds tabs up to the
 * index asked for; a tap selects a tab and tells the listeners.
 */
public class XTabLayout extends HorizontalScrollView {
    private final LinearLayout strip;
    private final List<Tab> tabs = new ArrayList<>();
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    /**
     * This stub leaves it null until a tab is tapped, unlike XTabLayout, which selects its first
     * tab as it is added, so here no listener hears a selection at start.
     */
    private Tab selectedTab;

    public XTabLayout(Context context) {
        this(context, null);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        strip = new LinearLayout(context);
        addView(strip, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * This stub creates missing tabs up to the index, unlike XTabLayout, which returns null for an
     * index past its last tab.
     */
    public Tab getTabAt(int index) {
        while (tabs.size() <= index) {
            Tab tab = new Tab(tabs.size());
            tabs.add(tab);
            strip.addView(tab.container, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
        return tabs.get(index);
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        listeners.add(listener);
    }

    private void selectTab(Tab tab) {
        if (tab == selectedTab) {
            for (OnTabSelectedListener listener : listeners) {
                listener.onTabReselected(tab);
            }
            return;
        }
        Tab previous = selectedTab;
        selectedTab = tab;
        for (OnTabSelectedListener listener : listeners) {
            if (previous != null) {
                listener.onTabUnselected(previous);
            }
            listener.onTabSelected(tab);
        }
    }

    public final class Tab {
        private final int position;
        private final FrameLayout container;
        private View customView;

        private Tab(int position) {
            this.position = position;
            container = new FrameLayout(getContext());
            container.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(Tab.this);
                }
            });
        }

        public Tab setCustomView(View view) {
            customView = view;
            container.removeAllViews();
            container.addView(view);
            return this;
        }

        public View getCustomView() {
            return customView;
        }

        public int getPosition() {
            return position;
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }
}
