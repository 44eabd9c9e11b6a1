/*
 * Shows a vertically paged list that starts with the requested video and continues with its
 * related videos, and plays whichever page is selected. The lifecycle initView binds the views,
 * sets the window to fullscreen and measures the screen. fetchData then reads the "id" and "image"
 * arguments, creates the adapter over the shared videoList and requests the first page. That
 * response fills the list, schedules the first-run guide and attaches the pager listener. The
 * listener plays each selected page, asking the server for its stream URL, loads the next page at
 * the end and releases the page being left; aspectRatio picks the playback widgets throughout.
 */
package com.ralvera.video.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dingmouren.layoutmanagergroup.viewpager.ViewPagerLayoutManager;
import com.dingmouren.layoutmanagergroup.viewpager.OnViewPagerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvera.video.R;
import com.ralvera.video.adapter.douyin.VerticalVideoAdapter;
import com.ralvera.video.bean.ActivityVideoBean;
import com.ralvera.video.bean.RelatedListBean;
import com.ralvera.video.bean.VideoPlayerBean;
import com.ralvera.video.config.ApiConfig;
import com.ralvera.video.fragment.base.BaseFragment;
import com.ralvera.video.network.VolleyUtil;
import com.ralvera.video.network.callBack.HttpCallback;
import com.ralvera.video.utils.LogUtils;
import com.ralvera.video.utils.NetworkUtil;
import com.ralvera.video.utils.NurSaveData;
import com.ralvera.video.widget.MyZoomImageView;
import com.ralvera.video.widget.NurDialog;
import com.ralvera.video.widget.video.VideoControllerView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Vertically paged list of the current video and its related videos. The screen's height-to-width
 * ratio (aspectRatio) picks one of two adapters and playback paths for the whole lifetime of the
 * fragment.
 */
public class VerticalVideoFragment extends BaseFragment {
    private Unbinder unbinder;
    /**
     * Overlay that is hidden, together with close, once the first related-list response arrives,
     * whatever its state.
     */
    @BindView(R.id.mask)
    View mask;
    @BindView(R.id.close)
    ImageView close;

    @BindView(R.id.demoRecycler)
    RecyclerView mRecyclerView;
    @BindView(R.id.loading)
    ProgressBar v_loading;

