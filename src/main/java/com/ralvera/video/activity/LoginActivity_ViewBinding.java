/*
 * Binds LoginActivity's number field and sends clicks on both the login and back buttons to
 * loginBtn through debouncing listeners. The clicked views are kept so unbind can remove their
 * listeners as well as null the field. Binding fails at once if any required id is missing.
 */
package com.ralvera.video.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvera.video.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Kept only so unbind can detach its click listener.
   */
  private View loginBtnView;

  private View loginBackView;

  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.numberEdit = Utils.findRequiredViewAsType(source, R.id.login_phoneNumber_edit, "field 'numberEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.login_btn, "method 'loginBtn'");
    loginBtnView = view;
    // The debouncing listener drops taps that follow too closely, which limits repeated code
    // requests from double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.loginBtn(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.loginBack, "method 'loginBtn'");
    loginBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.loginBtn(v);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.numberEdit = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the unbound activity.
    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
    loginBackView.setOnClickListener(null);
    loginBackView = null;
  }
}
