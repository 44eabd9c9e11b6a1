package com.ralvera.video.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.a.b_2;

import com.ralvera.video.R;
import com.ralvera.video.widget.MySwipeRefreshLayout;
import com.ralvera.video.widget.NoDataImage;

public class SmallVideoFragment_ViewBinding implements Unbinder {
  private SmallVideoFragment target;

  public SmallVideoFragment_ViewBinding(SmallVideoFragment target, View source) {
    this.target = target;

    target.smallRecycler = b_2.a(source, R.id.small_video_recycler, "field \'smallRecycler\'", RecyclerView.class);
    target.swipeRefreshLayout = b_2.a(source, R.id.swipe_refresh, "field \'swipeRefreshLayout\'", MySwipeRefreshLayout.class);
    target.loadingView = b_2.a(source, R.id.loadingView, "field \'loadingView\'");
    target.noDatLayout = b_2.a(source, R.id.noDatLayout, "field \'noDatLayout\'", NoDataImage.class);
  }

  @Override
  public void unbind() {
    SmallVideoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is nulled before the fields, so a second unbind hits the check above and throws.
    this.target = null;

    target.smallRecycler = null;
    target.swipeRefreshLayout = null;
    target.loadingView = null;
    target.noDatLayout = null;
  }
}
