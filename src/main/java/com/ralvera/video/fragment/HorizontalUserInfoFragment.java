/*
 * Shows one user's profile screen: a header with avatar, counts, city, age, name, signature,
 * gender icon and follow controls, above a two-tab pager whose two child video fragments get the
 * same "id" argument. fetchData and getUserInfo both request the home_count_statis action for that
 * user. On state "normal" they fill the header; on "login" they clear saved user info and show a
 * login dialog; on "error" they toast the title. fetchData stores the id in the static UserId,
 * which getUserInfo and the follow requests then read. The follow and unfollow buttons POST to the
 * server, update the shared ApiConfig.FOLLOW_STATUS, animate the two controls and save a status
 * entry through SpVInfoUtils.
 */
package com.ralvera.video.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.ralvera.video.R;
import com.ralvera.video.application.NurApplication;
import com.ralvera.video.bean.HorizontalVideoUserInfoBean;
import com.ralvera.video.config.ApiConfig;
import com.ralvera.video.fragment.base.BaseFragment;
import com.ralvera.video.interfaces.OnItemClickListener;
import com.ralvera.video.network.VolleyUtil;
import com.ralvera.video.network.callBack.HttpCallback;
import com.ralvera.video.utils.AnimationUtils;
import com.ralvera.video.utils.LogUtils;
import com.ralvera.video.utils.NurSaveData;
import com.ralvera.video.utils.SpVInfoUtils;
import com.ralvera.video.widget.CustomLoadingFactory;
import com.ralvera.video.widget.NurDialog;
import com.shizhefei.view.indicator.ScrollIndicatorView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class HorizontalUserInfoFragment extends BaseFragment {

    /**
     * The BindView fields are null until ButterKnife.bind runs in initView, and each is matched to
     * its layout id there.
     */
    @BindView(R.id.mine_tabIndicator)
    ScrollIndicatorView indicatorView;
    @BindView(R.id.minePager)
    ViewPager viewPager;
    @BindView(R.id.userAvatar)
    CircleImageView userAvatar;
    @BindView(R.id.userAllCount)
    TextView userAllCount;
    @BindView(R.id.userHandCount)
    TextView userHandCount;
    @BindView(R.id.userVideoCount)
    TextView userVideoCount;
    @BindView(R.id.userCity)
    TextView userCity;
    @BindView(R.id.userAge)
    TextView userAge;
    @BindView(R.id.userName)
    TextView userName;
    @BindView(R.id.signTv)
    TextView signTv;
    @BindView(R.id.genderIcon)
    ImageView genderIcon;
    @BindView(R.id.back_layout)
    LinearLayout back_layout;
    @BindView(R.id.loadingView)
    View loadingView;
    @BindView(R.id.addFriendBtn)
    TextView addFriendBtn;
    @BindView(R.id.addFriendSuc)
    TextView addFriendSuc;


    /**
     * Holds the binding made in initView; calling its unbind nulls every BindView field.
     */
    private Unbinder unbinder;
    /**
     * Id of the last user whose header getUserInfo requested. It starts empty, so while UserId is
     * also empty getUserInfo returns before any request.
     */
    private String loadedUserId = "";

    /**
     * Two tab titles, paired by position with the two entries that initViews adds to fragments.
     */
    private static final String[] TAB_NAME = {"ۋىدىيو", "قىسقا فىلىم"};

    private List<String> tabs = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Working copy of the saved follow entries, refilled before each follow request and written
     * back only on a "normal" reply.
     */
    private List<JSONObject> vInfoList = new ArrayList<>();

    private UserVideoFragment videoFragment;

    private UserHorizontalVideoFragment userHorizontalVideoFragment;

    /**
     * Static, so the value is shared by every instance and the last fetchData to run with a
     * non-empty id sets it for all of them.
     */
    public static String UserId = "";
    /**
     * Loader style passed to LoadingBar.make. It is null until initView assigns it.
     */
    private CustomLoadingFactory factory;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_horizontal_user_info;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Binding must come first, because initViews registers listeners on bound views.
        unbinder = ButterKnife.bind(this, view);
        // Readies the shared VolleyUtil with a context before this fragment sends any request.
        VolleyUtil.getInstance().init(getContext());
        initViews();
        // Created after initViews but before any use: only fetchData and getUserInfo show the
        // loader with it.
        factory = new CustomLoadingFactory();

    }

    private void initViews() {
        Collections.addAll(tabs, TAB_NAME);
        // getArguments() must not be null here. A missing "id" gives "", and that empty id is
        // still handed to both children.
        String userID = getArguments().getString("id", "");
        videoFragment = new UserVideoFragment();
        userHorizontalVideoFragment = new UserHorizontalVideoFragment();
        // One Bundle is shared by both children, so both see the same "id".
        Bundle args = new Bundle();
        args.putString("id", userID);
        videoFragment.setArguments(args);
        userHorizontalVideoFragment.setArguments(args);
        // The horizontal list is added first, so it sits under the first tab title and the
        // vertical list under the second.
        fragments.add(userHorizontalVideoFragment);
        fragments.add(videoFragment);
        setTabPager(indicatorView, viewPager, tabs, fragments, 0);
        back_layout.setOnClickListener(view -> Objects.requireNonNull(getActivity()).onBackPressed());
        // The two handlers differ only in the action string and the follow flag; getAddFriendInfo
        // appends the token to the URL.
        addFriendBtn.setOnClickListener(v -> getAddFriendInfo("&a=follow_add&access_token=", true));
        addFriendSuc.setOnClickListener(v -> getAddFriendInfo("&a=follow_dell&access_token=", false));
    }

    @Override
    protected void fetchData() {
        String userID = getArguments().getString("id", "");
        // An empty id returns before UserId is set or the loader is shown.
        if (userID.isEmpty()) {
            return;
        }
        UserId = userID;
        {
            // Each of the three handled states and onError cancels this loader.
            com.dyhdyh.widget.loading.bar.LoadingBar.make(loadingView, factory).show();
            // The query joins the action, the token and the user id. The reply is JSON whose
            // "state" picks the branch below.
            VolleyUtil.getInstance().getRequest(ApiConfig.NUR_SERVER, "&a=home_count_statis&access_token=" + getToken() + "&userid=" + userID, new HttpCallback() {
                @Override
                public void onSuccess(String response) {
                    JSONObject json = VolleyUtil.getInstance().getJson(response);
                    try {
                        String state = json.getString("state");
                        // The same response text is parsed a second time into the bean. Its fields
                        // are read only in the branches that need them.
                        HorizontalVideoUserInfoBean user = VolleyUtil.getInstance()
                                .getModel(HorizontalVideoUserInfoBean.class, response);
                        switch (state) {
                            case "normal":
                                //设置数据
                                try {
                                    // A failed avatar load is printed, and the rest of the header
                                    // is still filled.
                                    Glide.with(NurApplication.getInstance().getContext()).load(user.getUser().getFace()).into(userAvatar);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // An empty count shows as "0". For example, views_count "" shows
                                // "0", while "12" shows "12".
                                userAllCount.setText(user.getViews_count().isEmpty() ? "0" : user.getViews_count());
                                userHandCount.setText(user.getHand_count().isEmpty() ? "0" : user.getHand_count());
                                userVideoCount.setText(user.getVideo_count().isEmpty() ? "0" : user.getVideo_count());
                                userCity.setText(user.getCity_txt());
                                //关注情况
                                showFollowStatus(user.getFollow_status());
                                // An empty age hides the age view; this method never sets it
                                // visible.
                                if (user.getAge_txt().isEmpty()) {
                                    userAge.setVisibility(View.GONE);
                                }
                                userAge.setText(user.getAge_txt());
                                userName.setText(user.getUser().getName());
                                // An empty signature is replaced by a fixed placeholder text.
                                signTv.setText(user.getSign_txt().isEmpty() ? "بۇ ئەزا تېخى شەخسى ئىمزا يازمىغان" : user.getSign_txt());
                                // Sex "1" selects the icon and "2" deselects it; any other value
                                // hides it.
                                switch (user.getUser().getSex()) {
                                    case "1":
                                        genderIcon.setSelected(true);
                                        break;
                                    case "2":
                                        genderIcon.setSelected(false);
                                        break;
                                    default:
                                        genderIcon.setVisibility(View.GONE);
                                        break;
                                }
                                com.dyhdyh.widget.loading.bar.LoadingBar.cancel(loadingView);
                                break;
                            case "login":
                                com.dyhdyh.widget.loading.bar.LoadingBar.cancel(loadingView);
                                NurDialog dialog = new NurDialog();
                                // The dialog is shown before saved user info is cleared. Tapping
                                // any item calls onBackPressed, which throws NullPointerException
                                // if the fragment is detached.
                                dialog.selectLogin(getContext());
                                //清空数据
                                NurSaveData.clearUserInfo(getContext());
                                dialog.setItemClickListener(new OnItemClickListener() {
                                    @Override
                                    public void onItemClick(int position) {
                                        Objects.requireNonNull(getActivity()).onBackPressed();
                                    }
                                });
                                break;
                            case "error":
                                com.dyhdyh.widget.loading.bar.LoadingBar.cancel(loadingView);
                                // The toast text is the bean's title, not the raw JSON field.
                                showToast(user.getTitle());
                                break;
                        }
                    } catch (Exception e) {
                        // A reply without "state", or one that fails to parse, is only printed.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(String error) {
                    com.dyhdyh.widget.loading.bar.LoadingBar.cancel(loadingView);
                    LogUtils.e("-----" + error);
                }
            });
        }
    }

    /**
     * Public refresh of the header for the static UserId. It touches the views and children
     * directly, so it must run after initView. It applies the cached follow status and leaves
     * fullscreen on every call, but sends requests only when UserId has changed.
     */
    public void getUserInfo() {

        // Shows the last known follow status at once, before any request returns. This happens
        // even when the reload below is skipped.
        if (!ApiConfig.FOLLOW_STATUS.isEmpty()) {
            showFollowStatus(ApiConfig.FOLLOW_STATUS);
        }

        // Clears FLAG_FULLSCREEN on the host window. This throws if the fragment has no activity.
        Objects.requireNonNull(getActivity()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        try {
            // If videoFragment were null, the NullPointerException from this assignment is caught
            // and printed.
            videoFragment.param = "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Worked case: with UserId "42", the first call sets loadedUserId to "42" and requests. A
        // second call with "42" returns here, after the status and window steps.
        if (loadedUserId.equals(UserId)) {
            return;
        }
        loadedUserId = UserId;
        com.dyhdyh.widget.loading.bar.LoadingBar.make(loadingView, factory).show();
        // Both children get param reset before they are asked to load lists for the new UserId.
        userHorizontalVideoFragment.param = "";
        videoFragment.param = "";
        videoFragment.getVerticalVideoInfo(UserId);
        userHorizontalVideoFragment.getHorizontalVideoInfo(UserId);
        // Same request and branches as fetchData. The "normal" branch also caches the follow
        // status and shows the age and gender views again.
        VolleyUtil.getInstance().getRequest(ApiConfig.NUR_SERVER, "&a=home_count_statis&access_token=" + getToken() + "&userid=" + UserId, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                JSONObject json = VolleyUtil.getInstance().getJson(response);
                try {
                    String state = json.getString("state");
                    HorizontalVideoUserInfoBean user = VolleyUtil.getInstance()
                            .getModel(HorizontalVideoUserInfoBean.class, response);
                    switch (state) {
                        case "normal":
                            //设置数据
                            try {
                                Glide.with(NurApplication.getInstance().getContext()).load(user.getUser().getFace()).into(userAvatar);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            userAllCount.setText(user.getViews_count().isEmpty() ? "0" : user.getViews_count());
                            userHandCount.setText(user.getHand_count().isEmpty() ? "0" : user.getHand_count());
                            userVideoCount.setText(user.getVideo_count().isEmpty() ? "0" : user.getVideo_count());
                            userCity.setText(user.getCity_txt());
                            //关注情况
                            ApiConfig.FOLLOW_STATUS = user.getFollow_status();
                            showFollowStatus(user.getFollow_status());
                            // An empty age hides the age view, and an age shows it again.
                            if (user.getAge_txt().isEmpty()) {
                                userAge.setVisibility(View.GONE);
                            } else {
                                userAge.setVisibility(View.VISIBLE);
                            }
                            userAge.setText(user.getAge_txt());
                            userName.setText(user.getUser().getName());
                            signTv.setText(user.getSign_txt().isEmpty() ? "بۇ ئەزا تېخى شەخسى ئىمزا يازمىغان" : user.getSign_txt());
                            // Shown again for the next user; a sex other than "1" or "2" hides it.
                            genderIcon.setVisibility(View.VISIBLE);
                            switch (user.getUser().getSex()) {
                                case "1":
                                    genderIcon.setSelected(true);
                                    break;
                                case "2":
                                    genderIcon.setSelected(false);
                                    break;
                                default:
                                    genderIcon.setVisibility(View.GONE);
                                    break;
                            }
                            com.dyhdyh.widget.loading.bar.LoadingBar.cancel(loadingView);
                            break;
                        case "login":
                            com.dyhdyh.widget.loading.bar.LoadingBar.cancel(loadingView);
                            NurDialog dialog = new NurDialog();
                            dialog.selectLogin(getContext());
                            //清空数据
                            NurSaveData.clearUserInfo(getContext());
                            dialog.setItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                    Objects.requireNonNull(getActivity()).onBackPressed();
                                }
                            });
                            break;
                        case "error":
                            com.dyhdyh.widget.loading.bar.LoadingBar.cancel(loadingView);
                            showToast(user.getTitle());
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                com.dyhdyh.widget.loading.bar.LoadingBar.cancel(loadingView);
                LogUtils.e("-----" + error);
            }
        });
    }

    /**
     * Maps the server status to the two controls. "2" hides both; "3" or "0" shows only the follow
     * button; any other value, "1" included, shows only the followed label. INVISIBLE keeps each
     * control's layout space. A null status throws NullPointerException in the String switch.
     */
    void showFollowStatus(String followStatus) {
        switch (followStatus) {
            case "2":
                addFriendSuc.setVisibility(View.INVISIBLE);
                addFriendBtn.setVisibility(View.INVISIBLE);
                break;
            case "3":
            case "0":
                addFriendBtn.setVisibility(View.VISIBLE);
                addFriendSuc.setVisibility(View.INVISIBLE);
                break;
            default:
                addFriendSuc.setVisibility(View.VISIBLE);
                addFriendBtn.setVisibility(View.INVISIBLE);
                break;
        }
    }

    //关注或取消关注
    private void getAddFriendInfo(String type, boolean follow) {
        // Without a token, only the login dialog is shown and no request is sent.
        if (getToken() == null) {
            new NurDialog().selectLogin(getContext());
            return;
        }
        // The saved entries are loaded first, so that saving the list keeps them.
        vInfoList.clear();
        // A null result skips the loop through its guard, leaving the list empty.
        JSONArray saved = SpVInfoUtils.getVInfo(getContext(), SpVInfoUtils.IS_V_INFO);
        for (int i = 0; saved != null && i < saved.length(); i++) {
            vInfoList.add(saved.optJSONObject(i));
        }
        // The body carries only the static UserId under "userid".
        Map params = new HashMap<>();
        params.put("userid", UserId);
        // URL is server, then action string, then token; params go as the POST body.
        VolleyUtil.getInstance().post(ApiConfig.NUR_SERVER + type + getToken(), params, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                JSONObject json = VolleyUtil.getInstance().getJson(response);
                try {
                    String state = json.getString("state");
                    switch (state) {
                        case "normal":
                            if (follow) {
                                // "1" and "0" written here fall into the followed and follow
                                // branches of showFollowStatus.
                                ApiConfig.FOLLOW_STATUS = "1";
                                // Both animations take 280 as their duration argument: the follow
                                // button hides while the followed label shows.
                                AnimationUtils.showAndHiddenAnimation(addFriendBtn,
                                        AnimationUtils.AnimationState.STATE_HIDDEN, 280);
                                AnimationUtils.showAndHiddenAnimation(addFriendSuc,
                                        AnimationUtils.AnimationState.STATE_SHOW, 280);
                                // The entry pairs ApiConfig.V_INFO with the new status. The loop
                                // removes each matching entry it meets, and the new one is
                                // appended last. If an entry lacks "vInfo", getString throws, and
                                // neither the save nor the toast happens.
                                JSONObject object = new JSONObject();
                                object.put("vInfo", ApiConfig.V_INFO);
                                object.put("followStatus", "1");
                                for (int i = 0; i < vInfoList.size(); i++) {
                                    if (vInfoList.get(i)
                                            .getString("vInfo").equals(ApiConfig.V_INFO)) {
                                        vInfoList.remove(i);
                                    }
                                }
                                vInfoList.add(object);
                                SpVInfoUtils.saveVInfo(getContext(), vInfoList);
                            } else {
                                // Unfollow mirrors the follow branch: the label hides, the button
                                // shows and the saved status becomes "0".
                                ApiConfig.FOLLOW_STATUS = "0";
                                AnimationUtils.showAndHiddenAnimation(addFriendSuc,
                                        AnimationUtils.AnimationState.STATE_HIDDEN, 280);
                                AnimationUtils.showAndHiddenAnimation(addFriendBtn,
                                        AnimationUtils.AnimationState.STATE_SHOW, 280);
                                JSONObject object = new JSONObject();
                                object.put("vInfo", ApiConfig.V_INFO);
                                object.put("followStatus", "0");
                                for (int i = 0; i < vInfoList.size(); i++) {
                                    if (vInfoList.get(i)
                                            .getString("vInfo").equals(ApiConfig.V_INFO)) {
                                        vInfoList.remove(i);
                                    }
                                }
                                vInfoList.add(object);
                                SpVInfoUtils.saveVInfo(getContext(), vInfoList);
                            }
                            // The server's title is toasted after either branch.
                            showToast(json.getString("title"));
                            break;
                        case "login":
                            // This branch adds no back navigation, unlike the header load's
                            // "login" case.
                            new NurDialog().selectLogin(getContext());
                            //清空数据
                            NurSaveData.clearUserInfo(getContext());
                            break;
                        case "error":
                            showToast(json.getString("title"));
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                // A network error is only logged; the buttons, FOLLOW_STATUS and saved entries
                // stay as they were.
                LogUtils.e("---------" + error);
            }
        });
    }
}
