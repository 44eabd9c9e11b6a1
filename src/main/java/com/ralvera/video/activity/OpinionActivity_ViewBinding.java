/*
 * Connects OpinionActivity's four @BindView fields to the views of its layout and clears them
 * again. ButterKnife.bind in onCreate uses the one-argument constructor, which searches the
 * window's decor view; each lookup is required, so a missing id or wrong view type fails at once
 * instead of leaving a null field.
 */
package com.ralvera.video.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvera.video.R;
import com.ralvera.video.widget.TollBarLayout;

public class OpinionActivity_ViewBinding implements Unbinder {
  private OpinionActivity target;

  public OpinionActivity_ViewBinding(OpinionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OpinionActivity_ViewBinding(OpinionActivity target, View source) {
    this.target = target;

    target.titleEdit = Utils.findRequiredViewAsType(source, R.id.titleEdit, "field 'titleEdit'", EditText.class);
    target.conSizeTv = Utils.findRequiredViewAsType(source, R.id.conSizeTv, "field 'conSizeTv'", TextView.class);
    target.custom_tollBar = Utils.findRequiredViewAsType(source, R.id.custom_tollBar, "field 'custom_tollBar'", TollBarLayout.class);
    target.pic_recycler = Utils.findRequiredViewAsType(source, R.id.pic_recycler, "field 'pic_recycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    OpinionActivity target = this.target;
    // A second unbind throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleEdit = null;
    target.conSizeTv = null;
    target.custom_tollBar = null;
    target.pic_recycler = null;
  }
}
