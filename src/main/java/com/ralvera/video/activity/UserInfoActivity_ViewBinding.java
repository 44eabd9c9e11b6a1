/*
 * Connects a UserInfoActivity to its views. The two-argument constructor looks up each required
 * view under the given root and stores it in the activity's fields. Clicks on the avatar and on
 * six row views all go to the activity's single userOnclick handler through debouncing listeners.
 * Each clicked view is also kept in a field here, so unbind can later detach its listener and
 * clear the activity's view fields. unbind works once; a second call throws.
 */
package com.ralvera.video.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvera.video.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value is how unbind knows the bindings
   * were already cleared.
   */
  private UserInfoActivity target;

  /**
   * Each of these view fields holds one click target so unbind can remove its listener; they are
   * assigned only in the constructor.
   */
  private View view2131296856;

  private View view2131296599;

  private View view2131296864;

  private View view2131296508;

  private View view2131296345;

  private View view2131296308;

  private View view2131296866;

  /**
   * Searches from the window's decor view, so the activity must already have called setContentView
   * or the required lookups will fail.
   */
  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    View view;
    target.userName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'userName'", TextView.class);
    target.userGender = Utils.findRequiredViewAsType(source, R.id.userGender, "field 'userGender'", TextView.class);
    target.userBirthday = Utils.findRequiredViewAsType(source, R.id.userBirthday, "field 'userBirthday'", TextView.class);
    target.userAddress = Utils.findRequiredViewAsType(source, R.id.userAddress, "field 'userAddress'", TextView.class);
    target.userSign = Utils.findRequiredViewAsType(source, R.id.userSign, "field 'userSign'", TextView.class);
    target.mobileTv = Utils.findRequiredViewAsType(source, R.id.mobileTv, "field 'mobileTv'", TextView.class);
    // The avatar is both a field and a click target, so it is looked up once and the same view is
    // cast for the field and given the listener.
    view = Utils.findRequiredView(source, R.id.userAvatar, "field 'userAvatar' and method 'userOnclick'");
    target.userAvatar = Utils.castView(view, R.id.userAvatar, "field 'userAvatar'", CircleImageView.class);
    view2131296856 = view;
    // The debouncing listener drops a click that arrives before the previous click's handling has
    // been re-enabled, so a fast double tap calls userOnclick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.userOnclick(p0);
      }
    });
    // Bound as a plain View with no cast, so any view type under this id is accepted.
    target.loadingView = Utils.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
    // This row and the ones after it have no field in the activity; they are looked up only to
    // attach the shared userOnclick handler.
    view = Utils.findRequiredView(source, R.id.mobileLayout, "method 'userOnclick'");
    view2131296599 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.userOnclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.userNameLayout, "method 'userOnclick'");
    view2131296864 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.userOnclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.genderLayout, "method 'userOnclick'");
    view2131296508 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.userOnclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.birthdayLayout, "method 'userOnclick'");
    view2131296345 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.userOnclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.addressLayout, "method 'userOnclick'");
    view2131296308 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.userOnclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.userSignName, "method 'userOnclick'");
    view2131296866 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.userOnclick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is read and nulled before anything else, so a repeated call hits the check below
    // and throws instead of touching the views again.
    UserInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields lets the view tree be released while the activity object is
    // still referenced.
    target.userName = null;
    target.userGender = null;
    target.userBirthday = null;
    target.userAddress = null;
    target.userSign = null;
    target.mobileTv = null;
    target.userAvatar = null;
    target.loadingView = null;

    // Clearing each listener breaks the link from the view back to the activity held by the
    // anonymous listener.
    view2131296856.setOnClickListener(null);
    view2131296856 = null;
    view2131296599.setOnClickListener(null);
    view2131296599 = null;
    view2131296864.setOnClickListener(null);
    view2131296864 = null;
    view2131296508.setOnClickListener(null);
    view2131296508 = null;
    view2131296345.setOnClickListener(null);
    view2131296345 = null;
    view2131296308.setOnClickListener(null);
    view2131296308 = null;
    view2131296866.setOnClickListener(null);
    view2131296866 = null;
  }
}
