package com.ralvera.video.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvera.video.R;
import com.shizhefei.view.indicator.ScrollIndicatorView;

public class AllVideoFragment_ViewBinding implements Unbinder {
    private AllVideoFragment target;

    public AllVideoFragment_ViewBinding(AllVideoFragment target, View source) {
        this.target = target;

        target.video_pager = Utils.findRequiredViewAsType(source, R.id.video_pager, "field 'video_pager'", ViewPager.class);
        target.search_layout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'search_layout'", LinearLayout.class);
        target.loadingView = Utils.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
        target.indicatorView = Utils.findRequiredViewAsType(source, R.id.singleTab_reyclerIndicatorView, "field 'indicatorView'", ScrollIndicatorView.class);
    }

    @Override
    public void unbind() {
        AllVideoFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.video_pager = null;
        target.search_layout = null;
        target.loadingView = null;
        target.indicatorView = null;
    }
}
