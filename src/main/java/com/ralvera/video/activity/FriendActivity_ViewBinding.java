/*
 * Connects FriendActivity's view fields to the views of its inflated layout and clears them again.
 * The one-argument constructor searches the window's decor view and the other constructor searches
 * a given root. Each lookup is required, so a missing id or a wrong view type fails at bind time.
 * unbind nulls every field and can run only once.
 */
package com.ralvera.video.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvera.video.R;
import com.ralvera.video.widget.NoDataImage;
import com.ralvera.video.widget.TollBarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FriendActivity_ViewBinding implements Unbinder {
  private FriendActivity target;

  public FriendActivity_ViewBinding(FriendActivity target) {
    // Uses the whole window as the search root, so it has to run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public FriendActivity_ViewBinding(FriendActivity target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.friend_refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.friend_recycler, "field 'recyclerView'", RecyclerView.class);
    target.custom_tollBar = Utils.findRequiredViewAsType(source, R.id.custom_tollBar, "field 'custom_tollBar'", TollBarLayout.class);
    target.loadingView = Utils.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
    target.noDatLayout = Utils.findRequiredViewAsType(source, R.id.noDatLayout, "field 'noDatLayout'", NoDataImage.class);
  }

  @Override
  public void unbind() {
    FriendActivity target = this.target;
    // A second unbind throws because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
    target.custom_tollBar = null;
    target.loadingView = null;
    target.noDatLayout = null;
  }
}
