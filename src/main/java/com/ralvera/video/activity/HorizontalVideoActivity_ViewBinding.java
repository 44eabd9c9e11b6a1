/*
 * Finds the required ViewPager in the activity's window or a given root and assigns it to the
 * activity. unbind nulls it once; a second unbind throws.
 */
package com.ralvera.video.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvera.video.R;

public class HorizontalVideoActivity_ViewBinding implements Unbinder {
  private HorizontalVideoActivity target;

  public HorizontalVideoActivity_ViewBinding(HorizontalVideoActivity target) {
    // The decor view is used as the root, so this has to run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public HorizontalVideoActivity_ViewBinding(HorizontalVideoActivity target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.horizontal_viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    HorizontalVideoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
  }
}
