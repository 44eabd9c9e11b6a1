/*
 * Binds AllPushActivity's seven view fields by id, and sends clicks on allSelectTv and noSelectTv
 * to allPushOnclick. The two-argument constructor does the lookups, which fail on any missing id.
 * It keeps both clickable views so unbind can remove their listeners. unbind nulls the fields and
 * the listeners, and throws if it is called a second time.
 */
package com.ralvera.video.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvera.video.R;
import com.ralvera.video.widget.NoDataImage;
import com.ralvera.video.widget.TollBarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AllPushActivity_ViewBinding implements Unbinder {
  private AllPushActivity target;

  private View viewAllSelectTv;

  private View viewNoSelectTv;

  /**
   * Searches from the decor view, so setContentView must run first; the activity calls it before
   * ButterKnife.bind.
   */
  public AllPushActivity_ViewBinding(AllPushActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AllPushActivity_ViewBinding(final AllPushActivity target, View source) {
    this.target = target;

    View view;
    target.push_recycler = Utils.findRequiredViewAsType(source, R.id.push_recycler, "field 'push_recycler'", RecyclerView.class);
    target.custom_tollBar = Utils.findRequiredViewAsType(source, R.id.custom_tollBar, "field 'custom_tollBar'", TollBarLayout.class);
    target.selectBox = Utils.findRequiredViewAsType(source, R.id.selectBox, "field 'selectBox'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.allSelectTv, "field 'allSelectTv' and method 'allPushOnclick'");
    target.allSelectTv = Utils.castView(view, R.id.allSelectTv, "field 'allSelectTv'", TextView.class);
    viewAllSelectTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.allPushOnclick(v);
      }
    });
    target.push_refreshLayout = Utils.findRequiredViewAsType(source, R.id.push_refreshLayout, "field 'push_refreshLayout'", SmartRefreshLayout.class);
    target.noDatLayout = Utils.findRequiredViewAsType(source, R.id.noDatLayout, "field 'noDatLayout'", NoDataImage.class);
    // loadingView is kept as a plain View because the activity only passes it to LoadingBar.
    target.loadingView = Utils.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
    // noSelectTv has no field in the activity; it is bound only for its click.
    view = Utils.findRequiredView(source, R.id.noSelectTv, "method 'allPushOnclick'");
    viewNoSelectTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.allPushOnclick(v);
      }
    });
  }

  @Override
  public void unbind() {
    AllPushActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the other fields is what makes a second call throw.
    this.target = null;

    target.push_recycler = null;
    target.custom_tollBar = null;
    target.selectBox = null;
    target.allSelectTv = null;
    target.push_refreshLayout = null;
    target.noDatLayout = null;
    target.loadingView = null;

    viewAllSelectTv.setOnClickListener(null);
    viewAllSelectTv = null;
    viewNoSelectTv.setOnClickListener(null);
    viewNoSelectTv = null;
  }
}
