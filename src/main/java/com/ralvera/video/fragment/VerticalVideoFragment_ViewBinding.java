/*
 * Connects VerticalVideoFragment's annotated fields to views found by id in the inflated layout,
 * failing at once if any required view is missing. A click on close is routed through a debouncing
 * listener to videoOnclick. unbind clears those fields and the listener. Only one unbind is
 * allowed per binding, because the target is nulled.
 */
package com.ralvera.video.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvera.video.R;

public class VerticalVideoFragment_ViewBinding implements Unbinder {
  private VerticalVideoFragment target;

  private View closeView;

  public VerticalVideoFragment_ViewBinding(final VerticalVideoFragment fragment, View source) {
    this.target = fragment;

    fragment.mask = Utils.findRequiredView(source, R.id.mask, "field 'mask'");
    View view = Utils.findRequiredView(source, R.id.close, "field 'close' and method 'videoOnclick'");
    fragment.close = Utils.castView(view, R.id.close, "field 'close'", ImageView.class);
    this.closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.videoOnclick(p0);
      }
    });
    fragment.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.demoRecycler, "field 'mRecyclerView'", RecyclerView.class);
    fragment.v_loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'v_loading'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    VerticalVideoFragment target = this.target;
    // The target is nulled first, so a second unbind throws here before touching anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mask = null;
    target.close = null;
    target.mRecyclerView = null;
    target.v_loading = null;

    closeView.setOnClickListener(null);
    this.closeView = null;
  }
}
