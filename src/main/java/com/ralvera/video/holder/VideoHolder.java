/*
 * Binds one row of a video feed list: cover image, uploader avatar and name, title, like and
 * comment counts, an inline player and an advert overlay. bindHolder fills the views from a
 * SmallListBean and wires the listeners, while onClick sends comment, like, share and profile taps
 * to their screens or server requests once a network check passes. Tapping the cover or the player
 * thumbnail asks the server for the video URL and starts inline playback, first stopping any
 * advert shown on the visible rows. When playback completes, an advert list is fetched and one
 * advert plays over the row, chosen by an index kept in SharedPreferences. Progress ticks can
 * pause the video and open a share prompt once a per-video time is reached.
 */
package com.ralvera.video.holder;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import cn.jzvd.JZVideoPlayer;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.bumptech.glide.Glide;
import com.danikula.videocache.HttpProxyCacheServer;
import com.ralvera.video.R;
import com.ralvera.video.activity.CommentActivity;
import com.ralvera.video.activity.HorizontalVideoActivity;
import com.ralvera.video.activity.MvVideoActivity;
import com.ralvera.video.activity.WelcomeWebActivity;
import com.ralvera.video.application.NurApplication;
import com.ralvera.video.bean.CommentDialogBean;
import com.ralvera.video.bean.SmallListBean;
import com.ralvera.video.bean.VideoLikeBean;
import com.ralvera.video.bean.VideoPlayerBean;
import com.ralvera.video.config.ApiConfig;
import com.ralvera.video.holder.base.BaseHolder;
import com.ralvera.video.interfaces.ComplateListener;
import com.ralvera.video.interfaces.OnItemClickListener;
import com.ralvera.video.network.VolleyUtil;
import com.ralvera.video.network.callBack.HttpCallback;
import com.ralvera.video.utils.AdvertTimerUtils;
import com.ralvera.video.utils.LogUtils;
import com.ralvera.video.utils.MoreUtils;
import com.ralvera.video.utils.NurSaveData;
import com.ralvera.video.utils.SPVideoVIndexUtils;
import com.ralvera.video.utils.ToastUtils;
import com.ralvera.video.widget.NurDialog;
import com.ralvera.video.widget.ShareManager;
import com.ralvera.video.widget.videoPlayer.MyJZVideoPlayerNew;
import com.wx.goodview.GoodView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each row's listeners capture both this holder's fields and the bean passed to bindHolder, so the
 * fields always describe the most recently bound item.
 */
public class VideoHolder extends BaseHolder<SmallListBean> implements View.OnClickListener {

    /**
     * Root view of the row, used as the scope for looking up the shared-element view when the
     * comment screen opens.
     */
    private View convertView;
    private Context context;
    /**
     * List that owns this row; advertVideoInfo walks its attached children to reset adverts on the
     * other visible rows.
     */
    private RecyclerView recyclerView;

    //view
    private CircleImageView userImage;
    private ImageView videoImage, videoLike_image;
    private TextView userNameTv, videoTitle, videoLikeTv, videoCommentSizeTv, advertTime, advertWebTv;

    private MyJZVideoPlayerNew videoPlayer;
    private VideoView advertVideoPlayer;
    private AdvertTimerUtils timerUtils;
    private RelativeLayout advertVideoBox, video_boxLayout, video_image_box, videoBox;
    private LinearLayout commentLayout, likeLayout, shareLayout, wichatLayout, advertVideoCancel;
    /**
     * Category id that decides whether a cover tap opens a separate screen ("777") or plays
     * inline.
     */
    private String catID;
    /**
     * Running like count parsed from the bean, raised or lowered after each like response and
     * written back to the bean as text.
     */
    private int likeHand;
    private HttpProxyCacheServer proxy;
    /**
     * Item last bound; onClick and the like and collection requests read it instead of a captured
     * parameter.
     */
    private SmallListBean listBean;
    private GoodView mGoodView;
    private NurDialog nurDialog;
    private String operatorName;
    private DisplayMetrics metrics;

