/*
 * Shows one video with its player, details, like and collection state, a list of related videos
 * and a paged comment list, and lets a signed-in user like, collect, share and post comments. The
 * video id from the launching intent drives the server requests: one starts playback, one fills
 * the details and related list and then requests the first comment page, and load-more appends
 * later pages to the same comment list. Picking a related video swaps videoId, clears every list
 * and the page counter, and repeats those requests. Fields such as videoinfo,
 * collectionVideoParam, likeHand and isComment are shared by the click handler and the network
 * callbacks, so they hold whatever the latest response set.
 */
package com.ralvera.video.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jzvd.JZVideoPlayer;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.bumptech.glide.Glide;
import com.ralvera.video.R;
import com.ralvera.video.activity.bace.BaseActivity;
import com.ralvera.video.adapter.CommentAdapter;
import com.ralvera.video.adapter.CommentVideoAdapter;
import com.ralvera.video.bean.CommentBean;
import com.ralvera.video.bean.CommentDialogBean;
import com.ralvera.video.bean.RelatedListBean;
import com.ralvera.video.bean.VideoLikeBean;
import com.ralvera.video.bean.VideoPlayerBean;
import com.ralvera.video.config.ApiConfig;
import com.ralvera.video.interfaces.OnItemClickListener;
import com.ralvera.video.network.VolleyUtil;
import com.ralvera.video.network.callBack.HttpCallback;
import com.ralvera.video.utils.JsonUtil;
import com.ralvera.video.utils.LogUtils;
import com.ralvera.video.utils.NurSaveData;
import com.ralvera.video.widget.NurDialog;
import com.ralvera.video.widget.ShareManager;
import com.ralvera.video.widget.videoPlayer.MyJZVideoPlayerNew;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.wx.goodview.GoodView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CommentActivity extends BaseActivity {
    @BindView(R.id.comment_image_box)
    RelativeLayout commentImage_box;

    @BindView(R.id.comment_videoPlayer)
    MyJZVideoPlayerNew videoPlayer;

    @BindView(R.id.commentTitle_Video)
    TextView videoTitle;

    @BindView(R.id.commenActtUserName)
    TextView videoUserName;

    @BindView(R.id.commentUserAvatar)
    CircleImageView userAvatar;

    @BindView(R.id.commentSize)
    TextView commentSize;

    @BindView(R.id.commentAllSize)
    TextView commentAllSize;

    @BindView(R.id.commentHand)
    TextView commentHand;

    @BindView(R.id.commentVideo_recyclerView)
    RecyclerView videoRecyclerView;

    private CommentVideoAdapter videoAdapter;
    /**
     * Backing list of the related-video adapter; after a load it holds at most the first six
     * related videos, and the rest are appended only by the "more" action.
     */
    private List<RelatedListBean> videoList = new ArrayList<>();
    /**
     * Every related video from the last response, kept aside so the "more" action can append the
     * ones not yet in videoList.
     */
    private List<RelatedListBean> addVideoList = new ArrayList<>();
    /**
     * Entry for the video being shown, taken as the first item of the related-list response; it
     * stays null until that response arrives, and the share and avatar handlers read it.
     */
    private RelatedListBean videoinfo;

    @BindView(R.id.videoCollection_image)
    ImageView collectionImage;

    @BindView(R.id.commentMoreLayout)
    LinearLayout commentMoreLayout;

    private List<Object> commentList = new ArrayList<>();

    @BindView(R.id.comment_refreshLayout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.comment_recyclerView)
    RecyclerView commentRecyclerView;

    private CommentAdapter commentAdapter;
    private JsonUtil jsonUtil;
    /**
     * "1" means the video is collected and any other value means it is not; it picks the add or
     * remove request and flips after each successful one.
     */
    private String collectionVideoParam = "";

    /**
     * Starts at 1, and the first comment request goes out with an empty param; each load-more
     * raises it, so the second request asks for page 2.
     */
    private int pageIndex = 1;

    /**
     * Query suffix appended after "&" on the comment-list request; it stays empty for the first
     * page.
     */
    private String param = "";
    private String videoId;

    private GoodView mGoodView;
    private SensorManager mSensorManager;
    private JZVideoPlayer.JZAutoFullscreenListener mSensorEventListener;
    /**
     * Counter shown in the comment dialog; it starts at 1000 and is put back to 1000 whenever that
     * dialog is cancelled.
     */
    private int contSize = 1000;
    /**
     * True while the page rests at its top position and false once it has scrolled down to the
     * comments; both the commentBox toggle and the auto-scroll after comments load read and flip
     * it.
     */
    private boolean isComment = true;
    /**
     * Scroll distance in pixels from the last downward scroll, reused by the commentBox toggle
     * when it scrolls back.
     */
    private int tops = 0;
    @BindView(R.id.commentVideo_image)
    ImageView commentVideo_image;
    /**
     * Like count parsed from the video's details, then moved up or down by one locally on each
     * successful like toggle rather than reloaded.
     */
    private int likeHand;

    @BindView(R.id.nestedScroll)
    NestedScrollView nestedScroll;

    @BindView(R.id.videoBox)
    RelativeLayout videoBox;

    /**
     * Built once in onCreate and shown for a moment each time the comment dialog is cancelled.
     */
    private Dialog hideKeyboardDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the layout is set, so the window starts without the status bar and with the
        // immersive flags chosen in setStatusBarVisible.
        setStatusBarVisible(false);
        setContentView(R.layout.activity_comment);

        // Views must be bound before initView, because initView sizes and fills them.
        ButterKnife.bind(this);
        // Volley is set up before initView, because initView starts the first network requests.
        VolleyUtil.getInstance().init(this);
        initView();
        hideKeyboardDialog =hideKeyboardDialog();

    }

    private void initView() {
        jsonUtil = new JsonUtil();
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        mSensorEventListener = new JZVideoPlayer.JZAutoFullscreenListener();
        mGoodView = new GoodView(this);

        // Gives the player a 16:9 box across the full screen width; on a 1080-pixel-wide screen
        // the height is 1080*9/16 = 607, since integer division drops the .5.
        int screenWidth=getDisplayMetrics().widthPixels;

        int videoHeight=screenWidth*9/16;

        // These params are LinearLayout ones, so they assume videoBox sits inside a LinearLayout.
        videoBox.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,videoHeight));

        // Has to come first: it reads videoId from the intent and creates videoAdapter, and both
        // are used by the two requests and the listener below.
        recyclerInfo();
        videoPlayerInfo();
        getCommentVideoInfo();
        videoAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Protects against a click arriving while the list is empty, for example between a
                // clear and the next response.
                if (videoList.size()<=0){
                    return;
                }

                try {
                    // The id is read before the lists are cleared, because after the clear the
                    // position no longer points at anything.
                    videoId=videoList.get(position).getId();
                    videoList.clear();
                    addVideoList.clear();
                    commentList.clear();
                    // The new video's comments start again from their first page.
                    pageIndex = 1;
                    param = "";
                    videoPlayerInfo();
                    getCommentVideoInfo();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        // Pull-to-refresh is turned off, so only load-more can start a comment request from this
        // layout.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The first load-more gives pageIndex 2 and param "limit=10&page=2", and the next
                // gives page 3.
                pageIndex = pageIndex + 1;
                param = "limit=10&page=" + pageIndex;
                getCommentInfo();
            }
        });

        videoPlayer.reSetRetryLayout();
    }

    @OnClick({R.id.commentTextBtn, R.id.commentHandLayout, R.id.comment_circleSHare
            , R.id.comment_wichatShare, R.id.commentShareLayout, R.id.video_collection,
            R.id.commentMoreTv, R.id.comment_image_box, R.id.commentBox, R.id.commentUserAvatar,
            R.id.back_layout
    })
    public void commentOnclick(View view) {
        switch (view.getId()) {
            case R.id.commentTextBtn:
                // Without a token nothing is posted; the user only gets the login prompt.
                if (getToken() == null) {
                    new NurDialog().selectLogin(CommentActivity.this);
                    return;
                }
                writeComment();
                break;
            case R.id.comment_image_box:
                // onPause makes the cover visible again and releases playback, so tapping the
                // cover requests the video again and restarts it.
                videoPlayerInfo();
                break;
            case R.id.commentMoreTv:
                if (addVideoList.size() > 0) {
                    // addVideoList holds every related video, and the first six (or all, when
                    // fewer) are already in videoList. Dropping them leaves only the ones not yet
                    // shown, which are then appended after the old end.
                    addVideoList.subList(0, Math.min(6, addVideoList.size())).clear();
                    videoList.addAll(addVideoList);
                    // Worked example: with 10 related videos, videoList holds 6 and addVideoList
                    // keeps 10; dropping the first 6 leaves 4, which are inserted at positions 6
                    // to 9. With 4 or fewer related videos, nothing is left to add and the layout
                    // is only hidden.
                    videoAdapter.notifyItemRangeInserted(videoList.size() - addVideoList.size(), addVideoList.size());
                    commentMoreLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.commentHandLayout:
                if (getToken() == null) {
                    new NurDialog().selectLogin(CommentActivity.this);
                    return;
                }
                getLikeVideoInfo();
                break;

            case R.id.comment_circleSHare:
                try {
                    // Sharing waits for the thumbnail bitmap, because the share call runs only in
                    // the load-complete callback; if videoinfo is still null or has no thumbnail,
                    // the exception is caught and nothing is shared.
                    ImageLoader.getInstance().loadImage(videoinfo.getThumb().get(0), new SimpleImageLoadingListener() {

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            super.onLoadingComplete(imageUri, view, loadedImage);

                            ShareManager.toCircle(videoinfo.getTitle(), "", videoinfo.getShare_url(), loadedImage);
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.comment_wichatShare:
                try {
                    ImageLoader.getInstance().loadImage(videoinfo.getThumb().get(0), new SimpleImageLoadingListener() {

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            super.onLoadingComplete(imageUri, view, loadedImage);

                            ShareManager.toWechat(videoinfo.getTitle(), videoinfo.getTitle(), videoinfo.getShare_url(), loadedImage);

                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.commentShareLayout:
                try {
                    // Hands the thumbnail address, title and share link to the share dialog; as
                    // above, a missing videoinfo is caught and ignored.
                    new NurDialog().getShare(CommentActivity.this, videoinfo.getThumb().get(0), videoinfo.getTitle(), videoinfo.getShare_url());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.video_collection:
                //收藏视频
                if (getToken() == null) {
                    new NurDialog().selectLogin(CommentActivity.this);
                    return;
                }
                getCollectionInfo();
                break;

            case R.id.commentUserAvatar:
                if (getToken() == null) {
                    new NurDialog().selectLogin(CommentActivity.this);
                    return;
                }
                // Before the video's details arrive there is no uploader to open.
                if (videoinfo == null) {
                    break;
                }
                Intent intent = new Intent(CommentActivity.this, HorizontalVideoActivity.class);
                // Opens the uploader's page using the user id in the current video's info block.
                intent.putExtra("id",videoinfo.getInfo().getUserid());
                intent.putExtra("image", "video");
                startActivity(intent);
                break;

            case R.id.commentBox:
                // Toggle scrolling between the comment list and the top of the page

                LinearLayout commentLayoutBox = findViewById(R.id.commentLayoutBox);
                LinearLayout topLayout = findViewById(R.id.topLayout);

                // smoothScrollBy moves by an offset from the current position, not to an absolute
                // one; the first branch goes down to the comment block, keeping 240dp above it,
                // and the second scrolls back using the stored tops.
                if (isComment){
                    tops=commentLayoutBox.getTop()-DensityUtil.dp2px(240);
                    nestedScroll.smoothScrollBy(0,tops);
                    isComment=false;
                }else {
                    int temp=topLayout.getTop()-DensityUtil.dp2px(tops);

                    nestedScroll.smoothScrollBy(0,temp);
                    isComment=true;
                }
                break;

            case R.id.back_layout:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Wires both lists to their adapters and reads the starting video id and cover image from the
     * intent.
     */
    private void recyclerInfo() {
        //顶部推荐视频列表

        videoRecyclerView.setLayoutManager(new LinearLayoutManager(CommentActivity.this, LinearLayoutManager.VERTICAL, false));
        videoAdapter = new CommentVideoAdapter(videoList);
        // Nested scrolling is off on both lists, so they scroll with the enclosing
        // NestedScrollView and not on their own.
        videoRecyclerView.setNestedScrollingEnabled(false);
        videoRecyclerView.setAdapter(videoAdapter);
        //顶部推荐列表结束。

        //评论列表
        commentRecyclerView.setLayoutManager(new LinearLayoutManager(CommentActivity.this, LinearLayoutManager.VERTICAL, false));
        // The adapter shares commentList itself, so later addAll calls only need a notify call to
        // appear.
        commentAdapter = new CommentAdapter(commentList);
        commentRecyclerView.setNestedScrollingEnabled(false);
        commentRecyclerView.setAdapter(commentAdapter);
        //评论结束。

        String videoImage = getIntent().getStringExtra("image");
        // videoId must be set here, before initView sends the first requests that use it.
        videoId = getIntent().getStringExtra("id");
        Glide.with(CommentActivity.this).load(videoImage).into(commentVideo_image);
    }

    //收藏
    private void getCollectionInfo() {
        String action;
        // A stored "1" means the video is already collected, so this tap removes it; any other
        // value adds it.
        if (collectionVideoParam.equals("1")) {
            action = "collection_video_dell";
        } else {
            action = "collection_video_add";
        }

        VolleyUtil.getInstance().getRequest(ApiConfig.NUR_SERVER, "&a=" + action + "&access_token=" + getToken() + "&id=" + videoId, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                CommentDialogBean model = VolleyUtil.getInstance().getModel(CommentDialogBean.class, result);
                // The icon and collectionVideoParam change only after the server confirms, so a
                // failed request leaves both as they were.
                if (model.getState().equals("normal")) {
                    showToast(model.getTitle());
                    if (collectionVideoParam.equals("1")) {
                        collectionImage.setSelected(false);
                        collectionVideoParam = "0";
                    } else {
                        collectionImage.setSelected(true);
                        collectionVideoParam = "1";
                    }
                }else if (model.getState().equals("login")){
                    showToast(getString(R.string.loginToast));
                    NurSaveData.clearUserInfo(CommentActivity.this);
                    nurDialog.selectLogin(CommentActivity.this);
                }
            }

            @Override
            public void onError(String error) {
                LogUtils.e("-----------" + error);

            }
        });
    }

    //写评论
    public void writeComment() {
        // A new dialog and text watcher are built on every call; only contSize and
        // hideKeyboardDialog outlive it.
        Dialog commentDialog = new Dialog(this, R.style.no_border_dialog);
        //点击外部取消键盘
        commentDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Puts the counter back to its start for the next dialog, because the watcher
                // below changed it.
                contSize = 1000;
                // Shows the keyboard-hiding dialog for 200 ms after the comment dialog is
                // cancelled by a tap outside it.
                hideKeyboardDialog.show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                       hideKeyboardDialog.cancel();
                    }
                },200);
            }
        });

        View view = LayoutInflater.from(CommentActivity.this).inflate(R.layout.comment_text_dialog, null);
        EditText commentEdit = view.findViewById(R.id.commentEdit);
        showKeyboard(commentEdit);
        TextView editConTv = view.findViewById(R.id.editConTv);

        commentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // start is where the change began, compared with the trimmed text after the
                // change. Typing "a" into an empty box gives start 0 against length 1, so the
                // counter drops to 999; deleting it gives start 0 against length 0, so it goes
                // back to 1000. Each event moves the counter by one, whatever the size of the
                // edit.
                if (start == commentEdit.getText().toString().trim().length()) {
                    contSize = contSize + 1;
                } else {
                    contSize = contSize - 1;
                }
                editConTv.setText(String.valueOf(contSize));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        view.findViewById(R.id.commentSubmitTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = commentEdit.getText().toString();

                // Content shorter than three characters, including empty content, is refused
                // before any request is made.
                if (content.isEmpty() || content.length() < 3) {
                    showToast(getString(R.string.commentContentToast));
                    return;
                }

                Map<String, String> commentMap = new HashMap<>();
                commentMap.put("id", videoId);
                commentMap.put("content", content);

                VolleyUtil.getInstance().post(ApiConfig.NUR_SERVER + "&a=video_comment_post&access_token=" + getToken(), commentMap, new HttpCallback() {
                    @Override
                    public void onSuccess(String result) {
                        CommentDialogBean model = VolleyUtil.getInstance().getModel(CommentDialogBean.class, result);
                        // Both states show the server's title, so a refused post still tells the
                        // user why.
                        if (model.getState().equals("normal")) {

                            showToast(model.getTitle());
                        } else {
                            showToast(model.getTitle());
                        }
                        // The dialog closes and the keyboard hides only after a response; on a
                        // network error the dialog stays open with its text.
                        commentDialog.cancel();
                        hideKeyboard();
                    }

                    @Override
                    public void onError(String error) {
                        LogUtils.e("--------" + error);
                    }
                });
            }
        });


        commentDialog.setContentView(view);
        commentDialog.setCanceledOnTouchOutside(true);
        commentDialog.show();
        // The bottom slide-in style is applied after show().
        new NurDialog().dialogAnim(commentDialog, R.style.selectVideoDialog, Gravity.BOTTOM);
    }

    /**
     * Starts playback of the current videoId; it is called at start-up, when a related video is
     * picked and when the cover is tapped.
     */
    private void videoPlayerInfo() {

        JZVideoPlayer.setVideoImageDisplayType(JZVideoPlayer.VIDEO_IMAGE_DISPLAY_TYPE_ADAPTER);
        videoPlayer.reSetRetryLayout();

        // This request sends no token; it only needs the video URL from the response.
        VolleyUtil.getInstance().getRequest(ApiConfig.NUR_SERVER, "&a=video_related_list&id=" + videoId, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                VideoPlayerBean model = VolleyUtil.getInstance().getModel(VideoPlayerBean.class, result);
                if (model.getState().equals("normal")) {
                    videoPlayer.setUp(model.getVideoinfo().getVideo_url(), JZVideoPlayer.SCREEN_WINDOW_NORMAL,
                            "");
                    videoPlayer.startVideo();
                    // The cover fades out over 200 ms, but it is also set INVISIBLE right away;
                    // onPause brings it back with alpha 1 and VISIBLE.
                    commentImage_box.animate().alpha(0f).setDuration(200).start();

                    commentImage_box.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onError(String error) {
                LogUtils.e("------VideoAdapter----" + error);
            }
        });
    }

    /**
     * Loads the current video's details and its related videos, then requests the first comment
     * page, so comments always follow a successful response from this call.
     */
    private void getCommentVideoInfo() {
        VolleyUtil.getInstance().getRequest(ApiConfig.NUR_SERVER,
                "&a=video_related_list&id=" + videoId + "&access_token=" + getToken(), new HttpCallback() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onSuccess(String result) {
                        JSONObject json = VolleyUtil.getInstance().getJson(result);

                        try {
                            if (json.getString("state").equals("normal")) {
                                List<RelatedListBean> relatedList = jsonUtil.getRelatedList(json, true);

                                // The first entry of the list is the video being shown, and the
                                // rest are related videos; an empty list throws here and skips to
                                // the catch, which leaves everything unset.
                                RelatedListBean currentVideoInfo = relatedList.get(0);
                                //第一个视频。
                                firstVideoInfo(currentVideoInfo);

                                String commentNum = currentVideoInfo.getBahanum();

                                videoinfo=currentVideoInfo;

                                // A comment count that is not a number throws
                                // NumberFormatException, which the catch below swallows;
                                // getCommentInfo still runs after it.
                                if (Integer.valueOf(commentNum) > 0) {
                                    commentSize.setVisibility(View.VISIBLE);
                                    commentAllSize.setText(getString(R.string.allComment) + "(" + currentVideoInfo.getBahanum() + ")");
                                    nurDefaultCommentTv.setVisibility(View.GONE);
                                } else {
                                    nurDefaultCommentTv.setVisibility(View.VISIBLE);
                                }
                                commentSize.setText(commentNum);


                                //相关视频数据
                                relatedList.remove(0);
                                videoList.addAll(relatedList);
                                // videoList was empty before this addAll, so its size equals
                                // relatedList's here. This keeps only the first six related
                                // videos (all of them when fewer), while addVideoList keeps all of
                                // them for the "more" action.
                                videoList.subList(Math.min(6, relatedList.size()), relatedList.size()).clear();

                                videoAdapter.notifyDataSetChanged();

                                // Adds the full related list, including the six already shown; the
                                // "more" action removes those six before it appends.
                                addVideoList.addAll(relatedList);

                                commentMoreLayout.setVisibility(View.VISIBLE);  //更多

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Placed outside the try, so the first comment page is requested even when
                        // the state is not "normal" or parsing failed.
                        getCommentInfo();
                    }

                    @Override
                    public void onError(String error) {
                        LogUtils.e("--------" + error);
                    }
                });
    }

    /**
     * Fills the header views from the current video and sets the like and collection state that
     * later taps will toggle.
     */
    private void firstVideoInfo(RelatedListBean currentVideoInfo) {
        // Integer.valueOf throws on a non-numeric count; the caller's try block catches it, and
        // the views below are then left unset.
        likeHand=Integer.valueOf(currentVideoInfo.getHand());
        videoTitle.setText(currentVideoInfo.getTitle());
        videoUserName.setText(currentVideoInfo.getInfo().getName());
        Glide.with(CommentActivity.this).load(currentVideoInfo.getInfo().getFace()).into(userAvatar);
        commentHand.setText(currentVideoInfo.getHand());

        // Stored so that the next collection tap knows whether to add or remove.
        collectionVideoParam = currentVideoInfo.getCollection_status();
        // Only "0" counts as not liked; any other value shows the icon as selected.
        if (currentVideoInfo.getLike_status().equals("0")) {
            commentHandImage.setSelected(false);
        } else {
            commentHandImage.setSelected(true);
        }

        // Only "1" counts as collected, which matches the check in getCollectionInfo.
        if (currentVideoInfo.getCollection_status().equals("1")) {
            collectionImage.setSelected(true);
        } else {
            collectionImage.setSelected(false);
        }
    }

    @BindView(R.id.nurDefaultCommentTv)
    TextView nurDefaultCommentTv;

    @BindView(R.id.commentHandImage)
    ImageView commentHandImage;

    /**
     * Requests one page of comments for videoId, with param choosing the page, and appends it to
     * commentList.
     */
    private void getCommentInfo() {
        VolleyUtil.getInstance().getRequest(ApiConfig.NUR_SERVER,
                "&a=video_comment_list&id=" + videoId + "&access_token=" + getToken() + "&" + param, new HttpCallback() {
                    @Override
                    public void onSuccess(String result) {
                        CommentBean model = VolleyUtil.getInstance().getModel(CommentBean.class, result);
                        if (model.getState().equals("normal")) {
                            // Later pages are appended to the existing list and announced as
                            // inserted. Only the first page, when the list is still empty, gets a
                            // full refresh.
                            if (commentList.size() > 0) {
                                commentList.addAll(model.getComment_list());
                                commentAdapter.notifyItemRangeInserted(commentList.size() - model.getComment_list().size(), model.getComment_list().size());
                            } else {
                                commentList.addAll(model.getComment_list());
                                commentAdapter.notifyDataSetChanged();
                            }
                        }
                        // Load-more is ended even when the state is not "normal", so the footer
                        // does not stay in its loading state.
                        refreshLayout.finishLoadMore();

                        try {
                            // The 100 ms delay lets the new rows lay out before the comment
                            // block's top is measured. The scroll happens only while isComment is
                            // true, and setting it false stops later pages from scrolling again.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    LinearLayout commentLayoutBox = findViewById(R.id.commentLayoutBox);
                                    if (isComment){
                                        tops=commentLayoutBox.getTop()-DensityUtil.dp2px(1);
                                        nestedScroll.smoothScrollBy(0,tops);
                                        isComment=false;
                                    }
                                }
                            },100);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String error) {
                        // The loading footer is also ended on a network error, so the user can try
                        // load-more again.
                        refreshLayout.finishLoadMore();
                        LogUtils.e("-------" + error);
                    }
                });
    }

    private void getLikeVideoInfo() {
        VolleyUtil.getInstance().getRequest(ApiConfig.NUR_SERVER, "&a=video_hand&id=" + videoId + "&access_token=" + getToken(), new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                VideoLikeBean model = VolleyUtil.getInstance().getModel(VideoLikeBean.class, result);
                if (model.getState().equals("normal")) {

                    // The response status gives the new like state: "0" means the like was
                    // removed, and anything else means it was added.
                    if (model.getStatus().equals("0")) {
                        commentHandImage.setSelected(false);
                            likeHand = likeHand - 1;
                    } else {
                        commentHandImage.setSelected(true);

                        int color=getResources().getColor(R.color.selectTabTv);
                        // Shows a small "+1" burst over the like icon only when a like is added.
                        mGoodView.setText("+1",color, 12);
                        mGoodView.show(commentHandImage);

                        likeHand = likeHand + 1;
                    }
                    // The count shown is the local likeHand, so from the second toggle on it is
                    // kept in step by the ±1 steps above, not by server data.
                    commentHand.setText(String.valueOf(likeHand));
                }
            }

            @Override
            public void onError(String error) {
                LogUtils.e("--------" + error);
            }
        });
    }

    /*Hides the status bar when show is false; both modes keep the immersive sticky flag*/
    @Override
    public void setStatusBarVisible(boolean show) {
        if (!show) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The accelerometer drives the player's auto-fullscreen listener while the screen is in
        // the foreground; onPause unregisters the same listener.
        Sensor mAccelerometerSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mSensorManager.registerListener(mSensorEventListener, mAccelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);

        JZVideoPlayer.goOnPlayOnResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Stops the sensor so the listener gets no events while the screen is hidden.
        mSensorManager.unregisterListener(mSensorEventListener);
        JZVideoPlayer.clearSavedProgress(CommentActivity.this, null);

        try {
            // Playback is released on every pause, and the cover is brought back at full opacity
            // so a tap on it can restart the video.
            JZVideoPlayer.releaseAllVideos();
            commentImage_box.animate().alpha(1f).setDuration(0).start();
            if (commentImage_box.getVisibility()==View.INVISIBLE){
                commentImage_box.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back always releases playback and closes the
        // screen.
        JZVideoPlayer.releaseAllVideos();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home item closes the screen; other items go on to the base handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
