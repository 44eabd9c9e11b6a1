/*
 * Fills VideoFragment's four view fields from the layout and clears them again on unbind. The
 * constructor looks up each view by id, and the lookup helpers report a missing view by the
 * field's name.
 */
package com.ralvera.video.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvera.video.R;
import com.ralvera.video.widget.MySwipeRefreshLayout;
import com.ralvera.video.widget.NoDataImage;

public class VideoFragment_ViewBinding implements Unbinder {
  private VideoFragment target;

  public VideoFragment_ViewBinding(VideoFragment target, View source) {
    this.target = target;

    target.video_recycler = Utils.findRequiredViewAsType(source, R.id.video_recycler, "field 'video_recycler'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.video_refreshLayout, "field 'refreshLayout'", MySwipeRefreshLayout.class);
    target.loadingView = Utils.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
    target.noDatLayout = Utils.findRequiredViewAsType(source, R.id.noDatLayout, "field 'noDatLayout'", NoDataImage.class);
  }

  @Override
  public void unbind() {
    VideoFragment target = this.target;
    // A second unbind call throws, because target is cleared after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first lets a repeat call detect that unbinding already happened.
    this.target = null;

    target.video_recycler = null;
    target.refreshLayout = null;
    target.loadingView = null;
    target.noDatLayout = null;
  }
}
