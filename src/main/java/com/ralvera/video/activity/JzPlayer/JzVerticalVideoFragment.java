/*
 * Shows a vertically paged, full-screen feed of videos related to the id passed in the arguments,
 * with one item playing at a time. fetchData builds the RecyclerView with a ViewPagerLayoutManager
 * and a JzFullScreenVideoAdapter that shares videoList, then loads page 1. A normal response fills
 * the list, may schedule a first-run guide dialog and attaches the page listener. That listener
 * plays item 0 when layout completes, plays each newly selected position, loads the next page at
 * the last item and releases a child's player when a page is released. Playing fetches the item's
 * stream URL and starts the MyJZVideoPlayerControl in child 0, while onStopVideo and onStartVideo
 * are public hooks that stop or resume that player and toggle fullscreen.
 */
package com.ralvera.video.activity.JzPlayer;

import android.content.Context;
import android.content.SharedPreferences;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jzvd.JZVideoPlayer;

import com.dingmouren.layoutmanagergroup.viewpager.OnViewPagerListener;
import com.dingmouren.layoutmanagergroup.viewpager.ViewPagerLayoutManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvera.video.R;
import com.ralvera.video.bean.RelatedListBean;
import com.ralvera.video.bean.VideoPlayerBean;
import com.ralvera.video.config.ApiConfig;
import com.ralvera.video.fragment.HorizontalUserInfoFragment;
import com.ralvera.video.fragment.base.BaseFragment;
import com.ralvera.video.interfaces.OnItemClickListener;
import com.ralvera.video.network.VolleyUtil;
import com.ralvera.video.network.callBack.HttpCallback;
import com.ralvera.video.utils.AnimationUtils;
import com.ralvera.video.utils.JsonUtil;
import com.ralvera.video.utils.LogUtils;
import com.ralvera.video.utils.MoreUtils;
import com.ralvera.video.utils.NetworkUtil;
import com.ralvera.video.utils.NurSaveData;
import com.ralvera.video.utils.SpVInfoUtils;
import com.ralvera.video.widget.NurDialog;
import com.ralvera.video.widget.videoPlayer.MyJZVideoPlayerControl;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class JzVerticalVideoFragment extends BaseFragment {
    /**
     * This list is shared by reference with fAdapter, so every change here must be followed by an
     * adapter notify call. Items are cast to RelatedListBean wherever they are read.
     */
    private ArrayList<Object> videoList;
    private JzFullScreenVideoAdapter fAdapter;
    @BindView(R.id.demoRecycler)
    RecyclerView mRecyclerView;
    private ViewPagerLayoutManager mLayoutManager;
    private SharedPreferences sharedPreferences;
    private Handler handler;
    public ViewPager selectViewPager;
    @BindView(R.id.mask)
    View mask;
    @BindView(R.id.close)
    ImageView close;
    private Runnable runnable;
    private String videoId,topImage;
    /**
     * Filled once in init and sent, with mobileName, in the phone parameter of each video_get_url
     * request.
     */
    private int mobileNetType;
    private String mobileName;
    @BindView(R.id.loading)
    ProgressBar v_loading;
    /**
     * Serves both as the SharedPreferences file name opened in initView and as the boolean key
     * read in showFirstRunGuide and written on reaching position 1.
     */
    public final String IS_DOUYIN = "isDouyinFrist";
    private boolean statusVisible = false;
    /**
     * One-based page of the related list. initData resets it to 1, each follow-up request raises
     * it first, and a failed request lowers it again.
     */
    private int page = 1;
    public boolean isDouyinFirst = true;
    private int positionNow = 0;
    private int playingIndex = 0;
    private JsonUtil jsonUtil=new JsonUtil();
    /**
     * Appended unchanged to both related-list URLs, so it must be set before fetchData to affect
     * page 1. An empty value adds nothing.
     */
    public String ordVideoType="";
    /**
     * Lets onInitComplete start item 0 only the first time the layout manager reports completion.
     */
    boolean isInitComplete = true;
    /**
     * Starts at 0 to match the item onInitComplete plays, so an initial onPageSelected(0) does not
     * start it a second time.
     */
    int selectedPosition = 0;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_horizontal;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        // Fullscreen is set here and in onStartVideo and cleared in onStopVideo. requireNonNull
        // throws if the fragment has no activity.
        Objects.requireNonNull(getActivity()).getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        sharedPreferences = Objects.requireNonNull(getContext()).getSharedPreferences(IS_DOUYIN, Context.MODE_PRIVATE);

        init();
        SpVInfoUtils.clearUserInfo(getContext());
    }


    private void init() {
        // Volley is initialised here, before fetchData issues any request.
        VolleyUtil.getInstance().init(getContext());
        DisplayMetrics dm = new DisplayMetrics();
        Objects.requireNonNull(getActivity()).getWindowManager().getDefaultDisplay().getMetrics(dm);
        mobileNetType = NetworkUtil.getAPNType(Objects.requireNonNull(getContext()));
        mobileName = android.os.Build.BRAND;

    }


    @Override
    protected void fetchData() {
        Bundle bundle = this.getArguments();
        // getArguments() must not be null here. A missing id or image falls back to "1".
        videoId = bundle.getString("id", "1");
        topImage = bundle.getString("image", "1");
        // initView must run first, because the initData callback writes into videoList and
        // notifies fAdapter, and both are created there.
        initView();
        initData();
    }

    @OnClick(R.id.close)
    public void videoOnclick(View view) {
        switch (view.getId()) {
            case R.id.close:
                Objects.requireNonNull(getActivity()).finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (handler != null) {
                // handler is only created together with runnable in showFirstRunGuide, so removing
                // the callback here stops a pending guide dialog from showing after destroy.
                handler.removeCallbacks(runnable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {

        mLayoutManager = new ViewPagerLayoutManager(getContext(), OrientationHelper.VERTICAL);
        // A fresh list replaces any earlier one, and the new adapter is given this same instance.
        videoList = new ArrayList<>();
        mRecyclerView.setLayoutManager(mLayoutManager);
        fAdapter = new JzFullScreenVideoAdapter(videoList);
        mRecyclerView.setAdapter(fAdapter);
    }

    private void initData() {
        // Resets paging so the first follow-up request from onPageSelected asks for page 2.
        page = 1;


        String url = "&a=video_related_list&id=" + videoId + "&access_token=" + getToken() + "&page=" + page + ordVideoType;
        VolleyUtil.getInstance().getRequest(ApiConfig.NUR_SERVER, url, new HttpCallback() {
            @Override
            public void onSuccess(String msg) {
                v_loading.setVisibility(View.GONE);
                // Clearing before addAll makes a repeated call replace the feed rather than append
                // to it. The list is cleared even when the state is not normal, which leaves the
                // feed empty.
                videoList.clear();
                JSONObject object = VolleyUtil.getInstance().getJson(msg);
                try {
                    if (object.getString("state").equals("normal")) {
                        List list = jsonUtil.getRelatedList(object,true);
                        videoList.addAll(list);
                        fAdapter.notifyDataSetChanged();
                        showFirstRunGuide();
                        // The page listener is attached only after a normal first page has loaded,
                        // so its callbacks index into a filled list. On any other state, or an
                        // exception, no listener is set.
                        initListener();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // mask is null once the view binding is unbound, so this check guards against a
                // response that arrives after the view is gone. mask and close are hidden whatever
                // the response state.
                if (mask != null) {
                    mask.setVisibility(View.GONE);
                    close.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(String msg) {
                // The error is only logged: the loading bar stays visible and no page listener is
                // attached.
                LogUtils.e("----DouyinActivity----" + msg);
            }
        });
    }

    private void showFirstRunGuide() {
        try {
            // A missing key reads as true, so the guide keeps being scheduled until false has been
            // stored.
            if (sharedPreferences.getBoolean(IS_DOUYIN, true)) {
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        new NurDialog().videoPush(getContext(), sharedPreferences);
                    }
                };
                handler = new Handler();
                // The dialog shows after 2000 ms unless reaching position 1, onPause or onDestroy
                // cancels it first.
                handler.postDelayed(runnable, 2000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initListener() {
        mLayoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onPageRelease(boolean isNext, int position) {
                // Chooses a child index, not an adapter position: child 0 when moving to the next
                // page, child 1 otherwise.
                int index = 0;
                if (isNext) {
                    index = 0;
                } else {
                    index = 1;
                }
                releaseVideo(index);
                try {
                    if (statusVisible) {
                        statusVisible = false;
                    }
                } catch (Exception e) {
                    LogUtils.e("-----" + e);
                }

            }


            @Override
            public void onPageSelected(int position, boolean isBottom) {


                positionNow = position;
                // Keeps the adapter's current position, and the static user id and vinfo, in step
                // with the visible page.
                fAdapter.setPosition(position);

                // Reaching the second item counts as having seen the guide. The pending dialog is
                // cancelled and false is stored under IS_DOUYIN through NurSaveData.
                if (position == 1) {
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
                // Skipping when the position equals selectedPosition avoids restarting the item that is
                // already playing.
                if (selectedPosition == position) {

                } else {
                    selectedPosition = position;
                    playVideo(position);
                }
                // Selecting the last loaded item fetches the next page. For example, with 10
                // items, selecting position 9 raises page from 1 to 2 and requests it.
                if (position == videoList.size() - 1) {
                    page = page + 1;
                    String url = "&a=video_related_list&id=" + videoId + "&access_token=" + getToken() + "&page=" + page+ordVideoType;
                    VolleyUtil.getInstance().getRequest(ApiConfig.NUR_SERVER, url, new HttpCallback() {
                        @Override
                        public void onSuccess(String msg) {
                            JSONObject object = VolleyUtil.getInstance().getJson(msg);
                            try {
                                if (object.getString("state").equals("normal")) {
                                    List list = jsonUtil.getRelatedList(object,false);
                                        videoList.addAll(list);
                                    // The inserted range starts at the old size. With 10 old and
                                    // 10 new items, this notifies positions 10 to 19.
                                    fAdapter.notifyItemRangeInserted(videoList.size() - list.size(), list.size());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(String msg) {
                            // Undoes the increment so the same page is requested again the next
                            // time the last item is selected. The clamp keeps page at 1 or more.
                            page = page - 1;
                            if (page < 1) {
                                page = 1;
                            }
                        }
                    });
                }
            }

            @Override
            public void onInitComplete() {
                if (isInitComplete) {
                    // Starts the first item once the layout manager has laid out its first page.
                    playVideo(0);
                    isInitComplete = false;
                }
            }
        });
    }

    private void getFriendBtnInfo(int index) {
        // Works on child 0, taken to be the page of index, as in playVideo and videoController.
        RelatedListBean videoBean = (RelatedListBean) videoList.get(index);
        View item = mRecyclerView.getChildAt(0);
        Button addFriendBtn = item.findViewById(R.id.addFriendBtn);
        ImageView addFriendBtnSuc = item.findViewById(R.id.addFriendBtnSuc);
        // Stored follow states, keyed by vInfo, take precedence over the bean's own follow_status.
        // A status of "0" shows the follow buttons; any other value hides them.
        JSONArray vinfo = SpVInfoUtils.getVInfo(getContext(), "vInfo");
        if (vinfo != null && vinfo.length() > 0) {
            // When stored entries exist, the bean's status is applied first without animation. Any
            // entry whose vInfo matches the bean then overwrites both the bean and the buttons,
            // and "0" animates the buttons in.
            if (!videoBean.getFollow_status().equals("0")) {
                addFriendBtn.setVisibility(View.INVISIBLE);
                addFriendBtnSuc.setVisibility(View.INVISIBLE);
            }else {
                addFriendBtn.setVisibility(View.VISIBLE);
                addFriendBtnSuc.setVisibility(View.VISIBLE);
            }
            for (int i = 0; i < vinfo.length(); i++) {
                // This catch skips a malformed entry, so the remaining entries are still checked.
                try {
                    JSONObject vInfoOnly = vinfo.getJSONObject(i);
                    if (vInfoOnly.getString("vInfo").equals(videoBean.getVinfo())) {
                        videoBean.setFollow_status(vInfoOnly.getString("followStatus"));
                        if (!vInfoOnly.getString("followStatus").equals("0")) {
                            addFriendBtn.setVisibility(View.INVISIBLE);
                            addFriendBtnSuc.setVisibility(View.INVISIBLE);
                        } else {
                            AnimationUtils.showAndHiddenAnimation(addFriendBtn, AnimationUtils.AnimationState.STATE_SHOW, 500);
                            AnimationUtils.showAndHiddenAnimation(addFriendBtnSuc, AnimationUtils.AnimationState.STATE_SHOW, 510);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // With no stored entries, the bean's status alone decides, and "0" fades the buttons
            // in.
            if (!videoBean.getFollow_status().equals("0")) {
                addFriendBtn.setVisibility(View.INVISIBLE);
                addFriendBtnSuc.setVisibility(View.INVISIBLE);
            } else {
                AnimationUtils.showAndHiddenAnimation(addFriendBtn, AnimationUtils.AnimationState.STATE_SHOW, 500);
                AnimationUtils.showAndHiddenAnimation(addFriendBtnSuc, AnimationUtils.AnimationState.STATE_SHOW, 510);
            }


        }


    }

    /**
     * 播放视频
     */
    private void playVideo(int position) {
        // Follow buttons are set first. videoController then records playingIndex and starts the URL
        // request.
        getFriendBtnInfo(position);

        // Assumes child 0 is the page at position, as getFriendBtnInfo and videoController also
        // do.
        View itemView = mRecyclerView.getChildAt(0);
        videoController(position, itemView);
        RelatedListBean videoBean = (RelatedListBean) videoList.get(position);
        // A tap on the avatar publishes this item's user id and switches selectViewPager, a public
        // field, to page 1. If selectViewPager is null, the exception is caught and only the id is
        // set.
        itemView.findViewById(R.id.userAvatar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HorizontalUserInfoFragment.UserId = videoBean.getInfo().getUserid();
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
     * Gates the one-time startVideo call in the progress callback. It is reset to true once the
     * reported value goes above 1.
     */
    private boolean isPlay = true;

    private void videoController(int position, View itemView) {
        // playingIndex is the item onStartVideo later updates, so it must follow every played position.
        playingIndex = position;
        itemView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Objects.requireNonNull(getActivity()).finish();
            }
        });
        RelatedListBean videoBean = (RelatedListBean) videoList.get(position);
        SimpleDraweeView videoImage = itemView.findViewById(R.id.image);
        ProgressBar dLoading = itemView.findViewById(R.id.d_loading);
        MyJZVideoPlayerControl videoPlayerControl = itemView.findViewById(R.id.controller);
        try {
            // Releases every JZ player first so that the new one is the only one playing.
            JZVideoPlayer.releaseAllVideos();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Height and width arrive as strings. A non-numeric value throws NumberFormatException
        // here, outside any catch, and a zero width makes div throw ArithmeticException.
        Integer height =Integer.valueOf(videoBean.getHeight());
        Integer width =Integer.valueOf(videoBean.getWidth());
        double videoRatio= div(height,width);
        DisplayMetrics dm=new MoreUtils().metrics(getContext());

        // div rounds to one decimal, so this holds only when videoRatio is exactly 1.8, i.e. raw ratios
        // from 1.75 up to just under 1.85. For example, 1920x1080 gives 1.777… → 1.8. A 2160x1080
        // screen gives 2.0 > 1.8 and type 2. A 1920x1080 screen gives 1.8, which is not > 1.8, so
        // type 0.
        boolean isCutRatio=videoRatio<=1.8&&videoRatio>1.7;

        // div(dm.heightPixels, dm.widthPixels) is the screen's height over width, to one decimal.
        // The display type is set through a static call, so it applies to players set up
        // afterwards.
        if (div(dm.heightPixels,dm.widthPixels)>1.8&&isCutRatio){
            JZVideoPlayer.setVideoImageDisplayType(JZVideoPlayer.VIDEO_IMAGE_DISPLAY_TYPE_FILL_SCROP);

        }else {
            JZVideoPlayer.setVideoImageDisplayType(JZVideoPlayer.VIDEO_IMAGE_DISPLAY_TYPE_ADAPTER);

        }



        // Built as width_height|operator, for example 1080_2160|unicom, or 1080_2160| when
        // getOperatorName returns an empty name.
        String deviceInfo = getDisplay().widthPixels + "_" + getDisplay().heightPixels + "|" + getOperatorName();

        // The phone parameter reads netType|0|brand|width_height|operator.
        String url = "&a=video_get_url&access_token=" + getToken() + "&id=" + videoBean.getId() + "&phone=" + mobileNetType + "|0|" + mobileName + "|" + deviceInfo;

        VolleyUtil.getInstance().getRequest(ApiConfig.NUR_SERVER, url, new HttpCallback() {
            @Override
            public void onSuccess(String msg) {
                JSONObject object = VolleyUtil.getInstance().getJson(msg);
                try {
                    if (object.getString("state").equals("normal")) {
                        VideoPlayerBean infoBean = VolleyUtil.getInstance().getModel(VideoPlayerBean.class, msg);
                        String videoURL = infoBean.getVideoinfo().getVideo_url();
                        // The URL is also stored on the control itself.
                        videoPlayerControl.video_url = videoURL;
                        LinkedHashMap<String, String> urlMap = new LinkedHashMap<>();
                        urlMap.put(JZVideoPlayer.URL_KEY_DEFAULT, videoURL);
                        // The data source is an array holding the URL map and a flag. setUp is
                        // called with index 0, which is the map's only entry.
                        Object[] dataSourceObjects = new Object[]{urlMap, true};
                        videoPlayerControl.setUp(dataSourceObjects, 0, JZVideoPlayer.SCREEN_WINDOW_LIST, "");
                        // Clearing saved progress for this URL makes playback start from the
                        // beginning instead of a remembered position.
                        JZVideoPlayer.clearSavedProgress(Objects.requireNonNull(getContext()), videoURL);

                        videoPlayerControl.start();
                        videoPlayerControl.setProgress(new OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                // On SDK M and lower, a reported 0 calls startVideo once, and not
                                // again until isPlay is re-armed.
                                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M && position == 0) {
                                    if (isPlay) {
                                        videoPlayerControl.startVideo();
                                        isPlay = false;
                                    }
                                }
                                // Values 0 and 1 fade out the cover image and the item's loading
                                // bar; larger values re-arm isPlay.
                                if (position <= 1) {
                                    videoImage.animate().alpha(0).setDuration(200).start();
                                    dLoading.animate().alpha(0).setDuration(200).start();
                                } else {
                                    isPlay = true;
                                }
                            }
                        });

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String msg) {
                // The error is only logged, so the cover image and loading bar stay shown.
                LogUtils.e("------------" + msg);
            }
        });

    }

    private void releaseVideo(int index) {
        try {
            // getChildAt returns null when no such child exists. The resulting exception is
            // caught, so releasing a missing child does nothing.
            View itemView = mRecyclerView.getChildAt(index);
            MyJZVideoPlayerControl videoPlayerControl = itemView.findViewById(R.id.controller);
            videoPlayerControl.release();
            SimpleDraweeView imgPlay = itemView.findViewById(R.id.image);
            // The cover is made opaque again so it shows before this page plays next time.
            imgPlay.animate().alpha(1).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // With no child 0, the exception is caught before the guide callback is removed.
            View itemView = mRecyclerView.getChildAt(0);
            SimpleDraweeView videoImage = itemView.findViewById(R.id.image);
            videoImage.animate().alpha(100).setDuration(200).start();
            if (handler != null) {
                handler.removeCallbacks(runnable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public void onStopVideo() {
        try {
            // Leaves fullscreen; onStartVideo sets it again.
            Objects.requireNonNull(getActivity()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } catch (Exception e) {
            e.printStackTrace();
        }
        View itemView = mRecyclerView.getChildAt(0);
        // The player is stopped only when a page is attached. This hook null-checks, where the
        // others catch exceptions.
        if (itemView != null) {
            MyJZVideoPlayerControl videoPlayerControl = itemView.findViewById(R.id.controller);
            videoPlayerControl.stop();
        }
    }



    /**
     * Restores fullscreen and resumes the visible player. ApiConfig.FOLLOW_STATUS is copied onto
     * item playingIndex, the one last passed to videoController, and "0" shows the follow buttons.
     */
    public void onStartVideo() {
        try {
            Objects.requireNonNull(getActivity()).getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // A missing child 0, or a null ApiConfig.FOLLOW_STATUS, throws and is caught, leaving
            // only the fullscreen flag applied.
            View itemView = mRecyclerView.getChildAt(0);

            MyJZVideoPlayerControl videoPlayerControl = itemView.findViewById(R.id.controller);
            videoPlayerControl.start();
            itemView.findViewById(R.id.playBox).setVisibility(View.INVISIBLE);
            if (!ApiConfig.FOLLOW_STATUS.equals("0")) {
                RelatedListBean videoBean = (RelatedListBean) videoList.get(playingIndex);
                itemView.findViewById(R.id.addFriendBtn).setVisibility(View.INVISIBLE);
                itemView.findViewById(R.id.addFriendBtnSuc).setVisibility(View.INVISIBLE);

                videoBean.setFollow_status(ApiConfig.FOLLOW_STATUS);
            } else {
                RelatedListBean videoBean = (RelatedListBean) videoList.get(playingIndex);
                itemView.findViewById(R.id.addFriendBtn).setVisibility(View.VISIBLE);
                itemView.findViewById(R.id.addFriendBtnSuc).setVisibility(View.VISIBLE);
                videoBean.setFollow_status(ApiConfig.FOLLOW_STATUS);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One digit after the decimal point, rounded half up.
     */
    private static final int DEF_DIV_SCALE = 1;

    private double div(double v1,double v2) {
        // Double.toString keeps the short decimal form. For example, div(1920, 1080) is 1.777…
        // rounded to 1.8, and div(2340, 1080) is 2.1666… rounded to 2.2. A zero v2 throws
        // ArithmeticException.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.divide(b2, DEF_DIV_SCALE,RoundingMode.HALF_UP).doubleValue();
    }

    public String getOperatorName() {
        String operatorName = "";
        try {
            TelephonyManager phoneManager =
                    (TelephonyManager) Objects.requireNonNull(getActivity())
                            .getSystemService(Context.TELEPHONY_SERVICE);
            // The SIM operator code is matched against fixed values. An unlisted or empty code
            // leaves the name empty.
            String simOperator = phoneManager.getSimOperator();
            if (simOperator != null) {
                switch (simOperator) {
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
            Log.e("------------------", operatorName);

        } catch (Exception e) {
            // Any failure, such as having no activity, yields an empty name rather than an
            // exception.
            operatorName = "";
        }

        return operatorName;
    }


    public DisplayMetrics getDisplay() {
        // Metrics of the activity's default display, measured again on each call.
        DisplayMetrics dm = new DisplayMetrics();
        Objects.requireNonNull(getActivity()).getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm;
    }
}
