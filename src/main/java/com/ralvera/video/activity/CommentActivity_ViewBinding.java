/*
 * Connects a CommentActivity's view fields to views found under a root view, and sends clicks from
 * eleven views to the activity's single commentOnclick handler. The constructor looks up each id,
 * assigns the typed views to the activity's fields, and keeps each clickable view in its own field
 * so its listener can be removed later. unbind reverses both steps and may run only once, because
 * a second call throws. Any id missing from the root, or a view of the wrong type, makes the
 * constructor throw before binding finishes.
 */
package com.ralvera.video.activity;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvera.video.R;
import com.ralvera.video.widget.videoPlayer.MyJZVideoPlayerNew;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public class CommentActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in. unbind sets it to null, and that null also marks the
   * bindings as cleared.
   */
  private CommentActivity target;

  /**
   * Each viewNNN field holds one clickable view so unbind can detach its listener. These fields
   * are written only in the constructor and cleared only in unbind.
   */
  private View view2131296423;

  private View view2131296413;

  private View view2131296406;

  private View view2131296410;

  private View view2131296883;

  private View view2131296400;

  private View view2131296421;

  private View view2131296427;

  private View view2131296407;

  private View view2131296338;

  private View view2131296394;

  /**
   * Searches the window's decor view, so these lookups succeed only after the layout holding all
   * these ids has been set on the window.
   */
  public CommentActivity_ViewBinding(CommentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each quoted description string appears in the exception thrown when that id is missing or its
   * view has the wrong type. Because the lookups run in order, a failure leaves every earlier
   * field already assigned.
   */
  public CommentActivity_ViewBinding(final CommentActivity target, View source) {
    this.target = target;

    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.comment_videoPlayer, "field 'videoPlayer'", MyJZVideoPlayerNew.class);
    View view;
    // This view is looked up once and then cast, so the activity field and the click wiring share
    // the same instance. The description names both uses.
    view = Utils.findRequiredView(source, R.id.comment_image_box, "field 'commentImage_box' and method 'commentOnclick'");
    target.commentImage_box = Utils.castView(view, R.id.comment_image_box, "field 'commentImage_box'", RelativeLayout.class);
    view2131296423 = view;
    // The debouncing listener shares one enabled flag across all its instances. A second tap on
    // any of these views is ignored until the main thread runs the posted reset.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Every clickable view calls this same handler, so commentOnclick must tell them apart by
        // the clicked view's id.
        target.commentOnclick(clicked);
      }
    });
    target.commentVideo_image = Utils.findRequiredViewAsType(source, R.id.commentVideo_image, "field 'commentVideo_image'", ImageView.class);
    target.videoRecyclerView = Utils.findRequiredViewAsType(source, R.id.commentVideo_recyclerView, "field 'videoRecyclerView'", RecyclerView.class);
    target.commentRecyclerView = Utils.findRequiredViewAsType(source, R.id.comment_recyclerView, "field 'commentRecyclerView'", RecyclerView.class);
    target.videoTitle = Utils.findRequiredViewAsType(source, R.id.commentTitle_Video, "field 'videoTitle'", TextView.class);
    target.videoUserName = Utils.findRequiredViewAsType(source, R.id.commenActtUserName, "field 'videoUserName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.commentUserAvatar, "field 'userAvatar' and method 'commentOnclick'");
    target.userAvatar = Utils.castView(view, R.id.commentUserAvatar, "field 'userAvatar'", CircleImageView.class);
    view2131296413 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.commentOnclick(clicked);
      }
    });
    target.commentHand = Utils.findRequiredViewAsType(source, R.id.commentHand, "field 'commentHand'", TextView.class);
    target.commentSize = Utils.findRequiredViewAsType(source, R.id.commentSize, "field 'commentSize'", TextView.class);
    target.commentAllSize = Utils.findRequiredViewAsType(source, R.id.commentAllSize, "field 'commentAllSize'", TextView.class);
    target.commentMoreLayout = Utils.findRequiredViewAsType(source, R.id.commentMoreLayout, "field 'commentMoreLayout'", LinearLayout.class);
    target.collectionImage = Utils.findRequiredViewAsType(source, R.id.videoCollection_image, "field 'collectionImage'", ImageView.class);
    target.commentHandImage = Utils.findRequiredViewAsType(source, R.id.commentHandImage, "field 'commentHandImage'", ImageView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.comment_refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.nurDefaultCommentTv = Utils.findRequiredViewAsType(source, R.id.nurDefaultCommentTv, "field 'nurDefaultCommentTv'", TextView.class);
    target.videoBox = Utils.findRequiredViewAsType(source, R.id.videoBox, "field 'videoBox'", RelativeLayout.class);
    target.nestedScroll = Utils.findRequiredViewAsType(source, R.id.nestedScroll, "field 'nestedScroll'", NestedScrollView.class);
    // Views from here on are bound only for clicks. They have no activity field, so the viewNNN
    // field is their only reference here.
    view = Utils.findRequiredView(source, R.id.commentMoreTv, "method 'commentOnclick'");
    view2131296406 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.commentOnclick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.commentTextBtn, "method 'commentOnclick'");
    view2131296410 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.commentOnclick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_collection, "method 'commentOnclick'");
    view2131296883 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.commentOnclick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.commentHandLayout, "method 'commentOnclick'");
    view2131296400 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.commentOnclick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.comment_circleSHare, "method 'commentOnclick'");
    view2131296421 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.commentOnclick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.comment_wichatShare, "method 'commentOnclick'");
    view2131296427 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.commentOnclick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.commentShareLayout, "method 'commentOnclick'");
    view2131296407 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.commentOnclick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_layout, "method 'commentOnclick'");
    view2131296338 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.commentOnclick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.commentBox, "method 'commentOnclick'");
    view2131296394 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.commentOnclick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // The field is copied and nulled first, so a repeated call finds null and throws instead of
    // clearing the views a second time.
    CommentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, code in the activity that reads any of these fields gets null.
    target.videoPlayer = null;
    target.commentImage_box = null;
    target.commentVideo_image = null;
    target.videoRecyclerView = null;
    target.commentRecyclerView = null;
    target.videoTitle = null;
    target.videoUserName = null;
    target.userAvatar = null;
    target.commentHand = null;
    target.commentSize = null;
    target.commentAllSize = null;
    target.commentMoreLayout = null;
    target.collectionImage = null;
    target.commentHandImage = null;
    target.refreshLayout = null;
    target.nurDefaultCommentTv = null;
    target.videoBox = null;
    target.nestedScroll = null;

    // Clearing each listener drops the anonymous listener, which captures target. Nulling the
    // field then releases the view itself.
    view2131296423.setOnClickListener(null);
    view2131296423 = null;
    view2131296413.setOnClickListener(null);
    view2131296413 = null;
    view2131296406.setOnClickListener(null);
    view2131296406 = null;
    view2131296410.setOnClickListener(null);
    view2131296410 = null;
    view2131296883.setOnClickListener(null);
    view2131296883 = null;
    view2131296400.setOnClickListener(null);
    view2131296400 = null;
    view2131296421.setOnClickListener(null);
    view2131296421 = null;
    view2131296427.setOnClickListener(null);
    view2131296427 = null;
    view2131296407.setOnClickListener(null);
    view2131296407 = null;
    view2131296338.setOnClickListener(null);
    view2131296338 = null;
    view2131296394.setOnClickListener(null);
    view2131296394 = null;
  }
}
