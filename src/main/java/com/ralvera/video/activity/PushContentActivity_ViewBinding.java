/*
 * Finds PushContentActivity's three text views by id, using the decor view when only the activity
 * is given, and stores them in its bound fields; each lookup throws if the id is absent or the
 * view type differs.
 */
package com.ralvera.video.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvera.video.R;

public class PushContentActivity_ViewBinding implements Unbinder {
  private PushContentActivity target;

  public PushContentActivity_ViewBinding(PushContentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PushContentActivity_ViewBinding(PushContentActivity target, View source) {
    this.target = target;

    target.pushContentTv = Utils.findRequiredViewAsType(source, R.id.pushContentTv, "field 'pushContentTv'", TextView.class);
    target.pushTitleTv = Utils.findRequiredViewAsType(source, R.id.pushTitleTv, "field 'pushTitleTv'", TextView.class);
    target.pushTimeTv = Utils.findRequiredViewAsType(source, R.id.pushTimeTv, "field 'pushTimeTv'", TextView.class);
  }

  @Override
  public void unbind() {
    PushContentActivity target = this.target;
    // Calling unbind twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pushContentTv = null;
    target.pushTitleTv = null;
    target.pushTimeTv = null;
  }
}
