/*
 * Connects MainActivity's view fields and its tabImage click handler to views found under a root
 * view. The one-argument constructor uses the window's decor view as that root. Each required
 * lookup fails, naming the quoted field or method, if its view is absent. The five click sources
 * are kept so unbind can detach their listeners. unbind nulls the activity's fields and works only
 * once.
 */
package com.ralvera.video.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvera.video.R;
import com.ralvera.video.widget.NoScrollViewPager;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here is how a second unbind is detected.
   */
  private MainActivity target;

  /**
   * These five fields hold the views given click listeners (add button, mine, mv, small, video) so
   * unbind can remove those listeners later.
   */
  private View view2131296790;

  private View view2131296591;

  private View view2131296611;

  private View view2131296753;

  private View view2131296891;

  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.main_viewPager, "field 'viewPager'", NoScrollViewPager.class);
    target.mine_tv = Utils.findRequiredViewAsType(source, R.id.mine_tv, "field 'mine_tv'", TextView.class);
    target.mv_tv = Utils.findRequiredViewAsType(source, R.id.mv_tv, "field 'mv_tv'", TextView.class);
    target.small_tv = Utils.findRequiredViewAsType(source, R.id.small_tv, "field 'small_tv'", TextView.class);
    target.video_tv = Utils.findRequiredViewAsType(source, R.id.video_tv, "field 'video_tv'", TextView.class);
    target.video_image = Utils.findRequiredViewAsType(source, R.id.video_image, "field 'video_image'", ImageView.class);
    target.smallVideo_image = Utils.findRequiredViewAsType(source, R.id.smallVideo_image, "field 'smallVideo_image'", ImageView.class);
    target.mv_image = Utils.findRequiredViewAsType(source, R.id.mv_image, "field 'mv_image'", ImageView.class);
    target.mine_image = Utils.findRequiredViewAsType(source, R.id.mine_image, "field 'mine_image'", ImageView.class);
    // tabAdd_image is both a bound field and a click source, so it is found once, cast for the
    // field, and reused for the listener.
    view = Utils.findRequiredView(source, R.id.tabAdd_image, "field 'tabAdd_image' and method 'tabImage'");
    target.tabAdd_image = Utils.castView(view, R.id.tabAdd_image, "field 'tabAdd_image'", ImageView.class);
    view2131296790 = view;
    // Every click on a debounced listener is forwarded to tabImage, which branches on the view's
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tabImage(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_layout, "method 'tabImage'");
    view2131296591 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tabImage(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mv_layout, "method 'tabImage'");
    view2131296611 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tabImage(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.small_layout, "method 'tabImage'");
    view2131296753 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tabImage(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_layout, "method 'tabImage'");
    view2131296891 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tabImage(v);
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second call throws, because the target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.mine_tv = null;
    target.mv_tv = null;
    target.small_tv = null;
    target.video_tv = null;
    target.video_image = null;
    target.smallVideo_image = null;
    target.mv_image = null;
    target.mine_image = null;
    target.tabAdd_image = null;

    // Removing the listeners stops these views from calling back into the released activity.
    view2131296790.setOnClickListener(null);
    view2131296790 = null;
    view2131296591.setOnClickListener(null);
    view2131296591 = null;
    view2131296611.setOnClickListener(null);
    view2131296611 = null;
    view2131296753.setOnClickListener(null);
    view2131296753 = null;
    view2131296891.setOnClickListener(null);
    view2131296891 = null;
  }
}
