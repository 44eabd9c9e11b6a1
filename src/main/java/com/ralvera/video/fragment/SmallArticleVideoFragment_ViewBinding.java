/*
 * Connects SmallArticleVideoFragment's indicator, pager and loading view to the views with
 * matching ids in the inflated layout. unbind clears those fields again. Lookups fail if a
 * required view is missing.
 */
package com.ralvera.video.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvera.video.R;
import com.shizhefei.view.indicator.ScrollIndicatorView;

public class SmallArticleVideoFragment_ViewBinding implements Unbinder {
  private SmallArticleVideoFragment target;

  public SmallArticleVideoFragment_ViewBinding(SmallArticleVideoFragment target, View source) {
    this.target = target;

    target.smallArticleIndicatorView = Utils.findRequiredViewAsType(source, R.id.smallArticleIndicatorView, "field \'smallArticleIndicatorView\'", ScrollIndicatorView.class);
    target.smallArticlePager = Utils.findRequiredViewAsType(source, R.id.smallArticlePager, "field \'smallArticlePager\'", ViewPager.class);
    target.loadingView = Utils.findRequiredView(source, R.id.loadingView, "field \'loadingView\'");
  }

  @Override
  public void unbind() {
    SmallArticleVideoFragment target = this.target;
    // A second unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smallArticleIndicatorView = null;
    target.smallArticlePager = null;
    target.loadingView = null;
  }
}
