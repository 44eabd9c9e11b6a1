/*
 * Binds the fragment's four view fields by id in the constructor; a required view that is missing
 * or of the wrong type makes ButterKnife throw. unbind sets those fields back to null and can run
 * only once.
 */
package com.ralvera.video.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvera.video.R;
import com.ralvera.video.widget.NoDataImage;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MineHorizontalVideoFragment_ViewBinding implements Unbinder {
  private MineHorizontalVideoFragment target;

  public MineHorizontalVideoFragment_ViewBinding(MineHorizontalVideoFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mine_small_recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.mine_small_refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.loadingView = Utils.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
    target.noDatLayout = Utils.findRequiredViewAsType(source, R.id.noDatLayout, "field 'noDatLayout'", NoDataImage.class);
  }

  @Override
  public void unbind() {
    MineHorizontalVideoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference before nulling the fields is what lets a second unbind call be
    // detected and rejected.
    this.target = null;

    target.mRecyclerView = null;
    target.refreshLayout = null;
    target.loadingView = null;
    target.noDatLayout = null;
  }
}
