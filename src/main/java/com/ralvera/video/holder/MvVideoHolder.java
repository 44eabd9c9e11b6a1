/*
 * Binds one video row of a RecyclerView: the thumbnail, author, title, like and comment counts,
 * and a list-mode player that starts only after a tap on the thumbnail has fetched the row's video
 * URL. Taps on the row open the comments or the author's page, share the thumbnail, or toggle like
 * and collection through server requests. A "normal" answer to those requests updates both the
 * views and the row's bean. Autoplay passes between holders through a shared preference flag: a
 * finished player sets the flag and scrolls the list to the next position, and the next autoplay
 * check in any holder clears the flag and clicks the thumbnail of the child after the one playing.
 * A scroll listener, added once per holder, finishes scrolls that first had to bring a far item
 * into view.
 */
package com.ralvera.video.holder;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.bumptech.glide.Glide;
import com.danikula.videocache.HttpProxyCacheServer;
import com.ralvera.video.R;
import com.ralvera.video.activity.CommentActivity;
import com.ralvera.video.activity.HorizontalVideoActivity;
import com.ralvera.video.application.NurApplication;
import com.ralvera.video.bean.CommentDialogBean;
import com.ralvera.video.bean.RelatedListBean;
import com.ralvera.video.bean.VideoLikeBean;
import com.ralvera.video.bean.VideoPlayerBean;
import com.ralvera.video.config.ApiConfig;
import com.ralvera.video.holder.base.BaseHolder;
import com.ralvera.video.interfaces.ComplateListener;
import com.ralvera.video.interfaces.OnItemClickListener;
import com.ralvera.video.network.VolleyUtil;
import com.ralvera.video.network.callBack.HttpCallback;
import com.ralvera.video.utils.LogUtils;
import com.ralvera.video.utils.MoreUtils;
import com.ralvera.video.utils.NurSaveData;
import com.ralvera.video.utils.ToastUtils;
import com.ralvera.video.widget.NurDialog;
import com.ralvera.video.widget.ShareManager;
import com.ralvera.video.widget.videoPlayer.MyJZVideoPlayerNew;
import com.wx.goodview.GoodView;

import de.hdodenhof.circleimageview.CircleImageView;

public class MvVideoHolder extends BaseHolder<RelatedListBean> implements View.OnClickListener {
    /**
     * Like count parsed from the bean at bind and moved by one on each "normal" like answer, then
     * written back to the bean as a string.
     */
    private int likeHand;
    private CircleImageView userImage;
    private TextView userNameTv;
    private TextView videoTitle, videoLikeTv, videoCommentSizeTv;
    private final Context context;
    private final View convertView;
    private RelatedListBean listBean;
    private LinearLayout commentLayout, likeLayout, video_shareLayout, video_wichatLayout;
    private ImageView videoImage, videoLike_image;
    private RelativeLayout video_image_box;
    private MyJZVideoPlayerNew videoPlayer;
    private DisplayMetrics metrics;
    private String operatorName;
    private HttpProxyCacheServer proxy;
    private RelativeLayout videoBox;
    private String userToken;
    private GoodView mGoodView;
    private RecyclerView recyclerView;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Set when moveToPosition scrolls toward an item below the visible range; the scroll listener
     * clears it on the next onScrolled and aligns the item at moveIndex to the top.
     */
    private boolean move = false;
    private int moveIndex = 0;
    /**
     * Cached collection status, where "1" means collected; it picks add or delete in
     * getCollectionInfo and flips on a "normal" answer.
     */
    private String collectionVideoParam = "";


    /**
     * Keeps the RecyclerView so the holder can read its layout manager, scroll it and inspect its
     * attached children for autoplay.
     */
    public MvVideoHolder(View convertView, RecyclerView recyclerView) {
        super(convertView);
        context = convertView.getContext();
        this.convertView = convertView;
        this.recyclerView = recyclerView;
        initView();
        userToken = NurSaveData.getUserInfo(context, "token");
        userImage = convertView.findViewById(R.id.video_userImage);
        videoImage = convertView.findViewById(R.id.video_image);
        userNameTv = convertView.findViewById(R.id.video_userTv);
        videoTitle = convertView.findViewById(R.id.video_title);
        videoLikeTv = convertView.findViewById(R.id.video_likeTv);
        videoCommentSizeTv = convertView.findViewById(R.id.videoCommentSizeTv);
        videoPlayer = convertView.findViewById(R.id.mv_videoPlayer);
        commentLayout = convertView.findViewById(R.id.video_commentLayout);
        likeLayout = convertView.findViewById(R.id.video_likeLayout);
        video_shareLayout = convertView.findViewById(R.id.video_shareLayout);
        video_wichatLayout = convertView.findViewById(R.id.video_wichatLayout);
        video_image_box = convertView.findViewById(R.id.video_image_box);
        videoLike_image = convertView.findViewById(R.id.video_like_image);
        videoBox = convertView.findViewById(R.id.mvVideoBox);


    }


