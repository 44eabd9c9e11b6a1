/*
 * Connects MineFragment's annotated fields and click handler to views in the inflated layout, and
 * undoes that on unbind. The constructor looks up each view by id and casts it to the field's
 * declared type, and a missing required view fails during that lookup. Four views get listeners
 * that forward to miniSettingOnclick, and those views are kept so unbind can detach the listeners.
 * unbind nulls every bound field and listener, and a second call throws.
 */
package com.ralvera.video.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvera.video.R;
import com.shizhefei.view.indicator.ScrollIndicatorView;

import de.hdodenhof.circleimageview.CircleImageView;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which is how a repeated unbind is detected.
   */
  private MineFragment target;

  /**
   * These four views are the click sources, held only so unbind can remove their listeners.
   */
  private View userAvatarView;
  private View settingLayoutView;
  private View addMineLayoutView;
  private View addFriendLayoutView;

  public MineFragment_ViewBinding(final MineFragment fragment, View source) {
    this.target = fragment;

    fragment.indicatorView = Utils.findRequiredViewAsType(source, R.id.mine_tabIndicator, "field 'indicatorView'", ScrollIndicatorView.class);
    fragment.viewPager = Utils.findRequiredViewAsType(source, R.id.minePager, "field 'viewPager'", ViewPager.class);
    // userAvatar is both a bound field and a click source, so it is found once, then cast and
    // reused for the listener.
    View view = Utils.findRequiredView(source, R.id.userAvatar, "field 'userAvatar' and method 'miniSettingOnclick'");
    fragment.userAvatar = Utils.castView(view, R.id.userAvatar, "field 'userAvatar'", CircleImageView.class);
    userAvatarView = view;
    // DebouncingOnClickListener ignores clicks that arrive right after another click, so a fast
    // double tap calls miniSettingOnclick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.miniSettingOnclick(v);
      }
    });
    fragment.iAddMeTvSize = Utils.findRequiredViewAsType(source, R.id.iAddMeTvSize, "field 'iAddMeTvSize'", TextView.class);
    fragment.mineAddTvSize = Utils.findRequiredViewAsType(source, R.id.mineAddTvSize, "field 'mineAddTvSize'", TextView.class);
    fragment.userHandCount = Utils.findRequiredViewAsType(source, R.id.userHandCount, "field 'userHandCount'", TextView.class);
    fragment.userVideoCount = Utils.findRequiredViewAsType(source, R.id.userVideoCount, "field 'userVideoCount'", TextView.class);
    fragment.userCity = Utils.findRequiredViewAsType(source, R.id.userCity, "field 'userCity'", TextView.class);
    fragment.userAge = Utils.findRequiredViewAsType(source, R.id.userAge, "field 'userAge'", TextView.class);
    fragment.userName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'userName'", TextView.class);
    fragment.signTv = Utils.findRequiredViewAsType(source, R.id.signTv, "field 'signTv'", TextView.class);
    fragment.genderIcon = Utils.findRequiredViewAsType(source, R.id.genderIcon, "field 'genderIcon'", ImageView.class);
    fragment.loadingView = Utils.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
    // The next three views have click handlers but no fields, so they are only found, never cast.
    view = Utils.findRequiredView(source, R.id.settingLayout, "method 'miniSettingOnclick'");
    settingLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.miniSettingOnclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.addMine_layout, "method 'miniSettingOnclick'");
    addMineLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.miniSettingOnclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.addFriendLayout, "method 'miniSettingOnclick'");
    addFriendLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.miniSettingOnclick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied and the field is nulled before the fragment's fields are cleared, so a
    // second call throws IllegalStateException.
    MineFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.indicatorView = null;
    target.viewPager = null;
    target.userAvatar = null;
    target.iAddMeTvSize = null;
    target.mineAddTvSize = null;
    target.userHandCount = null;
    target.userVideoCount = null;
    target.userCity = null;
    target.userAge = null;
    target.userName = null;
    target.signTv = null;
    target.genderIcon = null;
    target.loadingView = null;

    // The listeners capture the fragment, so removing them keeps the views from holding a
    // reference to it after unbind.
    userAvatarView.setOnClickListener(null);
    userAvatarView = null;
    settingLayoutView.setOnClickListener(null);
    settingLayoutView = null;
    addMineLayoutView.setOnClickListener(null);
    addMineLayoutView = null;
    addFriendLayoutView.setOnClickListener(null);
    addFriendLayoutView = null;
  }
}
