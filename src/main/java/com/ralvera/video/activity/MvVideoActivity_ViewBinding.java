/*
 * Looks up MvVideoActivity's recycler, refresh layout, loading view and no-data image by id from a
 * root view and assigns them to its fields. unbind sets all four back to null and rejects a second
 * call.
 */
package com.ralvera.video.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvera.video.R;
import com.ralvera.video.widget.NoDataImage;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MvVideoActivity_ViewBinding implements Unbinder {
  private MvVideoActivity target;

  public MvVideoActivity_ViewBinding(MvVideoActivity target) {
    // Uses the window's decor view as the root, so setContentView must run before binding, as
    // onCreate does.
    this(target, target.getWindow().getDecorView());
  }

  public MvVideoActivity_ViewBinding(MvVideoActivity target, View source) {
    this.target = target;

    target.mvRecycler = Utils.findRequiredViewAsType(source, R.id.mvRecycler, "field 'mvRecycler'", RecyclerView.class);
    target.mv_refreshLayout = Utils.findRequiredViewAsType(source, R.id.mv_refreshLayout, "field 'mv_refreshLayout'", SmartRefreshLayout.class);
    target.loadingView = Utils.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
    target.noDatLayout = Utils.findRequiredViewAsType(source, R.id.noDatLayout, "field 'noDatLayout'", NoDataImage.class);
  }

  @Override
  public void unbind() {
    MvVideoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any repeated call hit the exception above.
    this.target = null;

    target.mvRecycler = null;
    target.mv_refreshLayout = null;
    target.loadingView = null;
    target.noDatLayout = null;
  }
}
