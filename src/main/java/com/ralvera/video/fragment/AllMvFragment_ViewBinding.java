package com.ralvera.video.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvera.video.R;
import com.shizhefei.view.indicator.ScrollIndicatorView;

public class AllMvFragment_ViewBinding implements Unbinder {
    private AllMvFragment target;

    private View view2131296714;

    public AllMvFragment_ViewBinding(final AllMvFragment target, View source) {
        this.target = target;

        View view;
        target.mv_pager = Utils.findRequiredViewAsType(source, R.id.mv_pager, "field 'mv_pager'", ViewPager.class);
        target.indicatorView = Utils.findRequiredViewAsType(source, R.id.mv_reyclerIndicatorView, "field 'indicatorView'", ScrollIndicatorView.class);
        target.loadingView = Utils.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
        view = Utils.findRequiredView(source, R.id.search_layout, "method 'mvOnclick'");
        view2131296714 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override/*search_layout*/
            public void doClick(View v) {
                target.mvOnclick(v);
            }
        });
    }

    @Override
    public void unbind() {
        AllMvFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mv_pager = null;
        target.indicatorView = null;
        target.loadingView = null;

        view2131296714.setOnClickListener(null);
        view2131296714 = null;
    }
}
