/*
 * Connects SmallVideoFragment's recycler, refresh layout, loading view and no-data layout to the
 * views with matching ids in its layout. unbind nulls the same four fields. A missing view makes
 * the lookup fail.
 */
package com.ralvera.video.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvera.video.R;
import com.ralvera.video.widget.MySwipeRefreshLayout;
import com.ralvera.video.widget.NoDataImage;

public class SmallVideoFragment_ViewBinding implements Unbinder {
  private SmallVideoFragment target;

  public SmallVideoFragment_ViewBinding(SmallVideoFragment target, View source) {
    this.target = target;

    target.smallRecycler = Utils.findRequiredViewAsType(source, R.id.small_video_recycler, "field \'smallRecycler\'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field \'swipeRefreshLayout\'", MySwipeRefreshLayout.class);
    target.loadingView = Utils.findRequiredView(source, R.id.loadingView, "field \'loadingView\'");
    target.noDatLayout = Utils.findRequiredViewAsType(source, R.id.noDatLayout, "field \'noDatLayout\'", NoDataImage.class);
  }

  @Override
  public void unbind() {
    SmallVideoFragment target = this.target;
    // Calling unbind twice throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smallRecycler = null;
    target.swipeRefreshLayout = null;
    target.loadingView = null;
    target.noDatLayout = null;
  }
}
