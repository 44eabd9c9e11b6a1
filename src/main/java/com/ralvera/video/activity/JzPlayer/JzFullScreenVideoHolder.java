/*
 * Binds one full-screen video row. It fills the thumbnail, avatar, title, like count and comment
 * count from a RelatedListBean, and it connects the row's buttons to network calls. bindHolder is
 * the entry point: it picks the thumbnail scaling from the video and screen aspect ratios, and it
 * switches the row to an ad layout when the bean carries ad links. It then installs click handlers
 * that lead to the like, collection, follow and comment requests. The like, follow and
 * comment-post replies branch on a "state" field. On "normal" they update the widgets and the
 * bean, so a later bind shows the new values. On "login" they clear the stored user info, and on
 * "error" they show the server's title. Per-row state lives in fields: a rebind resets the like
 * and collection state, and each new comment sheet resets the comment paging.
 */
package com.ralvera.video.activity.JzPlayer;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;

import com.bumptech.glide.Glide;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvera.video.R;
import com.ralvera.video.activity.MobileNumberActivity;
import com.ralvera.video.activity.WelcomeWebActivity;
import com.ralvera.video.activity.bace.BaseActivity;
import com.ralvera.video.adapter.CommentAdapter;
import com.ralvera.video.application.NurApplication;
import com.ralvera.video.bean.CommentBean;
import com.ralvera.video.bean.CommentDialogBean;
import com.ralvera.video.bean.ElanBean;
import com.ralvera.video.bean.RelatedListBean;
import com.ralvera.video.bean.VideoLikeBean;
import com.ralvera.video.config.ApiConfig;
import com.ralvera.video.holder.base.BaseHolder;
import com.ralvera.video.interfaces.Onclick;
import com.ralvera.video.network.VolleyUtil;
import com.ralvera.video.network.callBack.HttpCallback;
import com.ralvera.video.utils.LogUtils;
import com.ralvera.video.utils.MoreUtils;
import com.ralvera.video.utils.NurSaveData;
import com.ralvera.video.utils.SpVInfoUtils;
import com.ralvera.video.utils.ToastUtils;
import com.ralvera.video.widget.Love;
import com.ralvera.video.widget.NurDialog;
import com.ralvera.video.widget.videoPlayer.MyJZVideoPlayerControl;
import com.sackcentury.shinebuttonlib.ShineButton;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holder for one RelatedListBean row. The constructor looks up the views once, and bindHolder may
 * be called again on the same instance with new data, so bindHolder reassigns the per-row fields.
 */
public class JzFullScreenVideoHolder extends BaseHolder<RelatedListBean> {

    private final Context context;
    private SimpleDraweeView img_thumb;
    private CircleImageView avatar;
    private TextView text, hand_count, comment_count;
    private ImageView share;
    private Love likeLayout;
    private LinearLayout likeButtonBox, seeAndTelBox, commentBox, playBox;
    private ProgressBar loading;
    private View hand_view;
    private TextView toComment, videoTelTvBtn, videoSeeTvBtn;
    //like
    private ShineButton likeButton;
    /**
     * Like count, parsed from the bean on each bind. It is kept as a number so a like reply can
     * add or subtract one without parsing the text again.
     */
    private Integer handSize;
    private SmartRefreshLayout commentRefreshLayout;
    private Dialog hideKeyboardDialog, loadingDialog;
    /**
     * Comment page counter. Page 1 is the first request of a sheet, and each load-more raises it
     * by one.
     */
    private int commentPageIndex = 1;
    /**
     * commentParam holds the extra paging query for load-more requests and is empty for the first
     * page. userToken is read at construction and read again before each action that needs a
     * login, so a login made after binding is picked up.
     */
    private String commentParam = "", userToken;
    /**
     * Guards the like gesture on likeLayout. It is cleared once that gesture sends a request. It
     * is set again on each bind, or when a reply reports the video as not liked, so repeated
     * gestures don't send repeated requests.
     */
    private boolean isLike = true;
    /**
     * Backing list for the comment sheet's adapter. showCommentList clears it, each new adapter
     * wraps this same list, and getCommentInfo appends pages to it.
     */
    private ArrayList<Object> commentList = new ArrayList<>();
    /**
     * Countdown shown next to the comment input. It starts at 1000 and is set back to 1000
     * whenever the input dialog is cancelled.
     */
    private int contSize = 1000;
    private FrameLayout heartBox;
    private MyJZVideoPlayerControl controller;
    private Button addFriendBtn;
    private ImageView addFriendBtnSuc;
    /**
     * Follow records passed in by whoever creates the holder. getAddFriendInfo edits this same
     * list object in place and then saves the whole list.
     */
    private final List<JSONObject> joList;

