/*
 * Routes clicks on three views of FirstStartAppLoginActivity to its firstLoginBtn handler and
 * detaches them in unbind, which may run only once. The constructor throws if any of the three ids
 * is missing under the searched root.
 */
package com.ralvera.video.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvera.video.R;

public class FirstStartAppLoginActivity_ViewBinding implements Unbinder {
  private FirstStartAppLoginActivity target;

  /**
   * Each field keeps one clicked view only so unbind can remove its listener.
   */
  private View view2131296337;

  private View view2131296601;

  private View view2131296482;

  /**
   * Searches the window's decor view, so the layout must already be set.
   */
  public FirstStartAppLoginActivity_ViewBinding(FirstStartAppLoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FirstStartAppLoginActivity_ViewBinding(final FirstStartAppLoginActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.backTv, "method 'firstLoginBtn'");
    view2131296337 = view;
    // The debouncing listener ignores a second tap on any debounced view until the main thread
    // runs its posted reset.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.firstLoginBtn(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.mobile_Tv, "method 'firstLoginBtn'");
    view2131296601 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.firstLoginBtn(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.first_login_wichatImg, "method 'firstLoginBtn'");
    view2131296482 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.firstLoginBtn(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    FirstStartAppLoginActivity target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removing the listeners releases the anonymous classes that capture target.
    view2131296337.setOnClickListener(null);
    view2131296337 = null;
    view2131296601.setOnClickListener(null);
    view2131296601 = null;
    view2131296482.setOnClickListener(null);
    view2131296482 = null;
  }
}