    /**
     * Login token; onClick reads it again from storage before protected actions, so a login made
     * after binding is picked up.
     */
    private String userToken;
    private SharedPreferences advertSp;
    /**
     * Used both as the SharedPreferences file name and as the key of the stored advert index
     * inside it.
     */
    private final String advertIndexSp = "advert";
    /**
     * Position in the server's advert array of the advert to play next, read from and written back
     * to advertSp.
     */
    private int advertIndex;

    /**
     * Collection state of the bound item, "1" when collected; getCollectionInfo uses it to choose
     * add or remove and flips it on success.
     */
    private String collectionVideoParam = "";
    //程序最开始是true 之后是false
    private Boolean isStopShare = true;

    /**
     * initView runs before the view lookups because it only builds helpers and reads device and
     * stored data, none of which needs the row's views.
     */
    public VideoHolder(View itemView, RecyclerView recyclerView, String catID) {
        super(itemView);
        nurDialog = new NurDialog();

        context = itemView.getContext();
        convertView = itemView;

        this.recyclerView = recyclerView;
        this.catID = catID;
        initView();
        userImage = itemView.findViewById(R.id.video_userImage);
        videoImage = itemView.findViewById(R.id.video_image);
        userNameTv = itemView.findViewById(R.id.video_userTv);
        videoTitle = itemView.findViewById(R.id.video_title);
        videoLikeTv = itemView.findViewById(R.id.video_likeTv);
        videoCommentSizeTv = itemView.findViewById(R.id.videoCommentSizeTv);

        videoPlayer = itemView.findViewById(R.id.video_videoPlayer);
        advertVideoPlayer = itemView.findViewById(R.id.advert_videoPlayer);
        advertVideoBox = itemView.findViewById(R.id.advert_videoBox);

        commentLayout = itemView.findViewById(R.id.video_commentLayout);
        likeLayout = itemView.findViewById(R.id.video_likeLayout);
        shareLayout = itemView.findViewById(R.id.video_shareLayout);
        wichatLayout = itemView.findViewById(R.id.video_wichatLayout);
        video_boxLayout = itemView.findViewById(R.id.video_boxLayout);
        video_image_box = itemView.findViewById(R.id.video_image_box);
        videoLike_image = itemView.findViewById(R.id.video_like_image);
        videoBox = itemView.findViewById(R.id.videoBox);

        advertTime = itemView.findViewById(R.id.advertTime);
        advertWebTv = itemView.findViewById(R.id.advertWebTv);
        advertVideoCancel = itemView.findViewById(R.id.advertVideoCancel);
    }

    /**
     * Gathers per-holder helpers: screen metrics for sizing, the operator name sent with advert
     * requests, the shared video cache proxy and the stored token.
     */
    private void initView() {
        mGoodView = new GoodView(context);
        //获取屏幕宽高
        MoreUtils moreUtils = new MoreUtils();
        metrics = moreUtils.metrics(context);
        operatorName = moreUtils.getOperatorName(context);
        VolleyUtil.getInstance().init(context);
        proxy = NurApplication.getInstance().getProxy(context);
        userToken = NurSaveData.getUserInfo(context, "token");

        advertSp = context.getSharedPreferences(advertIndexSp, Context.MODE_PRIVATE);
        //重置广告索引
        advertSp.edit().putInt(advertIndexSp, 0).apply();
    }

    @Override
    public void bindHolder(final SmallListBean bean) {
        // Keeps the player area at 16:9 of the screen width; with a width of 1080 the integer math
        // gives 1080 * 9 / 16 = 607 pixels.
        int videoHeight = metrics.widthPixels * 9 / 16;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, videoHeight);
        videoBox.setLayoutParams(params);
        // Integer.valueOf throws on a non-numeric hand count, so the server must send digits here.
        likeHand = Integer.valueOf(bean.getHand());
        listBean = bean;
        // Only the first thumbnail is used, for the cover image, the player thumbnail and later
        // the share image; an empty thumb list would throw here.
        Glide.with(context).load(bean.getThumb().get(0)).placeholder(R.mipmap.ic_plaxeholder).into(videoImage);
        Glide.with(context).load(bean.getThumb().get(0)).into(videoPlayer.thumbImageView);
        Glide.with(context).load(bean.getInfo().getFace()).into(userImage);
        userNameTv.setText(bean.getInfo().getName());
        videoTitle.setText(bean.getTitle());
        videoLikeTv.setText(bean.getHand());
        videoCommentSizeTv.setText(bean.getBahanum());
        videoPlayerInfo(bean);

