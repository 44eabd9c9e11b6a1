/*
 * Binds the four views that MineSmallVideoFragment annotates to their layout IDs and clears them
 * again on unbind.
 */
package com.ralvera.video.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvera.video.R;
import com.ralvera.video.widget.NoDataImage;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MineSmallVideoFragment_ViewBinding implements Unbinder {
    private MineSmallVideoFragment target;

    /**
     * Each lookup uses ButterKnife's required-view helpers, which throw when an ID is missing from
     * source or, for the typed lookups, when the view is of another class.
     */
    public MineSmallVideoFragment_ViewBinding(MineSmallVideoFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mine_small_recycler, "field 'mRecyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.mine_small_refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.loadingView = Utils.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
        target.noDatLayout = Utils.findRequiredViewAsType(source, R.id.noDatLayout, "field 'noDatLayout'", NoDataImage.class);
    }

    @Override
    public void unbind() {
        MineSmallVideoFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mRecyclerView = null;
        target.refreshLayout = null;
        target.loadingView = null;
        target.noDatLayout = null;
    }
}
