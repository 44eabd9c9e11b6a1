package com.ralvera.video.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvera.video.R;
import com.shizhefei.view.indicator.ScrollIndicatorView;

public class AllSmallVideoFragment_ViewBinding implements Unbinder {
    private AllSmallVideoFragment target;

    private View view2131296750;
    private View view2131296751;

    public AllSmallVideoFragment_ViewBinding(final AllSmallVideoFragment target, View source) {
        this.target = target;

        View view;
        target.allSmallVideoPager = Utils.findRequiredViewAsType(source, R.id.allSmallVideoPager, "field 'allSmallVideoPager'", ViewPager.class);
        target.smallVideoIndicatorView = Utils.findRequiredViewAsType(source, R.id.smallVideoIndicatorView, "field 'smallVideoIndicatorView'", ScrollIndicatorView.class);
        target.pushTotal = Utils.findRequiredView(source, R.id.pushTotal, "field 'pushTotal'");
        view = Utils.findRequiredView(source, R.id.smallVideoPushImage, "method 'allSmallOnclick'");
        view2131296750 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override/*smallVideoPushImage*/
            public void doClick(View v) {
                target.allSmallOnclick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.smallVideoSearchImage, "method 'allSmallOnclick'");
        view2131296751 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override/*smallVideoSearchImage*/
            public void doClick(View v) {
                target.allSmallOnclick(v);
            }
        });
    }

    @Override
    public void unbind() {
        AllSmallVideoFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.allSmallVideoPager = null;
        target.smallVideoIndicatorView = null;
        target.pushTotal = null;

        view2131296750.setOnClickListener(null);
        view2131296750 = null;
        view2131296751.setOnClickListener(null);
        view2131296751 = null;
    }
}
