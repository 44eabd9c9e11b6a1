/*
 * Binds MvFragment's four annotated views to their layout IDs and releases them on unbind.
 */
package com.ralvera.video.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvera.video.R;
import com.ralvera.video.widget.MySwipeRefreshLayout;
import com.ralvera.video.widget.NoDataImage;

public class MvFragment_ViewBinding implements Unbinder {
    private MvFragment target;

    /**
     * The typed lookups throw when an ID is missing from source or names a view of another class;
     * loadingView is only checked for presence.
     */
    public MvFragment_ViewBinding(MvFragment target, View source) {
        this.target = target;

        target.mv_recycler = Utils.findRequiredViewAsType(source, R.id.mv_recycler, "field 'mv_recycler'", RecyclerView.class);
        target.mv_refreshLayout = Utils.findRequiredViewAsType(source, R.id.mv_refreshLayout, "field 'mv_refreshLayout'", MySwipeRefreshLayout.class);
        target.loadingView = Utils.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
        target.noDatLayout = Utils.findRequiredViewAsType(source, R.id.noDatLayout, "field 'noDatLayout'", NoDataImage.class);
    }

    @Override
    public void unbind() {
        MvFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mv_recycler = null;
        target.mv_refreshLayout = null;
        target.loadingView = null;
        target.noDatLayout = null;
    }
}
