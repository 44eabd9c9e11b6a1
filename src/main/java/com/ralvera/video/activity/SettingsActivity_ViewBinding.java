/*
 * Connects SettingsActivity's two text fields and its shared click handler to the views in its
 * layout. The constructor looks up each required view by id; four separate clickable views all
 * forward to settingsOnclick(), which tells them apart by id. Each clickable view is kept in a
 * field so unbind() can remove its listener and drop the reference.
 */
package com.ralvera.video.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvera.video.R;

public class SettingsActivity_ViewBinding implements Unbinder {
  private SettingsActivity target;

  private View bufferLayoutView;

  private View opinionLayoutView;

  private View logoutTvBtnView;

  private View fileLayoutView;

  public SettingsActivity_ViewBinding(SettingsActivity target) {
    // The decor view is the lookup root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
    this.target = target;

    View view;
    target.appEditionTv = Utils.findRequiredViewAsType(source, R.id.appEditionTv, "field 'appEditionTv'", TextView.class);
    target.bufferTv = Utils.findRequiredViewAsType(source, R.id.bufferTv, "field 'bufferTv'", TextView.class);
    // Each listener is a debouncing wrapper, so repeated quick taps on any of these rows reach
    // settingsOnclick() only once.
    view = Utils.findRequiredView(source, R.id.bufferLayout, "method 'settingsOnclick'");
    bufferLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.settingsOnclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.opinionLayout, "method 'settingsOnclick'");
    opinionLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.settingsOnclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.logoutTvBtn, "method 'settingsOnclick'");
    logoutTvBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.settingsOnclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fileLayout, "method 'settingsOnclick'");
    fileLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.settingsOnclick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SettingsActivity target = this.target;
    // Guards against a second unbind(), which would otherwise call methods on views that have
    // already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appEditionTv = null;
    target.bufferTv = null;

    // Listeners are detached before the references are dropped, so the views no longer point back
    // at the activity.
    bufferLayoutView.setOnClickListener(null);
    bufferLayoutView = null;
    opinionLayoutView.setOnClickListener(null);
    opinionLayoutView = null;
    logoutTvBtnView.setOnClickListener(null);
    logoutTvBtnView = null;
    fileLayoutView.setOnClickListener(null);
    fileLayoutView = null;
  }
}
