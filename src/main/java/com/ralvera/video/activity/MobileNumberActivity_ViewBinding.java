/*
 * Binds MobileNumberActivity's views from a root view: the mobileEdit EditText is assigned to
 * mobileText, and clicks on submit_btn go through a debouncing listener to mobileOnclick. unbind
 * reverses both steps and may run only once.
 */
package com.ralvera.video.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvera.video.R;

public class MobileNumberActivity_ViewBinding implements Unbinder {
  private MobileNumberActivity target;

  private View view2131296786;

  /**
   * Uses the window's decor view as the root, so the activity's layout must already be set when
   * this runs.
   */
  public MobileNumberActivity_ViewBinding(MobileNumberActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MobileNumberActivity_ViewBinding(final MobileNumberActivity target, View source) {
    this.target = target;

    View view;
    target.mobileText = Utils.findRequiredViewAsType(source, R.id.mobileEdit, "field 'mobileText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.submit_btn, "method 'mobileOnclick'");
    // Keeps the button so that unbind can detach its click listener.
    view2131296786 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.mobileOnclick(v);
      }
    });
  }

  @Override
  public void unbind() {
    MobileNumberActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mobileText = null;

    view2131296786.setOnClickListener(null);
    view2131296786 = null;
  }
}