        commentLayout.setOnClickListener(this);
        likeLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        wichatLayout.setOnClickListener(this);
        userImage.setOnClickListener(this);
        // Listeners are set again on every bind; because they read listBean, they act on whichever
        // item the recycled holder now shows.
        videoPlayer.reSetRetryLayout();
        // Like status "0" means not liked; any other value shows the filled hand icon.
        if (bean.getLike_status().equals("0")) {
            videoLike_image.setImageResource(R.mipmap.ic_hand);
        } else {
            videoLike_image.setImageResource(R.mipmap.ic_hand_in);
        }

        collectionVideoParam = bean.getCollection_status();

        // When the main video finishes, an advert is requested and, if one qualifies, played over
        // this row.
        videoPlayer.setComplateListener(new ComplateListener() {
            @Override
            public void onComplate() {
                //显示广告
                getAdvertInfo();
            }
        });

        // timerUtils is assigned only in getAdvertInfo, so this handler expects an advert to have
        // started on this holder; onFinish is called directly after cancel to run the timer's end
        // handling immediately.
        advertVideoCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timerUtils.cancel();
                timerUtils.onFinish();
                advertVideoPlayer.stopPlayback();
            }
        });

        // Receives the playback position on each progress update and publishes it in
        // ApiConfig.VIDEO_TIME for other screens.
        videoPlayer.setProgress(new OnItemClickListener() {
            @Override
            public void onItemClick(int myPosition) {
                ApiConfig.VIDEO_TIME = myPosition;
                // A share time of 0 or less turns the prompt off; for example with a share time of
                // 30 the prompt is checked from position 30 onward.
                Integer shareVideoTime = Integer.valueOf(bean.getShare_time());
                if (shareVideoTime > 0 && myPosition >= shareVideoTime) {
                    if (isStopShare) {
                        // Stored video indexes mark videos whose share prompt should not appear
                        // again; a match clears isStopShare so later ticks skip this lookup.
                        List<String> vIndexes = SPVideoVIndexUtils.getVIndexes(context);
                        if (vIndexes.size() > 0) {
                            //这个盖子没有出现过
                            boolean vindex = true;
                            // The loop scans every entry; any match is enough to suppress the
                            // prompt.
                            for (int a = 0; a < vIndexes.size(); a++) {
                                if (vIndexes.get(a).equals(bean.getVindex())) {
                                    isStopShare = false;
                                    vindex = false;
                                }
                            }
                            if (vindex) {
                                //第一次点击分享的时候需要记录v_index值
                                ApiConfig.VIDEO_V_INDEX_ID = bean.getVindex();
                                // Playback stops first so progress ticks end and the prompt is not
                                // raised again while the dialog is open.
                                videoPlayer.stop();
                                nurDialog.shareVideo(context, bean.getTitle(), bean.getThumb().get(0), bean.getShare_url());
                            }
                        } else {
                            //第一次点击分享的时候需要记录v_index值
                            ApiConfig.VIDEO_V_INDEX_ID = bean.getVindex();
                            videoPlayer.stop();
                            nurDialog.shareVideo(context, bean.getTitle(), bean.getThumb().get(0), bean.getShare_url());
                        }
                    }

                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The connectivity check covers every clickable view handled below, so no screen opens and
        // no request is sent while offline.
        if (!hasActiveNetwork()) {
            ToastUtils.showToast(context, context.getString(R.string.noNet));
            return;
        }
        switch (v.getId()) {
            case R.id.video_commentLayout:
                Intent intent_comment = new Intent(context, CommentActivity.class);
                intent_comment.putExtra("id", listBean.getId());
                intent_comment.putExtra("image", listBean.getThumb().get(0));
                // The cast requires the holder's context to be an Activity; the cover view is
                // shared with the comment screen under the transition name "player".
                ActivityOptions options_comment = ActivityOptions.makeSceneTransitionAnimation((Activity) context, Pair.create(convertView.findViewById(R.id.video_image), "player"));
                context.startActivity(intent_comment, options_comment.toBundle());
                break;
            case R.id.video_likeLayout:
                // A null token means the user is not logged in, and a login dialog is shown
                // instead of sending the like.
                userToken = NurSaveData.getUserInfo(context, "token");
                if (userToken == null) {
                    new NurDialog().selectLogin(context);
                    break;
                }
                getLikeVideoInfo();
                break;
            case R.id.video_shareLayout:
                // The thumbnail bitmap is loaded asynchronously and sharing starts only once it
                // arrives; Moments sharing gets an empty description, while WeChat sharing passes
                // the title as both title and description.
                ImageLoader.getInstance().loadImage(listBean.getThumb().get(0), new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        ShareManager.toCircle(listBean.getTitle(), "", listBean.getShare_url(), loadedImage);
                    }
                });
                break;
            case R.id.video_wichatLayout:
                ImageLoader.getInstance().loadImage(listBean.getThumb().get(0), new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        ShareManager.toWechat(listBean.getTitle(), listBean.getTitle(), listBean.getShare_url(), loadedImage);
                    }
                });
                break;
            case R.id.video_userImage:
                userToken = NurSaveData.getUserInfo(context, "token");
                if (userToken == null) {
                    new NurDialog().selectLogin(context);
                    break;
                }
                // Opens the uploader's page with their user id and the fixed marker "video" in the
                // image extra.
                Intent intent = new Intent(context, HorizontalVideoActivity.class);
                intent.putExtra("id", listBean.getInfo().getUserid());
                intent.putExtra("image", "video");
                context.startActivity(intent);
                break;
        }
    }

    /**
     * 视频点赞
     */
    private void getLikeVideoInfo() {
        // The response's status field gives the new like state: "0" means the like was removed,
        // anything else means it was added; the UI changes only when state is "normal".
        VolleyUtil.getInstance().getRequest(ApiConfig.NUR_SERVER, "&a=" + "video_hand" + "&id=" + listBean.getId() + "&access_token=" + userToken, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                VideoLikeBean videoLikeBean = VolleyUtil.getInstance().getModel(VideoLikeBean.class, t);
                if (videoLikeBean.getState().equals("normal")) {
                    if (videoLikeBean.getStatus().equals("0")) {
                        videoLike_image.setImageResource(R.mipmap.ic_hand);
                        listBean.setLike_status("0");
                        // Count and bean are both updated, so a rebind shows the new number; for
                        // example 12 becomes 13 after a like and drops back to 12 after an unlike.
                        likeHand = likeHand - 1;
                    } else {
                        videoLike_image.setImageResource(R.mipmap.ic_hand_in);
                        int color = context.getResources().getColor(R.color.selectTabTv);
                        // The floating "+1" animation is shown only when a like is added.
                        mGoodView.setText("+1", color, 12);
                        mGoodView.show(videoLike_image);
                        listBean.setLike_status("1");
                        likeHand = likeHand + 1;
                    }
                    videoLikeTv.setText(String.valueOf(likeHand));
                    listBean.setHand(String.valueOf(likeHand));
                }
            }

            @Override
            public void onError(String error) {
                LogUtils.e("--------" + error);
            }
        });
        //视频收藏
        getCollectionInfo(listBean);
    }

    /**
     * 视频收藏
     */
    private void getCollectionInfo(final SmallListBean bean) {
        // The action is chosen from the local state at request time: collected items are removed
        // and others are added.
        String param = collectionVideoParam.equals("1") ? "collection_video_dell" : "collection_video_add";
        VolleyUtil.getInstance().getRequest(ApiConfig.NUR_SERVER, "&a=" + param + "&access_token=" + userToken + "&id=" + bean.getId(), new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                CommentDialogBean commentDialogBean = VolleyUtil.getInstance().getModel(CommentDialogBean.class, t);
                if (commentDialogBean.getState().equals("normal")) {
                    // The state flips only after the server confirms; a failed or rejected call
                    // leaves it unchanged so the next tap repeats the same action.
                    if (collectionVideoParam.equals("1")) {
                        collectionVideoParam = "0";
                    } else {
                        collectionVideoParam = "1";
                    }
                    // The row's bean keeps it too, which the next bind reads.
                    bean.setCollection_status(collectionVideoParam);
                } else if (commentDialogBean.getState().equals("login")) {
                    // A "login" state means the token is no longer accepted, so stored user data
                    // is cleared and the next protected tap shows the login dialog.
                    NurSaveData.clearUserInfo(context);
                }
            }

            @Override
            public void onError(String error) {
                LogUtils.e("-----------" + error);
            }
        });
    }

    /**
     * 点击视频 跳转到播放页面
     */
    private void videoPlayerInfo(final SmallListBean bean) {
        // The cover tap either opens the dedicated screen for category "777" or plays inline after
        // fetching the video URL.
        videoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (catID.equals("777")) {
                    Intent intent = new Intent(context, MvVideoActivity.class);
                    intent.putExtra("id", bean.getId());
                    intent.putExtra("image", bean.getThumb().get(0));
                    context.startActivity(intent);
                } else {
                    // Adverts on the visible rows are stopped and their covers restored before
                    // this row starts playing.
                    advertVideoInfo();
                    VolleyUtil.getInstance().getRequest(ApiConfig.NUR_SERVER, "&a=video_related_list&id=" + bean.getId(), new HttpCallback() {
                        @Override
                        public void onSuccess(String t) {
                            // The adapter display type is set only on this path; the thumbnail tap
                            // below does not set it.
                            JZVideoPlayer.setVideoImageDisplayType(JZVideoPlayer.VIDEO_IMAGE_DISPLAY_TYPE_ADAPTER);
                            VideoPlayerBean videoPlayerInfo = VolleyUtil.getInstance().getModel(VideoPlayerBean.class, t);
                            // The playable URL comes from the related-list response, not from the
                            // list bean, so playback always needs this extra request.
                            videoPlayer.setUp(videoPlayerInfo.getVideoinfo().getVideo_url()
                                    , JZVideoPlayer.SCREEN_WINDOW_LIST, bean.getTitle());
                            //自动播放视频
                            videoPlayer.startVideo();

                            // The cover box is hidden so the player underneath shows;
                            // advertVideoInfo makes it visible again with full opacity.
                            video_image_box.animate().alpha(0f).setDuration(200).start();
                            video_image_box.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onError(String error) {
                            LogUtils.e("------VideoAdapter----" + error);
                        }
                    });
                }
            }
        });

        // A tap on the player's own thumbnail always plays inline, without the category "777"
        // check used by the cover tap.
        videoPlayer.thumbImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                advertVideoInfo();
                VolleyUtil.getInstance().getRequest(ApiConfig.NUR_SERVER, "&a=video_related_list&id=" + bean.getId(), new HttpCallback() {
                    @Override
                    public void onSuccess(String t) {
                        VideoPlayerBean videoPlayerInfo = VolleyUtil.getInstance().getModel(VideoPlayerBean.class, t);
                        videoPlayer.setUp(videoPlayerInfo.getVideoinfo().getVideo_url()
                                , JZVideoPlayer.SCREEN_WINDOW_LIST, bean.getTitle());
                        //自动播放视频
                        videoPlayer.startVideo();

                        video_image_box.animate().alpha(0f).setDuration(200).start();
                        video_image_box.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onError(String error) {
                        LogUtils.e("------VideoAdapter----" + error);
                    }
                });
            }
        });
    }


    /**
     * 点击视频 跳转到播放页面执行
     */
    private void advertVideoInfo() {
        // Only the first five attached children of the list are visited; getChildAt counts views
        // on screen, not adapter positions.
        for (int a = 0; a < 5; a++) {
            try {
                // The null checks skip missing children, while an exception from a child without
                // the advert views stops the loop at that child.
                if (recyclerView != null && recyclerView.getChildAt(a) != null) {
                    View childAt = recyclerView.getChildAt(a);
                    RelativeLayout advertBox = childAt.findViewById(R.id.advert_videoBox);
                    VideoView advertPlayer = childAt.findViewById(R.id.advert_videoPlayer);
                    advertBox.setVisibility(View.GONE);
                    advertPlayer.stopPlayback();

                    final RelativeLayout video_image_box = childAt.findViewById(R.id.video_image_box);
                    video_image_box.setVisibility(View.VISIBLE);
                    // Restores full opacity after the fade to zero applied when playback started.
                    video_image_box.animate().alpha(1f);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                break;
            }
        }
    }

    /**
     * 获取广告信息
     */
    private void getAdvertInfo() {
        // Device data sent with the request: OS, the operator name and the screen size as
        // width_height, for example "1080_1920".
        VolleyUtil.getInstance().getRequest("http://ads.example/?m=version5&a=ekran_mob_ads&", "os=android&imsi=" + operatorName + "&screen=" + metrics.widthPixels + "_" + metrics.heightPixels, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    JSONArray video_player_ads = jsonObject.getJSONArray("video_player_ads");
                    if (video_player_ads.length() > 0) {
                        // If the stored index is past the end of a shorter advert list,
                        // getJSONObject throws and the outer catch drops this advert.
                        advertIndex = advertSp.getInt(advertIndexSp, 0);
                        final JSONObject advertJson = video_player_ads.getJSONObject(advertIndex);
                        Integer time = Integer.valueOf(advertJson.getString("duration"));
                        // Only adverts longer than 30 seconds are played; shorter ones are skipped
                        // without moving the stored index.
                        if (time > 30){
                            // The advert URL goes through the cache proxy so the player reads the
                            // stream through the local cache server.
                            String advertVideoUrl = proxy.getProxyUrl(advertJson.getString("play_url"));
                            advertVideoPlayer.setVideoPath(advertVideoUrl);
                            // The timer is given the advert's duration and is handed the advert
                            // box and time label.
                            timerUtils = new AdvertTimerUtils(advertVideoBox, advertTime, Integer.valueOf(advertJson.getString("duration")));
                            timerUtils.start();
                            advertVideoPlayer.start();
                            advertVideoBox.setVisibility(View.VISIBLE);
                            // The index wraps around; with three adverts an index of 0 or 1 moves
                            // up by one, while index 2 goes back to 0.
                            if ((video_player_ads.length() - 1) > advertIndex) {
                                advertIndex = advertIndex + 1;
                                advertSp.edit().putInt(advertIndexSp, advertIndex).apply();
                            } else {
                                advertSp.edit().putInt(advertIndexSp, 0).apply();
                            }
                            // The link label opens a web screen with the advert's url, tel, pic
                            // and title; any missing field throws JSONException before the screen
                            // opens, and the advert keeps playing.
                            advertWebTv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(context, WelcomeWebActivity.class);
                                    try {
                                        intent.putExtra("url", advertJson.getString("url"));
                                        intent.putExtra("tel", advertJson.getString("tel"));
                                        intent.putExtra("imageUrl", advertJson.getString("pic"));
                                        intent.putExtra("title", advertJson.getString("title"));
                                        context.startActivity(intent);
                                        // After the web screen opens, the timer is cancelled,
                                        // playback stops and the timer's end handling runs.
                                        timerUtils.cancel();
                                        advertVideoPlayer.stopPlayback();
                                        timerUtils.onFinish();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                LogUtils.e("---------------" + error);
            }
        });
    }

    /**
     * 判断是否有网络
     */
    private Boolean hasActiveNetwork() {
        // Only whether an active network exists is checked; the method returns true whenever
        // getActiveNetworkInfo gives a non-null value.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return (networkInfo != null);
    }
}