    /**
     * userToken may be null here when no one is logged in. loadingDialog comes from the static
     * BaseActivity.baseActivity, so an activity must have set that field before any holder is
     * built.
     */
    JzFullScreenVideoHolder(View itemView, List<JSONObject> joList) {
        super(itemView);
        context = itemView.getContext();
        userToken = NurSaveData.getUserInfo(context, "token");
        loadingDialog = BaseActivity.baseActivity.loadingDialog();
        this.joList = joList;
        //从布局文件中获取实例
        img_thumb = itemView.findViewById(R.id.image);
        avatar = itemView.findViewById(R.id.userAvatar);
        text = itemView.findViewById(R.id.text);
        hand_count = itemView.findViewById(R.id.hand_count);
        comment_count = itemView.findViewById(R.id.comment_count);
        share = itemView.findViewById(R.id.share);
        toComment = itemView.findViewById(R.id.vertical_videoComment);
        likeLayout = itemView.findViewById(R.id.likeLayout);
        likeButtonBox = itemView.findViewById(R.id.wrapper);
        loading = itemView.findViewById(R.id.d_loading);
        hand_view = itemView.findViewById(R.id.hand_view);
        seeAndTelBox = itemView.findViewById(R.id.seeAndTelBox);
        commentBox = itemView.findViewById(R.id.commentBox);
        heartBox = itemView.findViewById(R.id.heartBox);
        videoTelTvBtn = itemView.findViewById(R.id.videoTelTvBtn);
        videoSeeTvBtn = itemView.findViewById(R.id.videoSeeTvBtn);
        playBox = itemView.findViewById(R.id.playBox);
        controller = itemView.findViewById(R.id.controller);
        addFriendBtn = itemView.findViewById(R.id.addFriendBtn);
        addFriendBtnSuc = itemView.findViewById(R.id.addFriendBtnSuc);

    }

