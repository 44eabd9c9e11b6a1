/*
 * Connects UserHorizontalVideoFragment's annotated fields to views in its inflated layout, and
 * disconnects them again. The constructor looks up each id in source and stores the typed view in
 * the matching fragment field. unbind nulls those fields and drops the target, so it can run only
 * once.
 */
package com.ralvera.video.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvera.video.R;
import com.ralvera.video.widget.NoDataImage;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class UserHorizontalVideoFragment_ViewBinding implements Unbinder {
    private UserHorizontalVideoFragment target;

    public UserHorizontalVideoFragment_ViewBinding(UserHorizontalVideoFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent from source or the view has another
        // class; the quoted text names the field in that error.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mine_small_recycler, "field 'mRecyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.mine_small_refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.loadingView = Utils.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
        target.mine_small_layout_box = Utils.findRequiredViewAsType(source, R.id.mine_small_layout_box, "field 'mine_small_layout_box'", RelativeLayout.class);
        target.noDatLayout = Utils.findRequiredViewAsType(source, R.id.noDatLayout, "field 'noDatLayout'", NoDataImage.class);
    }

    @Override
    public void unbind() {
        UserHorizontalVideoFragment target = this.target;
        // A second call finds target already null and throws here instead of clearing anything.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.refreshLayout = null;
        target.loadingView = null;
        target.mine_small_layout_box = null;
        target.noDatLayout = null;
    }
}
