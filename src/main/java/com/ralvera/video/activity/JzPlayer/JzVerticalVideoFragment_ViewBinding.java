/*
 * Connects JzVerticalVideoFragment's layout views to its fields, sends clicks on the close view to
 * videoOnclick, and undoes both in unbind. Every lookup is required, so a layout lacking any of
 * the four ids fails in the constructor.
 */
package com.ralvera.video.activity.JzPlayer;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvera.video.R;

public class JzVerticalVideoFragment_ViewBinding implements Unbinder {
    private JzVerticalVideoFragment target;

    private View closeClickView;

    public JzVerticalVideoFragment_ViewBinding(final JzVerticalVideoFragment target, View source) {
        this.target = target;

        View view;
        target.mask = Utils.findRequiredView(source, R.id.mask, "field 'mask'");
        view = Utils.findRequiredView(source, R.id.close, "field 'close' and method 'videoOnclick'");
        target.close = Utils.castView(view, R.id.close, "field 'close'", ImageView.class);
        closeClickView = view;
        // DebouncingOnClickListener ignores repeat clicks that arrive before it re-enables itself
        // after the previous one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.videoOnclick(v);
            }
        });
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.demoRecycler, "field 'mRecyclerView'", RecyclerView.class);
        target.v_loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'v_loading'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        JzVerticalVideoFragment target = this.target;
        // A second unbind throws. After the first, the fragment's view fields are null, which is
        // what the mask check in initData relies on.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mask = null;
        target.close = null;
        target.mRecyclerView = null;
        target.v_loading = null;

        // closeClickView is kept so that its listener, which references the fragment, can be
        // removed here.
        closeClickView.setOnClickListener(null);
        closeClickView = null;
    }
}
