/*
 * Connects HorizontalUserInfoFragment's BindView fields to views in an inflated layout and later
 * disconnects them. The constructor looks up each id under source and assigns the typed view to
 * the matching field. unbind nulls the same fields and drops its own reference to the fragment, so
 * it can run once only.
 */
package com.ralvera.video.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvera.video.R;
import com.shizhefei.view.indicator.ScrollIndicatorView;

import de.hdodenhof.circleimageview.CircleImageView;

public class HorizontalUserInfoFragment_ViewBinding implements Unbinder {
  private HorizontalUserInfoFragment target;

  /**
   * source is searched for every id; target keeps the fields until unbind.
   */
  public HorizontalUserInfoFragment_ViewBinding(HorizontalUserInfoFragment target,
      View source) {
    this.target = target;

    // Each lookup throws when the id is absent or the view has another type. The quoted field name
    // goes into that error message.
    target.indicatorView = Utils.findRequiredViewAsType(source, R.id.mine_tabIndicator, "field 'indicatorView'", ScrollIndicatorView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.minePager, "field 'viewPager'", ViewPager.class);
    target.userAvatar = Utils.findRequiredViewAsType(source, R.id.userAvatar, "field 'userAvatar'", CircleImageView.class);
    target.userAllCount = Utils.findRequiredViewAsType(source, R.id.userAllCount, "field 'userAllCount'", TextView.class);
    target.userHandCount = Utils.findRequiredViewAsType(source, R.id.userHandCount, "field 'userHandCount'", TextView.class);
    target.userVideoCount = Utils.findRequiredViewAsType(source, R.id.userVideoCount, "field 'userVideoCount'", TextView.class);
    target.userCity = Utils.findRequiredViewAsType(source, R.id.userCity, "field 'userCity'", TextView.class);
    target.userAge = Utils.findRequiredViewAsType(source, R.id.userAge, "field 'userAge'", TextView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'userName'", TextView.class);
    target.signTv = Utils.findRequiredViewAsType(source, R.id.signTv, "field 'signTv'", TextView.class);
    target.genderIcon = Utils.findRequiredViewAsType(source, R.id.genderIcon, "field 'genderIcon'", ImageView.class);
    target.back_layout = Utils.findRequiredViewAsType(source, R.id.back_layout, "field 'back_layout'", LinearLayout.class);
    // Read as a plain View, so no type check is made.
    target.loadingView = Utils.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
    target.addFriendBtn = Utils.findRequiredViewAsType(source, R.id.addFriendBtn, "field 'addFriendBtn'", TextView.class);
    target.addFriendSuc = Utils.findRequiredViewAsType(source, R.id.addFriendSuc, "field 'addFriendSuc'", TextView.class);
  }

  @Override
  public void unbind() {
    HorizontalUserInfoFragment target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a failure later in this method still leaves the binding marked
    // as cleared.
    this.target = null;

    // Afterwards the fragment holds no views, and any later view access in its callbacks finds
    // null.
    target.indicatorView = null;
    target.viewPager = null;
    target.userAvatar = null;
    target.userAllCount = null;
    target.userHandCount = null;
    target.userVideoCount = null;
    target.userCity = null;
    target.userAge = null;
    target.userName = null;
    target.signTv = null;
    target.genderIcon = null;
    target.back_layout = null;
    target.loadingView = null;
    target.addFriendBtn = null;
    target.addFriendSuc = null;
  }
}