    private ViewPagerLayoutManager mLayoutManager;
    private VerticalVideoAdapter mAdapter;
    /**
     * Shared by the fragment and the adapter, so changes made here show up after a notify call.
     * Items are cast to RelatedListBean when played, and index 0 is the requested video itself.
     */
    private ArrayList<Object> videoList;
    private VerticalVideoAdapter fAdapter;
    /**
     * Height/width ratio rounded to one decimal place. Above 1.8 selects the
     * FullScreenVideoHolder/VideoControllerView path, otherwise the
     * VerticalVideoHolder/VideoView path. Every aspectRatio branch must agree with initView(), since
     * only one adapter is ever created and the other stays null.
     */
    private double aspectRatio;
    /**
     * Network type from NetworkUtil.getAPNType, sent as the first field of the "phone" parameter
     * of every URL request.
     */
    private int mobileNetType;
    private String mobileName;
    /**
     * Value of the "image" argument, used as the thumbnail of the first item so its cover matches
     * the screen that opened this one.
     */
    private String topImage;
    /**
     * Used both as the SharedPreferences file name and as the boolean key inside it.
     */
    public final String IS_DOUYIN = "isDouyinFrist";
    private SharedPreferences sharedPreferences;
    /**
     * Handler and runnable exist only after showFirstRunGuide has posted the guide. Until then
     * onDestroy's removeCallbacks fails, and its try block absorbs that.
     */
    private Handler handler;
    private Runnable runnable;
    private String videoId;
    /**
     * Outer pager set by the host; an avatar click switches it to index 1.
     */
    public ViewPager selectViewPager;
    private boolean statusVisible = false;
    /**
     * Page of the related list last requested. It starts at 1 and initData() resets it.
     */
    private int page = 1;
    /**
     * Set false once the user swipes to page 1.
     */
    public boolean isDouyinFirst = true;
    /**
     * Last selected page, replayed by onResume.
     */
    private int positionNow = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_horizontal;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this, view);
        Objects.requireNonNull(getActivity()).getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                , WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        sharedPreferences = Objects.requireNonNull(getContext()).getSharedPreferences(IS_DOUYIN, Context.MODE_PRIVATE);
        init();
    }

    private void init() {
        VolleyUtil.getInstance().init(getContext());
        DisplayMetrics dm = new DisplayMetrics();
        Objects.requireNonNull(getActivity()).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Rounded to one decimal, for example 2340/1080 = 2.166… gives 2.2, above 1.8, so the
        // controller path. 1920/1080 = 1.777… gives 1.8, which is not above 1.8, so the VideoView
        // path.
        aspectRatio = div(dm.heightPixels, dm.widthPixels, 1);
        mobileNetType = NetworkUtil.getAPNType(Objects.requireNonNull(getContext()));
        mobileName = Build.BRAND;
    }

    @Override
    protected void fetchData() {
        Bundle bundle = this.getArguments();
        // Missing keys fall back to "1".
        videoId = bundle.getString("id", "1");
        topImage = bundle.getString("image", "1");
        // Must run before initData(), whose callback fills videoList and notifies the adapter
        // created here.
        initView();
        initData();
    }

    @OnClick({R.id.close})
    public void videoOnclick(View v) {
        switch (v.getId()) {
            case R.id.close:
                Objects.requireNonNull(getActivity()).finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            handler.removeCallbacks(runnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the adapter for the current ratio is created. Both would wrap the same videoList, so
     * filling the list plus a notify is enough to show data.
     */
    private void initView() {
        mLayoutManager = new ViewPagerLayoutManager(getContext(), OrientationHelper.VERTICAL);
        videoList = new ArrayList<>();
        mRecyclerView.setLayoutManager(mLayoutManager);
        if (aspectRatio > 1.8) {
            fAdapter = new VerticalVideoAdapter(videoList);
            mRecyclerView.setAdapter(fAdapter);
        } else {
            mAdapter = new VerticalVideoAdapter(videoList);
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    private void initData() {
        // A reload always restarts paging, so the next-page request at the end of the list asks
        // for page 2.
        page = 1;
        VolleyUtil.getInstance().getRequest(ApiConfig.NUR_SERVER, "&a=video_related_list&id=" + videoId + "&access_token=" + getToken() + "&page=" + page, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                v_loading.setVisibility(View.GONE);
                // Cleared before the state check, so a response whose state is not "normal" leaves
                // the list empty.
                videoList.clear();
                JSONObject json = VolleyUtil.getInstance().getJson(result);
                try {
                    if (json.getString("state").equals("normal")) {
                        ActivityVideoBean relatedVideoBean = VolleyUtil.getInstance().getModel(ActivityVideoBean.class, result);
                        relatedVideoBean.getVideoinfo().setThumb(topImage);
                        // The requested video is converted and put at position 0, so the related
                        // items start at position 1.
                        RelatedListBean rbean = RelatedListBean.fromVideoInfo(relatedVideoBean.getVideoinfo());
                        relatedVideoBean.getRelated_list().add(0, rbean);
                        videoList.addAll(relatedVideoBean.getRelated_list());
                        if (aspectRatio > 1.8) {
                            fAdapter.notifyDataSetChanged();
                        } else {
                            mAdapter.notifyDataSetChanged();
                        }
                        showFirstRunGuide();
                        // Runs on each successful response; setting the listener again replaces
                        // the earlier one.
                        initListener();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (mask != null) {
                    mask.setVisibility(View.GONE);
                    close.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(String result) {
                // Only logs, so the loading bar stays visible after a failure.
                LogUtils.e("----DouyinActivity----" + result);
            }
        });
    }

    /*******
     * 教程第一次进入引导
     ****/
    private void showFirstRunGuide() {
        // The key defaults to true, so the guide is scheduled until page 1 has been reached once.
        // It shows 2000 ms after the data arrives, and onPageSelected cancels it if the user
        // swipes first.
        try {
            if (sharedPreferences.getBoolean(IS_DOUYIN, true)) {
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        //教程第一次进入引导
                        NurDialog nurDialog = new NurDialog();
                        nurDialog.videoPush(getContext(), sharedPreferences);
                    }
                };
                handler = new Handler();
                handler.postDelayed(runnable, 2000);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initListener() {
        mLayoutManager.setOnViewPagerListener(new OnViewPagerListener() {

            @Override
            public void onInitComplete() {
                // Guarded by isInitComplete, so position 0 starts automatically only the first
                // time the layout reports completion.
                if (!isInitComplete) {
                    playVideo(0);
                    isInitComplete = true;
                }
            }

            @Override
            public void onPageSelected(int p, final boolean flag) {
                positionNow = p;
                if (aspectRatio > 1.8) {
                    fAdapter.setPosition(p);
                } else {
                    mAdapter.setPosition(p);
                }
                //视频翻走后 取消引导
                if (p == 1) {
                    try {
                        if (handler != null) {
                            handler.removeCallbacks(runnable);
                        }
                        isDouyinFirst = false;
                        NurSaveData.saveBoolean(getContext(), IS_DOUYIN, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Every page plays; reaching the last item also requests the next page.
                playVideo(p);
                if (p == videoList.size() - 1) {
                    //网络请求下一页的视频
                    page = page + 1;
                    VolleyUtil.getInstance().getRequest(ApiConfig.NUR_SERVER, "&a=video_related_list&id=" + videoId + "&access_token=" + getToken() + "&page=" + page, new HttpCallback() {
                        @Override
                        public void onSuccess(String result) {
                            JSONObject json = VolleyUtil.getInstance().getJson(result);
                            try {
                                if (json.getString("state").equals("normal")) {
                                    ActivityVideoBean relatedVideoBean = VolleyUtil.getInstance().getModel(ActivityVideoBean.class, result);
                                    videoList.addAll(relatedVideoBean.getRelated_list());
                                    // Announced as inserted, so the last page keeps its playing view.
                                    int added = relatedVideoBean.getRelated_list().size();
                                    if (aspectRatio > 1.8) {
                                        // Example: 21 items plus 10 new ones gives size 31, so the
                                        // insert starts at 31 - 10 = 21 and covers 10 items.
                                        fAdapter.notifyItemRangeInserted(videoList.size() - added, added);
                                    } else {
                                        mAdapter.notifyItemRangeInserted(videoList.size() - added, added);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(String result) {
                            page = page - 1;
                            if (page < 1) {
                                page = 1;
                            }
                        }
                    });
                }
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                // The child index counts attached views, not adapter positions. When moving
                // forward the page being left is the first attached child, and when moving back it
                // is the second.
                releaseVideo(isNext ? 0 : 1);
                try {
                    if (statusVisible) {
                        statusVisible = false;
                    }
                } catch (Exception e) {
                    LogUtils.e("-----" + e);
                }

            }
        });
    }

    /**
     * Flips to true after the first automatic play and is never reset, so a reload does not start
     * position 0 again on its own.
     */
    boolean isInitComplete = false;

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Before any data arrives there is no attached child, so this fails and the exception
            // is swallowed.
            playVideo(positionNow);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始播放第position条
     */
    private void playVideo(int position) {
        // The first attached child is treated as the page on screen, so position must match the
        // view that the layout manager shows.
        View itemView = mRecyclerView.getChildAt(0);
        if (aspectRatio > 1.8) {
            videoController(position, itemView);
        } else {
            getVideoPlayer(position, itemView);
        }

        RelatedListBean bean = (RelatedListBean) videoList.get(position);
        itemView.findViewById(R.id.userAvatar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A static field hands the uploader's id to HorizontalUserInfoFragment before the
                // outer pager switches to it.
                HorizontalUserInfoFragment.UserId = bean.getInfo().getUserid();
                try {
                    selectViewPager.setCurrentItem(1);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        itemView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Objects.requireNonNull(getActivity()).finish();
            }
        });

    }


    /**
     * Fetches the stream URL again on every call, including when the same page is selected again,
     * then hands the URL, cover image and loading bar to VideoControllerView, which loads it.
     */
    private void videoController(final int position, View itemView) {
        itemView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Objects.requireNonNull(getActivity()).finish();
            }
        });

        RelatedListBean bean = (RelatedListBean) videoList.get(position);
        ProgressBar loading = itemView.findViewById(R.id.loading);
        VideoControllerView videoView = itemView.findViewById(R.id.controller);
        MyZoomImageView imageView = itemView.findViewById(R.id.image);
        // Format "width_height|operator", for example "1080_2340|cmcc". The operator part is empty
        // when getOperatorName() finds no match.
        String network = getDisplay().widthPixels + "_" + getDisplay().heightPixels + "|" + getOperatorName();

        VolleyUtil.getInstance().getRequest(ApiConfig.NUR_SERVER, "&a=video_get_url&access_token=" + getToken() + "&id=" + bean.getId() + "&phone=" + mobileNetType + "|" + "0" + "|" + mobileName + "|" + network, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                JSONObject json = VolleyUtil.getInstance().getJson(result);
                try {
                    if (json.getString("state").equals("normal")) {
                        VideoPlayerBean videoPlayerBean = VolleyUtil.getInstance().getModel(VideoPlayerBean.class, result);
                        String video_url = videoPlayerBean.getVideoinfo().getVideo_url();
                        videoView.setUrl(video_url, imageView, loading);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String result) {
                LogUtils.e("------------" + result);
            }
        });

    }

    private void getVideoPlayer(final int position, View itemView) {
        // The listener below is set again on each call, replacing the one from an earlier visit to
        // this view.
        final RelatedListBean bean = (RelatedListBean) videoList.get(position);
        final VideoView videoView = itemView.findViewById(R.id.video_view);
        final ProgressBar loading = itemView.findViewById(R.id.loading);
        final SimpleDraweeView imageView = itemView.findViewById(R.id.image);

        // One-element array so the anonymous listener can store the MediaPlayer it receives.
        final MediaPlayer[] player = new MediaPlayer[1];

        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
                // Each info event turns on looping, hides the loading bar and fades the cover out
                // over 200 ms. The background becomes transparent only when rendering starts, and
                // returning false leaves the default info handling in place.
                player[0] = mediaPlayer;
                player[0].setLooping(true);
                loading.setVisibility(View.INVISIBLE);
                imageView.animate().alpha(0).setDuration(200).start();
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    videoView.setBackgroundColor(Color.TRANSPARENT);
                }
                return false;
            }
        });

        // A non-zero position means this view was paused earlier, for example by onStopVideo, so
        // playback resumes without requesting the URL again.
        if (videoView.getCurrentPosition() > 0) {
            videoView.start();
        } else {
            //首次播放视频时才去加载地址
            String network = getDisplay().widthPixels + "_" + getDisplay().heightPixels + "|" + getOperatorName();
            VolleyUtil.getInstance().getRequest(ApiConfig.NUR_SERVER, "&a=video_get_url&access_token=" + getToken() + "&id=" + bean.getId() + "&phone=" + mobileNetType + "|" + "0" + "|" + mobileName + "|" + network, new HttpCallback() {
                @Override
                public void onSuccess(String result) {
                    JSONObject json = VolleyUtil.getInstance().getJson(result);
                    try {
                        if (json.getString("state").equals("normal")) {
                            VideoPlayerBean videoPlayerBean = VolleyUtil.getInstance().getModel(VideoPlayerBean.class, result);
                            videoView.setVideoURI(Uri.parse(videoPlayerBean.getVideoinfo().getVideo_url()));
                            videoView.start();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(String result) {
                    LogUtils.e("------------" + result);
                }
            });
        }
    }

    /**
     * 释放position上一个视频
     */
    private void releaseVideo(int index) {
        // Only the VideoView path stops playback here. Both paths bring the cover back to full
        // opacity so the thumbnail shows when the page is scrolled back into view.
        View itemView = mRecyclerView.getChildAt(index);
        if (aspectRatio <= 1.8) {
            final VideoView videoView = itemView.findViewById(R.id.video_view);
            videoView.stopPlayback();
        }
        ImageView imageView = itemView.findViewById(R.id.image);
        imageView.animate().alpha(1).start();
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Puts the cover image back over the first attached child over 200 ms. Failures, such
            // as having no child yet, are swallowed.
            View itemView = mRecyclerView.getChildAt(0);      //选中第0个
            SimpleDraweeView imageView = itemView.findViewById(R.id.image);
            imageView.animate().alpha(100).setDuration(200).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Public hook for the host. The VideoView path pauses rather than stops, so its position stays
     * above zero and getVideoPlayer can later resume without fetching the URL again.
     */
    public void onStopVideo() {
        //停止播放第0条
        View itemView = mRecyclerView.getChildAt(0);
        if (itemView != null) {
            if (aspectRatio > 1.8) {
                VideoControllerView videoView = itemView.findViewById(R.id.controller);
                videoView.stop();
            } else {
                VideoView videoView = itemView.findViewById(R.id.video_view);      //从选中第0个 获取播放的控件
                if (videoView.isPlaying()) {
                    videoView.pause();      //停止播放
                }
            }
        }
    }

    /**
     * Public counterpart of onStopVideo: it restores fullscreen, resumes the first attached child
     * and hides its playBox overlay. Any failure, including no attached child, is swallowed.
     */
    public void onStartVideo() {
        try {
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            //播放第0条
            View itemView = mRecyclerView.getChildAt(0);
            if (aspectRatio > 1.8) {
                VideoControllerView videoView = itemView.findViewById(R.id.controller);
                videoView.play();
            } else {
                VideoView videoView = itemView.findViewById(R.id.video_view);      //从选中第0个 获取播放的控件
                if (!videoView.isPlaying()) {
                    videoView.start();      //开始播放
                }
            }

            View ivplay = itemView.findViewById(R.id.playBox);
            ivplay.setVisibility(View.INVISIBLE);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 提供精确的除法运算方法div
     *
     * @param v1    被除数
     * @param v2    除数
     * @param scale 精确范围
     * @return 两个参数的商
     */
    private double div(double v1, double v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
        }
        // Building each BigDecimal from Double.toString keeps the short decimal form of the value,
        // and the division is then rounded half-up at the given scale. A zero divisor makes divide
        // throw ArithmeticException.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Maps the SIM operator code to a short name using the switch below. An unlisted or null code,
     * or any exception (for example no activity), gives an empty string.
     */
    public String getOperatorName() {
        TelephonyManager mTelephonyManager;
        String operator = "";
        try {
            mTelephonyManager = (TelephonyManager) Objects.requireNonNull(getActivity()).getSystemService(Context.TELEPHONY_SERVICE);
            operator = mTelephonyManager.getSimOperator();
            String operatorName = "";
            if (operator != null) {
                switch (operator) {
                    case "46000":
                    case "46002":
                    case "46007":
                        operatorName = "cmcc";
                        break;
                    case "46001":
                        operatorName = "unicom";
                        break;
                    case "46003":
                        operatorName = "telcom";
                        break;
                    default:
                        break;
                }
            }
            operator = operatorName;
            Log.e("------------------", operator);
        } catch (Exception e) {
            operator = "";
        }
        return operator;
    }

    /**
     * Builds fresh metrics from the activity's default display on each call, and throws if the
     * fragment is detached.
     */
    public DisplayMetrics getDisplay() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm;
    }
}
