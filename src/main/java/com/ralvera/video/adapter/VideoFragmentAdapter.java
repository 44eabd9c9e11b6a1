package com.ralvera.video.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvera.video.R;
import com.shizhefei.view.indicator.IndicatorViewPager;

import java.util.List;

/**
 * Tabs and pages of an indicator pager. The page count follows the title list. Every tab view is
 * mirrored by the rotation passed in, like the item views of MvAdapter.
 */
public class VideoFragmentAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
    private List<String> tabName;
    private List<Fragment> fragmentList;
    private int rotationY;

    public VideoFragmentAdapter(FragmentManager fragmentManager, List<String> tabName, List<Fragment> fragmentList, int rotation) {
        super(fragmentManager);
        this.tabName = tabName;
        this.fragmentList = fragmentList;
        rotationY = rotation;
    }

    @Override
    public int getCount() {
        return tabName.size();
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        if (convertView == null) {
            convertView = LayoutInflater.from(container.getContext()).inflate(R.layout.tab_tv, container, false);
            convertView.setRotationY(rotationY);
        }
        TextView textView = (TextView) convertView;
        textView.setText(tabName.get(position));
        return convertView;
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        return fragmentList.get(position);
    }
}