    /**
     * Per-holder setup: the like "+1" animation view, the screen metrics used for the player
     * height, and the request helper set up with this context.
     */
    private void initView() {
        mGoodView = new GoodView(context);
        MoreUtils moreUtils = new MoreUtils();
        metrics = moreUtils.metrics(context);
        operatorName = moreUtils.getOperatorName(context);
        VolleyUtil.getInstance().init(context);
        proxy = NurApplication.getInstance().getProxy(context);
        userToken = NurSaveData.getUserInfo(context, "token");
    }

    @Override
    public void bindHolder(final RelatedListBean bean) {
        // The player box is 16:9 of the screen width in integer pixels; for a 1080-pixel-wide
        // screen, 1080 * 9 / 16 gives 607.
        int videoHeight = metrics.widthPixels * 9 / 16;
        videoBox.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, videoHeight));
        // getHand must hold a decimal integer, or Integer.valueOf throws NumberFormatException;
        // the thumb list needs at least one entry for get(0).
        likeHand = Integer.valueOf(bean.getHand());
        listBean = bean;
        Glide.with(context).load(bean.getThumb().get(0)).placeholder(R.mipmap.ic_plaxeholder).into(videoImage);
        Glide.with(context).load(bean.getThumb().get(0)).into(videoPlayer.thumbImageView);
        Glide.with(context).load(bean.getInfo().getFace()).into(userImage);
        userNameTv.setText(bean.getInfo().getName());
        videoTitle.setText(bean.getTitle());
        videoLikeTv.setText(bean.getHand());
        videoCommentSizeTv.setText(bean.getBahanum());
        // Runs the autoplay check and installs the thumbnail tap that fetches and starts this
        // row's video.
        videoPlayerInfo(bean);
        commentLayout.setOnClickListener(this);
        likeLayout.setOnClickListener(this);
        video_shareLayout.setOnClickListener(this);
        video_wichatLayout.setOnClickListener(this);
        userImage.setOnClickListener(this);
        video_image_box.setOnClickListener(this);
        videoPlayer.reSetRetryLayout();
        // These are static flags on the player class, so the setting applies to every player, not
        // only this row.
        JZVideoPlayer.TOOL_BAR_EXIST = false;
        JZVideoPlayer.ACTION_BAR_EXIST = false;
        // Any like status other than "0" shows the like icon as selected.
        if (bean.getLike_status().equals("0")) {
            videoLike_image.setSelected(false);

        } else {
            videoLike_image.setSelected(true);

        }

        // Collection state is read from the row's bean; both flip only when the server answers "normal".
        collectionVideoParam = bean.getCollection_status();

        // The flag written here is the one autoVideoPlayer later clears; the target is the adapter
        // position right after this row, so row 4 finishing scrolls toward row 5.
        videoPlayer.setComplateListener(new ComplateListener() {
            @Override
            public void onComplate() {
                context.getSharedPreferences("isPlay", Context.MODE_PRIVATE).edit().putBoolean("isPlay", true).apply();
                moveIndex = getAdapterPosition() + 1;
                moveToPosition(getAdapterPosition() + 1);
            }
        });

        // Adds the scroll listener on the first bind only; moveToPosition relies on the layout
        // manager cached there.
        initRec();
        // Progress goes into a static field on ApiConfig, so whichever player reports last sets
        // the value for all rows.
        videoPlayer.setProgress(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                ApiConfig.VIDEO_TIME = position;
            }
        });


    }


    private void initRec() {
        try {
            // One scroll listener per holder: a holder bound again already has its own.
            if (mLinearLayoutManager != null) {
                return;
            }
            mLinearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Runs once after a far scroll: n is moveIndex counted from the first visible
                    // item, so moveIndex 7 with first visible 5 gives child 2, and the list is
                    // scrolled by that child's top to bring it to the top; an out-of-range n does
                    // nothing.
                    if (move) {
                        move = false;
                        int n = moveIndex - mLinearLayoutManager.findFirstVisibleItemPosition();
                        if (0 <= n && n < recyclerView.getChildCount()) {
                            int movePosition = recyclerView.getChildAt(n).getTop();
                            recyclerView.smoothScrollBy(0, movePosition);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Brings adapter position n to the top in one of three ways. If n is at or above the first
     * visible item, smoothScrollToPosition is enough. If n lies within the visible range, the list
     * scrolls by the child's top. If n lies past the last visible item, the list scrolls until n
     * appears and sets move so that onScrolled finishes the alignment. Exceptions are caught and
     * printed, including the one from a null layout manager before initRec has run.
     */
    private void moveToPosition(int n) {
        try {
            int firstItem = mLinearLayoutManager.findFirstVisibleItemPosition();
            int lastItem = mLinearLayoutManager.findLastVisibleItemPosition();
            if (n <= firstItem) {
                recyclerView.smoothScrollToPosition(n);
            } else if (n <= lastItem) {
                // The target child is already attached here, so the autoplay check runs at once
                // while the completion flag is still set; with first visible 3 and n 4, child 1 is
                // used.
                videoPlayerInfo(listBean);
                int top = recyclerView.getChildAt(n - firstItem).getTop();
                recyclerView.smoothScrollBy(0, top);
            } else {
                recyclerView.smoothScrollToPosition(n);
                move = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Every tap, including the one on the thumbnail box, is dropped with a toast when there is
        // no active network.
        if (!hasActiveNetwork()) {
            ToastUtils.showToast(context, context.getString(R.string.noNet));
            return;
        }
        switch (view.getId()) {
            case R.id.video_commentLayout:
                Intent commentIntent = new Intent(context, CommentActivity.class);
                commentIntent.putExtra("id", listBean.getId());
                commentIntent.putExtra("image", listBean.getThumb().get(0));
                // The cast requires the holder's context to be an Activity; the thumbnail view is
                // shared with the comment screen under the transition name "player".
                ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation((Activity) context,
                        Pair.create(convertView.findViewById(R.id.video_image),
                                "player"));
                context.startActivity(commentIntent, options.toBundle());
                break;
            case R.id.video_likeLayout:
                // The token is read again on each tap, so a login or logout since bind is seen; a
                // null token opens the login dialog instead.
                userToken = NurSaveData.getUserInfo(context, "token");
                if (userToken == null) {
                    new NurDialog().selectLogin(context);
                } else {
                    getLikeVideoInfo();
                }

                break;
            case R.id.video_shareLayout:
                // Sharing waits for the thumbnail bitmap: the share call runs only in
                // onLoadingComplete, once the image loader delivers it.
                ImageLoader.getInstance().loadImage(listBean.getThumb().get(0), new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        ShareManager.toCircle(listBean.getTitle(), "", listBean.getShare_url(), loadedImage);
                    }
                });
                break;
            // Same flow as the circle share, but the title is passed as both title and
            // description.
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
                } else {
                    Intent intent = new Intent(context, HorizontalVideoActivity.class);
                    intent.putExtra("id", listBean.getInfo().getUserid());
                    intent.putExtra("image", "video");
                    context.startActivity(intent);
                }
                break;
            // Starts no playback itself: it runs the autoplay check again and reinstalls the
            // thumbnail tap listener.
            case R.id.video_image_box:
                videoPlayerInfo(listBean);
                break;
        }
    }


    /**
     * Sends the like toggle and then sends the collection request straight away, without waiting
     * for the like answer, so each like tap also adds or removes the collection.
     */
    private void getLikeVideoInfo() {
        VolleyUtil.getInstance().getRequest(ApiConfig.NUR_SERVER, "&a=video_hand&id=" + listBean.getId() + "&access_token=" + userToken, new HttpCallback() {
            @Override
            public void onSuccess(String res) {
                VideoLikeBean model = VolleyUtil.getInstance().getModel(VideoLikeBean.class, res);
                // Only a "normal" state changes the UI and the row's bean, which the next bind
                // reads. Status "0" means now unliked. For example, hand "12" then a like shows 13.
                if (model.getState().equals("normal")) {
                    if (model.getStatus().equals("0")) {
                        videoLike_image.setSelected(false);
                        listBean.setLike_status("0");
                        likeHand = likeHand - 1;
                    } else {
                        videoLike_image.setSelected(true);
                        int color = context.getResources().getColor(R.color.selectTabTv);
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

        getCollectionInfo(listBean);


    }


    /**
     * Picks the endpoint from the cached status: "1" sends collection_video_dell, and any other
     * value sends collection_video_add.
     */
    private void getCollectionInfo(final RelatedListBean bean) {
        String params;
        if (collectionVideoParam.equals("1")) {
            params = "collection_video_dell";
        } else {
            params = "collection_video_add";
        }
        //收藏视频
        VolleyUtil.getInstance().getRequest(ApiConfig.NUR_SERVER, "&a=" + params + "&access_token=" + userToken + "&id=" + bean.getId(),
                new HttpCallback() {
                    @Override
                    public void onSuccess(String res) {
                        CommentDialogBean model = VolleyUtil.getInstance().getModel(CommentDialogBean.class, res);
                        // A "login" answer clears the saved user info and leaves the cached status
                        // unchanged.
                        if (model.getState().equals("normal")) {
                            if (collectionVideoParam.equals("1")) {
                                collectionVideoParam = "0";
                            } else {
                                collectionVideoParam = "1";
                            }
                            // The row's bean keeps it too, which the next bind reads.
                            bean.setCollection_status(collectionVideoParam);

                        } else if (model.getState().equals("login")) {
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
     * Plays nothing by itself: it runs the autoplay check, then sets the thumbnail's click to
     * fetch the row's video URL, set up the player in list mode and start it. autoVideoPlayer
     * triggers exactly this click with performClick.
     */
    private void videoPlayerInfo(final RelatedListBean bean) {
        autoVideoPlayer();
        videoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VolleyUtil.getInstance().getRequest(ApiConfig.NUR_SERVER, "&a=video_related_list&id=" + bean.getId(), new HttpCallback() {
                    @Override
                    public void onSuccess(String res) {
                        VideoPlayerBean model = VolleyUtil.getInstance().getModel(VideoPlayerBean.class, res);

                        videoPlayer.setUp(model.getVideoinfo().getVideo_url(), JZVideoPlayer.SCREEN_WINDOW_LIST, bean.getTitle());
                        videoPlayer.startVideo();
                        // Once playback has started, the cover box over the player is faded and
                        // hidden so the player shows.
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
     * The completion flag fires once: it is reset before any other check, so only the first holder
     * to run this after a completion acts on it.
     */
    private void autoVideoPlayer() {
        SharedPreferences preferences = context.getSharedPreferences("isPlay", Context.MODE_PRIVATE);
        boolean isAuto = preferences.getBoolean("isPlay", false);
        if (isAuto) {
            preferences.edit().putBoolean("isPlay", false).apply();
            if (recyclerView == null) {
                return;
            }
            // With no attached children, this row's own thumbnail is clicked, posted so the click
            // runs after the current frame.
            if (recyclerView.getChildCount() == 0) {
                videoImage.post(new Runnable() {
                    @Override
                    public void run() {
                        videoImage.performClick();
                    }
                });
                return;
            }

            int firstItem = -1;
            int lastItem = -1;
            // Each child's root must be a LinearLayout for the cast. firstItem ends as the index
            // of the last playing child found and lastItem as the last index, so with 3 children
            // and child 0 playing, child 1's thumbnail is clicked.
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                LinearLayout child = (LinearLayout) recyclerView.getChildAt(i);
                MyJZVideoPlayerNew mv_videoPlayer = child.findViewById(R.id.mv_videoPlayer);
                boolean isPlay = mv_videoPlayer.isCurrentPlay();
                if (isPlay) {
                    firstItem = i;
                }
                lastItem = i;
            }

            // With no playing child there is nothing to advance from.
            if (firstItem == -1) {
                return;
            } else if (firstItem == lastItem) {
                // the playing item is the last attached child, there is no next one to start
                return;
            }
            final ImageView nextVideoImage = ((LinearLayout) recyclerView.getChildAt(firstItem + 1)).findViewById(R.id.video_image);
            nextVideoImage.post(new Runnable() {
                @Override
                public void run() {
                    nextVideoImage.performClick();
                }
            });

        }
    }


    /**
     * A null active network info counts as offline; any non-null network info counts as available,
     * whether or not it is connected.
     */
    private Boolean hasActiveNetwork() {
        ConnectivityManager connectionManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectionManager.getActiveNetworkInfo() != null;

    }


}
