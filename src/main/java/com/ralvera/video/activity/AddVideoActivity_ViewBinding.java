/*
 * Binds AddVideoActivity's view fields to views found by id under a source view, and sends clicks
 * on eight views to the activity's addOnclick method. The one-argument constructor uses the
 * window's decor view as the source. The two-argument constructor fills each target field, and
 * keeps every clickable view in a field of its own so unbind can later detach its listener. unbind
 * nulls the target's fields and the kept views, and throws IllegalStateException if it is called a
 * second time.
 */
package com.ralvera.video.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvera.video.R;

public class AddVideoActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value is how unbind detects a repeated
   * call.
   */
  private AddVideoActivity target;

  /**
   * This field and the seven after it are read only by unbind, which needs them to remove the
   * click listeners set in the constructor.
   */
  private View viewAddVideoImage;

  private View viewAddUrlTv;

  private View viewSubmitTv;

  private View viewCloseAdd;

  private View viewAddRepleceImage;

  private View viewAddPlayImage;

  private View viewAddVideoContract;

  private View viewAddCClose;

  /**
   * Searches from the decor view, so the activity's content view must already be set before this
   * runs.
   */
  public AddVideoActivity_ViewBinding(AddVideoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup is required: Utils throws when an id is missing or has the wrong type, and the
   * description string passed with it names the field or method in that message.
   */
  public AddVideoActivity_ViewBinding(final AddVideoActivity target, View source) {
    this.target = target;

    View view;
    target.videoImage = Utils.findRequiredViewAsType(source, R.id.videoImage, "field 'videoImage'", ImageView.class);
    // add_video_image is both a field and a click source, so it is found once as a plain View,
    // cast for the field, and then kept for unbind.
    view = Utils.findRequiredView(source, R.id.add_video_image, "field 'add_video_image' and method 'addOnclick'");
    target.add_video_image = Utils.castView(view, R.id.add_video_image, "field 'add_video_image'", ImageView.class);
    viewAddVideoImage = view;
    // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself, so a rapid
    // double tap reaches addOnclick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addOnclick(v);
      }
    });
    target.titleEdit = Utils.findRequiredViewAsType(source, R.id.titleEdit, "field 'titleEdit'", EditText.class);
    target.contSizeTv = Utils.findRequiredViewAsType(source, R.id.contSize, "field 'contSizeTv'", TextView.class);
    target.playBox = Utils.findRequiredViewAsType(source, R.id.playBox, "field 'playBox'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.addUrlTv, "field 'addUrlTv' and method 'addOnclick'");
    target.addUrlTv = Utils.castView(view, R.id.addUrlTv, "field 'addUrlTv'", TextView.class);
    viewAddUrlTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addOnclick(v);
      }
    });
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    // addUrl_con is cast to WebView, so the layout must hold a WebView under this id or binding
    // fails here.
    target.addUrl_con = Utils.findRequiredViewAsType(source, R.id.addUrl_con, "field 'addUrl_con'", WebView.class);
    target.video_image_box = Utils.findRequiredViewAsType(source, R.id.video_image_box, "field 'video_image_box'", RelativeLayout.class);
    target.addC_box = Utils.findRequiredViewAsType(source, R.id.addC_box, "field 'addC_box'", RelativeLayout.class);
    target.add_urlVideo_edt = Utils.findRequiredViewAsType(source, R.id.add_urlVideo_edt, "field 'add_urlVideo_edt'", EditText.class);
    // submitTv and the five views bound after it get no field; they are bound only for clicks. All
    // eight listeners call the same addOnclick, which can tell them apart only by the view passed
    // in.
    view = Utils.findRequiredView(source, R.id.submitTv, "method 'addOnclick'");
    viewSubmitTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addOnclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.closeAdd, "method 'addOnclick'");
    viewCloseAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addOnclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_replece_image, "method 'addOnclick'");
    viewAddRepleceImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addOnclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_play_image, "method 'addOnclick'");
    viewAddPlayImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addOnclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.addVideoContract, "method 'addOnclick'");
    viewAddVideoContract = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addOnclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.addC_close, "method 'addOnclick'");
    viewAddCClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addOnclick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local before the field is cleared, so the rest of this method can
    // still null the activity's view fields.
    AddVideoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoImage = null;
    target.add_video_image = null;
    target.titleEdit = null;
    target.contSizeTv = null;
    target.playBox = null;
    target.addUrlTv = null;
    target.webView = null;
    target.addUrl_con = null;
    target.video_image_box = null;
    target.addC_box = null;
    target.add_urlVideo_edt = null;

    // Removing each listener drops the anonymous listener, which holds a reference to the
    // activity, from the view.
    viewAddVideoImage.setOnClickListener(null);
    viewAddVideoImage = null;
    viewAddUrlTv.setOnClickListener(null);
    viewAddUrlTv = null;
    viewSubmitTv.setOnClickListener(null);
    viewSubmitTv = null;
    viewCloseAdd.setOnClickListener(null);
    viewCloseAdd = null;
    viewAddRepleceImage.setOnClickListener(null);
    viewAddRepleceImage = null;
    viewAddPlayImage.setOnClickListener(null);
    viewAddPlayImage = null;
    viewAddVideoContract.setOnClickListener(null);
    viewAddVideoContract = null;
    viewAddCClose.setOnClickListener(null);
    viewAddCClose = null;
  }
}
