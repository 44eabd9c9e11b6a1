/*
 * Wires SplashActivity's views once its layout is set. The constructor finds each required view in
 * the source tree and stores it in the activity's fields. Clicks on the image, the text and the
 * click overlay all go to the single welcomeClick handler, while the video player is bound as a
 * field with no listener. unbind undoes all of this once, so it must come after binding and may
 * not be called twice.
 */
package com.ralvera.video.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvera.video.R;
import com.ralvera.video.widget.videoPlayer.MyJZVideoPlayerControl;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  private View viewWelcomeImage;

  private View viewWelcomeTv;

  private View viewSpVideoClick;

  public SplashActivity_ViewBinding(SplashActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set or
    // the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public SplashActivity_ViewBinding(final SplashActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.welcome_image, "field 'welcome_image' and method 'welcomeClick'");
    target.welcome_image = Utils.castView(view, R.id.welcome_image, "field 'welcome_image'", ImageView.class);
    viewWelcomeImage = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so a quick double tap calls welcomeClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.welcomeClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.welcomeTv, "field 'welcomeTv' and method 'welcomeClick'");
    target.welcomeTv = Utils.castView(view, R.id.welcomeTv, "field 'welcomeTv'", TextView.class);
    viewWelcomeTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.welcomeClick(v);
      }
    });
    target.advertVideo = Utils.findRequiredViewAsType(source, R.id.advertVideo, "field 'advertVideo'", MyJZVideoPlayerControl.class);
    view = Utils.findRequiredView(source, R.id.sp_video_click, "field 'sp_video_click' and method 'welcomeClick'");
    target.sp_video_click = view;
    viewSpVideoClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.welcomeClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SplashActivity target = this.target;
    // A second unbind finds target already null and throws, so teardown runs only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.welcome_image = null;
    target.welcomeTv = null;
    target.advertVideo = null;
    target.sp_video_click = null;

    // The views are kept in their own fields so their listeners can still be removed after the
    // activity's fields were nulled above, which drops the listeners' hold on the activity.
    viewWelcomeImage.setOnClickListener(null);
    viewWelcomeImage = null;
    viewWelcomeTv.setOnClickListener(null);
    viewWelcomeTv = null;
    viewSpVideoClick.setOnClickListener(null);
    viewSpVideoClick = null;
  }
}
