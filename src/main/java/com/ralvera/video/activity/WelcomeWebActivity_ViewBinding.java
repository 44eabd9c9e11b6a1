/*
 * Binds WelcomeWebActivity's WebView field from the given root and routes clicks on the call, back
 * and share views to welcomeWebClick through debouncing listeners. The three clicked views are
 * held here only so unbind can remove their listeners. unbind also nulls the WebView field, and a
 * second call throws.
 */
package com.ralvera.video.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvera.video.R;

public class WelcomeWebActivity_ViewBinding implements Unbinder {
  private WelcomeWebActivity target;

  private View view2131296919;

  private View view2131296921;

  private View view2131296918;

  /**
   * Searches from the window's decor view, so setContentView must have run first.
   */
  public WelcomeWebActivity_ViewBinding(WelcomeWebActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WelcomeWebActivity_ViewBinding(final WelcomeWebActivity target, View source) {
    this.target = target;

    View view;
    target.webView = Utils.findRequiredViewAsType(source, R.id.welcome_webView, "field 'webView'", WebView.class);
    // These three views have no field in the activity; they are looked up only as click targets.
    view = Utils.findRequiredView(source, R.id.welcomeTel, "method 'welcomeWebClick'");
    view2131296919 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.welcomeWebClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.welcome_bak, "method 'welcomeWebClick'");
    view2131296921 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.welcomeWebClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.welcomeShare, "method 'welcomeWebClick'");
    view2131296918 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.welcomeWebClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Reading and nulling the target first makes a second unbind throw.
    WelcomeWebActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;

    view2131296919.setOnClickListener(null);
    view2131296919 = null;
    view2131296921.setOnClickListener(null);
    view2131296921 = null;
    view2131296918.setOnClickListener(null);
    view2131296918 = null;
  }
}
