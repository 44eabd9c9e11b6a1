/*
 * Connects a VerCodeActivity to its views. It fills the four view fields from the given root and
 * routes clicks on the resend text, the confirm button and the back view to loginBtn, which
 * switches on the clicked view's id. Those three clicked views are also kept here so unbind can
 * drop their listeners. unbind clears the fields and throws if it is called a second time.
 */
package com.ralvera.video.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvera.video.R;

public class VerCodeActivity_ViewBinding implements Unbinder {
  private VerCodeActivity target;

  private View view2131296572;

  private View view2131296567;

  private View view2131296566;

  /**
   * Searches from the window's decor view, so setContentView must have run first.
   */
  public VerCodeActivity_ViewBinding(VerCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VerCodeActivity_ViewBinding(final VerCodeActivity target, View source) {
    this.target = target;

    View view;
    target.verCode_input = Utils.findRequiredViewAsType(source, R.id.verCode_input, "field 'verCode_input'", EditText.class);
    target.numberTv = Utils.findRequiredViewAsType(source, R.id.login_phoneNumber_edit, "field 'numberTv'", TextView.class);
    // The resend text is looked up once and used both as the field and as a click target.
    view = Utils.findRequiredView(source, R.id.login_verCodeTv, "field 'login_verCodeTv' and method 'loginBtn'");
    target.login_verCodeTv = Utils.castView(view, R.id.login_verCodeTv, "field 'login_verCodeTv'", TextView.class);
    view2131296572 = view;
    // Debounced, so a fast double tap on resend calls loginBtn only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginBtn(p0);
      }
    });
    target.verCode_title = Utils.findRequiredViewAsType(source, R.id.verCode_title, "field 'verCode_title'", TextView.class);
    // The confirm button and the back view have no field in the activity; they are only click
    // targets.
    view = Utils.findRequiredView(source, R.id.login_btn, "method 'loginBtn'");
    view2131296567 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginBtn(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.loginBack, "method 'loginBtn'");
    view2131296566 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginBtn(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Reading and nulling the target first makes a second unbind throw rather than touch released
    // views.
    VerCodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.verCode_input = null;
    target.numberTv = null;
    target.login_verCodeTv = null;
    target.verCode_title = null;

    view2131296572.setOnClickListener(null);
    view2131296572 = null;
    view2131296567.setOnClickListener(null);
    view2131296567 = null;
    view2131296566.setOnClickListener(null);
    view2131296566 = null;
  }
}