    /**
     * Divides using BigDecimal values built from each double's decimal string, rounding half up to
     * one decimal place. For example, 1920 / 1080 (1.777...) and 1280 / 720 both give 1.8. A
     * divisor of zero makes divide throw ArithmeticException.
     */
    private double div(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.divide(b2, 1, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    @Override
    public void bindHolder(final RelatedListBean data) {
        // The hand count, height and width arrive as strings and are parsed with Integer.valueOf.
        // A non-numeric value throws NumberFormatException, and the bind stops there.
        handSize = Integer.valueOf(data.getHand());
        loading.setVisibility(View.VISIBLE);
        // The hand_view overlay is shown when no token was stored at construction. Bind never
        // hides it; only its own click does, once a login exists.
        if (userToken == null) {
            hand_view.setVisibility(View.VISIBLE);
        }
        Integer height = Integer.valueOf(data.getHeight());
        Integer width = Integer.valueOf(data.getWidth());
        double wh = div(height, width);
        //当前手机尺寸
        DisplayMetrics metrics = new MoreUtils().metrics(context);
        boolean largeImg;
        // Because div rounds to one decimal, the range above 1.7 up to 1.8 admits only 1.8. That
        // covers raw height/width ratios from 1.75 up to just under 1.85.
        largeImg = wh > 1.7 && wh <= 1.8;
        // Crop only when the screen is taller than the video, meaning the screen ratio must round
        // to 1.9 or more. A 2160x1080 screen (2.0) with a 1920x1080 video crops. A 1920x1080
        // screen (1.8) fits the whole frame instead.
        if (div(metrics.heightPixels, metrics.widthPixels) > 1.8 && largeImg) {
            img_thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            img_thumb.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
            controller.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            img_thumb.setScaleType(ImageView.ScaleType.FIT_CENTER);
            img_thumb.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
            controller.thumbImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        //jiaozivideo
        JZVideoPlayer.TOOL_BAR_EXIST = false;
        JZVideoPlayer.ACTION_BAR_EXIST = false;

        // The first thumbnail URL feeds both the drawee view and, through Glide, the controller's
        // own thumbnail. An empty thumb list throws IndexOutOfBoundsException.
        img_thumb.setImageURI(data.getThumb().get(0));
        Glide.with(context).load(data.getThumb().get(0)).into(controller.thumbImageView);
        Glide.with(context).load(data.getInfo().getFace()).into(avatar);
        text.setText(data.getTitle());
        hand_count.setText(data.getHand());
        comment_count.setText(data.getBahanum() == null ? "0" : data.getBahanum());
        // The ShineButton is created once per holder but added to likeButtonBox on every bind. On a
        // rebind it already has a parent, so addView throws IllegalStateException and the catch
        // keeps the existing one in place.
        shineLikeBtn();
        // like_status must be non-null. Any value other than "0" counts as liked.
        if (data.getLike_status().equals("0"))
            likeButton.setChecked(false);
        else
            likeButton.setChecked(true);
        // Seeds the collection flag from the bean. After each successful toggle, getCollectionInfo
        // flips the flag and writes it back to the bean.
        collectionVideoParam = data.getCollection_status();
        getElanInfo(data);
        // Tapping the play overlay hides it and starts the player. The overlay becomes visible
        // again when likeLayout's stopAndStart pauses playback.
        playBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playBox.setVisibility(View.INVISIBLE);
                controller.start();
            }
        });

        // N_VIDEO_COMMENT is a global one-shot flag. The first bind that sees it set clears it and
        // opens the comment sheet at once, so later binds don't reopen the sheet.
        if (!ApiConfig.N_VIDEO_COMMENT.isEmpty()) {
            ApiConfig.N_VIDEO_COMMENT = "";
            showCommentList(data);

        }
        // Every bind re-arms the like gesture for the new data.
        isLike = true;
        likeLayout.setOnClick(new Onclick() {
            @Override
            public void stopAndStart() {
                // Pauses only when the player is in the playing state. In any other state, the
                // overlay and the player are left alone.
                if (controller.currentState == JZVideoPlayer.CURRENT_STATE_PLAYING) {
                    playBox.setVisibility(View.VISIBLE);
                    controller.stop();
                }
            }

            @Override
            public void click() {
                // This gesture only likes and never unlikes: nothing is sent when the bean already
                // says liked. isLike blocks a second send until a "not liked" reply or a rebind
                // re-arms it. The token is read again so a login made after binding counts.
                if (data.getLike_status().equals("0")) {
                    if (isLike) {
                        userToken = NurSaveData.getUserInfo(context, "token");
                        if (userToken == null) {
                            new NurDialog().selectLogin(context);
                        } else {
                            getLikeVideoInfo(data);
                            isLike = false;
                        }
                    }
                }
            }
        });
        // Unlike likeButton, hand_view hides itself on a tap that has a token, before the request
        // is sent.
        hand_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userToken = NurSaveData.getUserInfo(context, "token");
                if (userToken == null) {
                    new NurDialog().selectLogin(context);
                } else {
                    hand_view.setVisibility(View.GONE);
                    getLikeVideoInfo(data);
                }
            }
        });
        // likeButton sends the same request whether it is checked or not. Its checked state is set
        // from the reply, not toggled here.
        likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userToken = NurSaveData.getUserInfo(context, "token");
                if (userToken == null) {
                    new NurDialog().selectLogin(context);
                } else {
                    getLikeVideoInfo(data);
                }
            }
        });
        toComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectComment(data);
            }
        });
        // toComment opens the input dialog directly. commentBox opens the comment list, whose
        // write button leads to the same input dialog.
        commentBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCommentList(data);
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new NurDialog().getShare(context, data.getThumb().get(0), data.getTitle(), data.getShare_url());
            }
        });
        addFriendBtnInfo(data);
    }
    //AddFriendBtn

    private void addFriendBtnInfo(final RelatedListBean data) {
        // The animations run as soon as the request is sent, before any reply. addFriendBtn
        // animates out and goes invisible. addFriendBtnSuc animates in, and 800 ms later animates
        // out and goes invisible too, whatever the server answers.
        addFriendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userToken = NurSaveData.getUserInfo(context, "token");
                if (userToken == null) {
                    new NurDialog().selectLogin(context);
                } else {
                    getAddFriendInfo(data);
                    addFriendBtn.startAnimation(AnimationUtils.loadAnimation(context, R.anim.friend_btn_in));
                    addFriendBtn.setVisibility(View.INVISIBLE);

                    addFriendBtnSuc.startAnimation(AnimationUtils.loadAnimation(context, R.anim.friend_btn_out));
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            addFriendBtnSuc.startAnimation(AnimationUtils.loadAnimation(context, R.anim.friend_btn_out1));
                            addFriendBtnSuc.setVisibility(View.INVISIBLE);
                        }
                    }, 800);
                }
            }
        });
    }

    /**
     * Sends the follow as a POST, with the poster's userid in the body and the token in the query
     * string.
     */
    private void getAddFriendInfo(final RelatedListBean data) {
        Map<String, String> params = new HashMap<>();
        params.put("userid", data.getInfo().getUserid());
        String requestUrl = ApiConfig.NUR_SERVER + "&a=follow_add&access_token=" + userToken;
        VolleyUtil.getInstance().post(requestUrl, params, new HttpCallback() {
            @Override
            public void onSuccess(String json) {
                JSONObject jsonObj = VolleyUtil.getInstance().getJson(json);
                try {
                    // A reply without a "state" key throws JSONException, which is caught below,
                    // so nothing on the row changes.
                    switch (jsonObj.getString("state")) {
                        case "normal":
                            // Sets the global FOLLOW_STATUS as well as the bean's own flag, so
                            // code that reads either one sees the follow.
                            ApiConfig.FOLLOW_STATUS = "1";
                            data.setFollow_status("1");

                            // Builds a {vInfo, followStatus} record. The loop removes the joList
                            // entries with this video's vInfo that it reaches, then the new record
                            // is appended at the end and the whole list is saved. An entry without
                            // a vInfo key throws JSONException, which skips the save and the
                            // toast.
                            JSONObject followEntry = new JSONObject();
                            followEntry.put("vInfo", data.getVinfo());
                            followEntry.put("followStatus", data.getFollow_status());
                            for (int i = 0; i < joList.size(); i++) {
                                if (joList.get(i).getString("vInfo").equals(data.getVinfo())) {
                                    joList.remove(i);
                                }
                            }
                            joList.add(followEntry);
                            SpVInfoUtils.saveVInfo(context, joList);
                            ToastUtils.showToast(context, jsonObj.getString("title"));
                            break;
                        // On "login", the login dialog opens and the stored user info is cleared,
                        // the same handling the like and comment-post replies use.
                        case "login":
                            new NurDialog().selectLogin(context);
                            NurSaveData.clearUserInfo(context);
                            break;
                        case "error":
                            ToastUtils.showToast(context, jsonObj.getString("title"));
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String result) {
                LogUtils.e("---------" + result);
            }
        });

    }

    /**
     * Collection flag for the bound video. "1" makes the next toggle send collection_video_dell;
     * any other value makes it send collection_video_add.
     */
    private String collectionVideoParam = "";

    private void getElanInfo(final RelatedListBean data) {
        final ElanBean elan = data.getElan();
        // A recycled holder may have shown an ad: the ordinary widgets come back first.
        likeLayout.setElan("");
        toComment.setVisibility(View.VISIBLE);
        commentBox.setVisibility(View.VISIBLE);
        heartBox.setVisibility(View.VISIBLE);
        seeAndTelBox.setVisibility(View.GONE);
        // The ad mode is used when any of url, downUrl or tel is non-empty (a null one counts as
        // empty). It hides the comment and heart widgets and shows the see/tel buttons instead.
        if (elan != null && (elan.getUrl() != null || elan.getDownUrl() != null || elan.getTel() != null)) {
            if (!TextUtils.isEmpty(elan.getUrl()) || !TextUtils.isEmpty(elan.getDownUrl()) || !TextUtils.isEmpty(elan.getTel())) {
                likeLayout.setElan("elan");
                try {
                    // After 4000 ms, both ad buttons are set selected. The posted Runnable acts on
                    // this holder's views, whatever row they show by then.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            videoSeeTvBtn.setSelected(true);
                            videoTelTvBtn.setSelected(true);
                        }
                    }, 4000);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                toComment.setVisibility(View.GONE);
                commentBox.setVisibility(View.GONE);
                heartBox.setVisibility(View.GONE);
                seeAndTelBox.setVisibility(View.VISIBLE);

                // Labels depend on which links exist. With downUrl and tel both set, the see
                // button gets the fixed label and the tel button keeps its layout text. With
                // downUrl only, the see button is removed, and the tel button widens to full width
                // at 30 dp high and takes the label. Other combinations keep the layout's text.
                if (!TextUtils.isEmpty(elan.getDownUrl()) && !TextUtils.isEmpty(elan.getTel())) {
                    videoSeeTvBtn.setText("چۈشۈرۈش");
                } else if (!TextUtils.isEmpty(elan.getDownUrl())) {
                    videoSeeTvBtn.setVisibility(View.GONE);
                    videoTelTvBtn.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(30)));
                    videoTelTvBtn.setText("چۈشۈرۈش");
                }

                // With both downUrl and tel set, the see button opens downUrl through an
                // ACTION_VIEW intent. Otherwise it opens WelcomeWebActivity with the url, the tel
                // (or "" when tel is null), an empty imageUrl and the video title.
                videoSeeTvBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(elan.getDownUrl()) && !TextUtils.isEmpty(elan.getTel())) {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse(elan.getDownUrl());
                            intent.setData(content_url);
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, WelcomeWebActivity.class);
                            intent.putExtra("url", elan.getUrl());
                            intent.putExtra("tel", elan.getTel() != null ? elan.getTel() : "");
                            intent.putExtra("imageUrl", "");
                            intent.putExtra("title", data.getTitle());
                            context.startActivity(intent);
                        }
                    }
                });

                // The tel button's action depends on the links present. With downUrl and tel both
                // set, it dials tel. With downUrl only, it views downUrl, and with tel only, it
                // dials tel. With only url set, a tap does nothing. ACTION_DIAL opens the dialer
                // with the number filled in and places no call.
                videoTelTvBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(elan.getDownUrl()) && !TextUtils.isEmpty(elan.getTel())) {
                            if (!TextUtils.isEmpty(elan.getTel())) {
                                Uri uri = Uri.parse("tel:" + elan.getTel());
                                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                                context.startActivity(intent);
                            }
                        } else if (!TextUtils.isEmpty(elan.getDownUrl())) {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse(elan.getDownUrl());
                            intent.setData(content_url);
                            context.startActivity(intent);
                        } else if (!TextUtils.isEmpty(elan.getTel())) {
                            Uri uri = Uri.parse("tel:" + elan.getTel());
                            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                            context.startActivity(intent);
                        }
                    }
                });
            }
        }
    }

    /**
     * Creates the ShineButton only once per holder, but resets its colors, heart shape and 30x27
     * dp size on every bind, with random colors turned on.
     */
    private void shineLikeBtn() {
        if (likeButton == null) {
            likeButton = new ShineButton(context);
        }
        likeButton.setBtnColor(Color.WHITE);
        likeButton.setBtnFillColor(Color.parseColor("#ff442b"));
        likeButton.setShapeResource(R.raw.heart);
        likeButton.setAllowRandomColor(true);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dp2px(30), DensityUtil.dp2px(30 - 3));
        likeButton.setLayoutParams(layoutParams);
        if (likeButtonBox != null) {
            try {
                likeButtonBox.addView(likeButton);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A like tap first sends the collection toggle through getCollectionInfo, then sends the
     * video_hand GET. The two requests are independent, and their replies may arrive in either
     * order.
     */
    private void getLikeVideoInfo(final RelatedListBean data) {
        getCollectionInfo(data);
        VolleyUtil.getInstance().getRequest(ApiConfig.NUR_SERVER, "&a=video_hand&id=" + data.getId() + "&access_token=" + userToken, new HttpCallback() {
            @Override
            public void onSuccess(String json) {
                JSONObject jsonObj = VolleyUtil.getInstance().getJson(json);
                try {
                    String state = jsonObj.getString("state");
                    VideoLikeBean videoLikeBean = VolleyUtil.getInstance().getModel(VideoLikeBean.class, json);
                    switch (state) {
                        case "normal":
                            // A reply status of "0" means not liked: the button unchecks, the like
                            // gesture is re-armed and the count drops by one. Any other status
                            // checks the button and adds one. For example, hand "12" with status
                            // "1" gives 13, which is shown and stored in the bean as "13" so a
                            // rebind shows it.
                            if (videoLikeBean.getStatus().equals("0")) {
                                likeButton.setChecked(false);
                                isLike = true;
                                handSize = handSize - 1;
                                data.setLike_status("0");
                            } else {
                                likeButton.setChecked(true);
                                handSize = handSize + 1;
                                data.setLike_status("1");
                            }
                            hand_count.setText(String.valueOf(handSize));
                            data.setHand(String.valueOf(handSize));
                            break;
                        case "login":
                            new NurDialog().selectLogin(context);
                            NurSaveData.clearUserInfo(context);
                            break;
                        case "error":
                            ToastUtils.showToast(context, videoLikeBean.getTitle());
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String result) {
                LogUtils.e("--------" + result);
            }
        });
    }

    private void getCollectionInfo(final RelatedListBean data) {
        // The flag flips only on a "normal" reply, so a failed request leaves it as it was and the
        // next tap retries the same action.
        String collectionType = collectionVideoParam.equals("1") ? "collection_video_dell" : "collection_video_add";
        VolleyUtil.getInstance().getRequest(ApiConfig.NUR_SERVER, "&a=" + collectionType + "&access_token=" + userToken + "&id=" + data.getId(), new HttpCallback() {
            @Override
            public void onSuccess(String json) {
                CommentDialogBean reply = VolleyUtil.getInstance().getModel(CommentDialogBean.class, json);
                if (reply.getState().equals("normal")) {
                    if (collectionVideoParam.equals("1")) {
                        collectionVideoParam = "0";
                    } else {
                        collectionVideoParam = "1";
                    }
                    // The row's bean keeps it too, which the next bind reads.
                    data.setCollection_status(collectionVideoParam);
                } else if (reply.getState().equals("login")) {
                    NurSaveData.clearUserInfo(context);
                }
            }

            @Override
            public void onError(String result) {
                LogUtils.e("-----------" + result);
            }
        });
    }

    /**
     * Opening the input needs a token and a bound phone. Without a phone, a toast is shown and
     * MobileNumberActivity is started instead.
     */
    private void selectComment(final RelatedListBean data) {
        userToken = NurSaveData.getUserInfo(context, "token");
        if (userToken == null) {
            new NurDialog().selectLogin(context);
        } else if (!NurSaveData.getUserPhoneInfo(context, ApiConfig.BIND_PHONE)) {
            ToastUtils.showToast(context, "سىز تېخى تېلېفونغا باغلىماپسىز");
            context.startActivity(new Intent(context, MobileNumberActivity.class));
        } else {
            final Dialog dialog = new Dialog(context, R.style.no_border_dialog);
            hideKeyboardDialog = NurApplication.getInstance().hideKeyboardDialog(context);
            // Any cancel, including the one made by a valid submit, resets the counter. It also
            // shows hideKeyboardDialog for 200 ms before cancelling it.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    contSize = 1000;
                    hideKeyboardDialog.show();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideKeyboardDialog.cancel();
                        }
                    }, 200);
                }
            });
            View rootView = LayoutInflater.from(context).inflate(R.layout.comment_text_dialog, null);
            final TextView contentCountTv = rootView.findViewById(R.id.editConTv);
            final EditText commentEdit = rootView.findViewById(R.id.commentEdit);
            commentEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // onTextChanged sees the text after the change. Typing "a" into an empty field
                    // gives start 0 against length 1, so the count drops to 999. Deleting it gives
                    // start 0 against length 0, so the count returns to 1000. A trailing space is
                    // trimmed away, so typing it after "ab" (start 2, trimmed length 2) raises the
                    // count. A multi-character paste moves the count by one only.
                    if (start == commentEdit.getText().toString().trim().length()) {
                        //自增长
                        contSize = contSize + 1;
                    } else {
                        //自减
                        contSize = contSize - 1;
                    }
                    contentCountTv.setText(String.valueOf(contSize));
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            //调取键盘显示
            new MoreUtils().showKeyboard(dialog.getContext(), commentEdit);
            /*
             * 发表
             * */
            rootView.findViewById(R.id.commentSubmitTv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String comment = commentEdit.getText().toString();
                    // Text shorter than three characters, spaces included, is rejected with a
                    // toast, and the dialog stays open.
                    if (comment.isEmpty() || comment.length() < 3) {
                        ToastUtils.showToast(context, context.getString(R.string.commentContentToast));
                    } else {
                        // Cancelling hides the input and fires the cancel listener. The same
                        // dialog object is kept, so it can be shown again with its text if the
                        // post fails.
                        dialog.cancel();
                        loadingDialog.show();
                        Map<String, String> params = new HashMap<>();
                        params.put("id", data.getId());
                        params.put("content", comment);
                        String requestUrl = ApiConfig.NUR_SERVER + "&a=video_comment_post&access_token=" + userToken;
                        VolleyUtil.getInstance().post(requestUrl, params, new HttpCallback() {
                            @Override
                            public void onSuccess(String json) {
                                JSONObject jsonObj = VolleyUtil.getInstance().getJson(json);
                                try {
                                    String state = jsonObj.getString("state");
                                    CommentDialogBean commentDialogBean = VolleyUtil.getInstance().getModel(CommentDialogBean.class, json);
                                    switch (state) {
                                        case "normal":
                                            ToastUtils.showToast(context, commentDialogBean.getTitle());
                                            break;
                                        case "login":
                                            new NurDialog().selectLogin(context);
                                            NurSaveData.clearUserInfo(context);
                                            break;
                                        case "error":
                                            ToastUtils.showToast(context, commentDialogBean.getTitle());
                                            break;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // The loading dialog is closed after every success reply,
                                // including one whose state is missing or unknown.
                                loadingDialog.cancel();
                            }

                            // The post failed: say so, and give the input back with the text in it.
                            @Override
                            public void onError(String result) {
                                loadingDialog.cancel();
                                LogUtils.e("--------" + result);
                                ToastUtils.showToast(context, context.getString(R.string.noNet));
                                dialog.show();
                            }
                        });
                    }
                }
            });
            dialog.setContentView(rootView);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            // NurDialog.dialogAnim receives the dialog after show(), with the selectVideoDialog
            // style and bottom gravity.
            new NurDialog().dialogAnim(dialog, R.style.selectVideoDialog, Gravity.BOTTOM);
        }
    }

    /**
     * Each call builds a new dialog and adapter, but resets and reuses the holder's commentList
     * and paging fields. Two sheets open at once would therefore share one list and one page
     * counter. commentRefreshLayout is replaced with the newest sheet's layout.
     */
    private void showCommentList(final RelatedListBean data) {
        commentList.clear();
        commentParam = "";
        commentPageIndex = 1;
        final Dialog dialog = new Dialog(context, R.style.no_border_dialog);
        final CommentAdapter commentAdapter = new CommentAdapter(commentList);
        View rootView = LayoutInflater.from(context).inflate(R.layout.write_commet_dialog, null);
        final View defaultCommentView = rootView.findViewById(R.id.defaultCommentTv);
        RecyclerView commentRecycler = rootView.findViewById(R.id.write_commentRecycler);
        commentRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        commentRecycler.setAdapter(commentAdapter);
        rootView.findViewById(R.id.cancelDialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        commentRefreshLayout = rootView.findViewById(R.id.commentDialog_refreshLayout);
        commentRefreshLayout.setEnableRefresh(false);
        commentRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Load-more moves to the next page and sets the paging text. For example, the
                // first load-more asks for page 2 with "limit=10&page=2".
                commentPageIndex = commentPageIndex + 1;
                commentParam = "limit=10&page=" + commentPageIndex;
                getCommentInfo(data, commentAdapter, defaultCommentView);
            }
        });
        // The write button closes the list and opens the input dialog through selectComment, which
        // runs the login and phone checks.
        rootView.findViewById(R.id.write_commentTextBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                selectComment(data);
            }
        });
        // The first page is requested before the dialog is shown, with no paging text.
        getCommentInfo(data, commentAdapter, defaultCommentView);
        dialog.setContentView(rootView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        new NurDialog().dialogAnim(dialog, R.style.selectVideoDialog, Gravity.BOTTOM);
    }

    private void getCommentInfo(final RelatedListBean data, final CommentAdapter commentAdapter, final View defaultCommentView) {
        VolleyUtil.getInstance().getRequest(ApiConfig.NUR_SERVER, "&a=video_comment_list&id=" + data.getId() + "&access_token=" + userToken + commentParam, new HttpCallback() {
            @Override
            public void onSuccess(String json) {
                CommentBean model = VolleyUtil.getInstance().getModel(CommentBean.class, json);
                // Only a "normal" reply changes the list. Any other state leaves the rows and the
                // empty view untouched.
                if (model.getState().equals("normal")) {
                    // An empty list gets a full refresh; otherwise the appended rows are announced
                    // as inserted after the old end.
                    if (commentList.size() > 0) {
                        commentList.addAll(model.getComment_list());
                        // For example, with 10 rows held and a page of 10 returned, the list grows
                        // to 20 rows, announced as 10 inserted from position 10.
                        commentAdapter.notifyItemRangeInserted(commentList.size() - model.getComment_list().size(), model.getComment_list().size());
                    } else {
                        commentList.addAll(model.getComment_list());
                        commentAdapter.notifyDataSetChanged();
                    }
                    if (commentList.size() > 0) {
                        defaultCommentView.setVisibility(View.GONE);
                    } else {
                        defaultCommentView.setVisibility(View.VISIBLE);
                    }
                }
                // finishLoadMore is called only when commentParam is non-empty. That is only after the
                // load-more callback has set it, because showCommentList clears it before the first
                // load.
                if (!commentParam.isEmpty()) {
                    commentRefreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onError(String result) {
                // A failed request shows the empty view even when rows from earlier pages are
                // still listed.
                defaultCommentView.setVisibility(View.VISIBLE);
                LogUtils.e("-------" + result);
                if (!commentParam.isEmpty()) {
                    commentRefreshLayout.finishLoadMore();
                }
            }
        });
    }

}
