/*
 * Shows the signed-in user's profile header above a pager of four video-list tabs. initView binds
 * the views, reads the stored user id and shows a loading overlay. fetchData then builds the tabs
 * synchronously and starts the asynchronous profile request. That request's callback either fills
 * the header, reports an error, or clears the stored user and leaves the screen. onResume checks
 * static flags set elsewhere to refetch the profile or reset the pager, and updateUserInfo reloads
 * both parts for a different user.
 */
package com.ralvera.video.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.ralvera.video.R;
import com.ralvera.video.activity.FriendActivity;
import com.ralvera.video.activity.SettingsActivity;
import com.ralvera.video.activity.UserInfoActivity;
import com.ralvera.video.adapter.VideoFragmentAdapter;
import com.ralvera.video.application.NurApplication;
import com.ralvera.video.bean.HorizontalVideoUserInfoBean;
import com.ralvera.video.config.ApiConfig;
import com.ralvera.video.fragment.base.BaseFragment;
import com.ralvera.video.network.VolleyUtil;
import com.ralvera.video.network.callBack.HttpCallback;
import com.ralvera.video.utils.LogUtils;
import com.ralvera.video.utils.NurSaveData;
import com.ralvera.video.widget.CustomLoadingFactory;
import com.ralvera.video.widget.NurDialog;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.LayoutBar;
import com.shizhefei.view.indicator.slidebar.ScrollBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

public class MineFragment extends BaseFragment {

    @BindView(R.id.mine_tabIndicator)
    ScrollIndicatorView indicatorView;
    @BindView(R.id.minePager)
    ViewPager viewPager;
    @BindView(R.id.userAvatar)
    CircleImageView userAvatar;
    @BindView(R.id.iAddMeTvSize)
    TextView iAddMeTvSize;
    @BindView(R.id.mineAddTvSize)
    TextView mineAddTvSize;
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

    /**
     * Holds the binding created in initView, which is the object that can later null the bound
     * fields and click listeners.
     */
    private Unbinder unbinder;
    private VideoFragmentAdapter adapter;

    /**
     * Read from NurSaveData in initView and updateUserInfo, and sent as the userid query parameter
     * by getUserInfo.
     */
    private String userId;
    /**
     * tabs and fragments are filled side by side by initData, with one entry per TAB_NAME index.
     */
    private List<String> tabs = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Tab titles; the array length sets how many tabs and fragments initData creates, and index 0
     * gets a different fragment type from the rest.
     */
    private final String[] TAB_NAME = {"قىسقا فىلىم","ۋىدىيو","ساقلىغانلىرىم","كۆرگەنلىرىم"};
    // request parameter for each tab, in the same order as TAB_NAME
    private final String[] param = {"&a=home_video_list_vertical_v122&","&a=home_video_list_horizontal_v122&",
            "&a=collection_video_list&","&a=history_video_list&"};

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    /**
     * Static flag shared by every instance and settable from other classes; any non-empty value
     * makes the next onResume refetch the profile and reset it to "".
     */
    public static String isUserInfo = "";
    @BindView(R.id.loadingView)
    View loadingView;

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Binding must come first, because setTabPager and getUserInfo, reached through fetchData,
        // dereference the bound view fields.
        unbinder = ButterKnife.bind(MineFragment.this, view);
        userId = NurSaveData.getUserInfo(getContext(),"userId");
        // The overlay stays up until a getUserInfo callback cancels it in its login, normal, error
        // or onError branch.
        com.dyhdyh.widget.loading.bar.LoadingBar.make(loadingView,new CustomLoadingFactory()).show();
    }

    @Override
    protected void fetchData() {
        // Tabs are built first because they need no network data; the profile request returns
        // later on its callback.
        initData();
        getUserInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Appends TAB_NAME.length entries to both lists and never clears them. A caller that rebuilds
     * the tabs clears both first.
     */
    private void initData() {

        for (int i = 0; i < TAB_NAME.length; i++) {
            tabs.add(TAB_NAME[i]);

            // The first tab gets MineHorizontalVideoFragment and the others
            // MineSmallVideoFragment; each receives its param entry under the "id" key, so i = 2
            // yields a MineSmallVideoFragment with "&a=collection_video_list&".
            if (i == 0){
                MineHorizontalVideoFragment mineHorizontalVideoFragment = new MineHorizontalVideoFragment();
                Bundle bundle = new Bundle();
                bundle.putString("id", param[i]);
                mineHorizontalVideoFragment.setArguments(bundle);
                fragments.add(mineHorizontalVideoFragment);
            }else {
                MineSmallVideoFragment smallVideoFragment = new MineSmallVideoFragment();
                Bundle bundle = new Bundle();
                bundle.putString("id", param[i]);
                smallVideoFragment.setArguments(bundle);
                fragments.add(smallVideoFragment);
            }
        }
        setTabPager(indicatorView, viewPager, tabs, fragments);
    }

    /**
     * Creates a new IndicatorViewPager and adapter on each call and stores the adapter in the
     * field that onResume notifies. It uses the activity's support FragmentManager, not the
     * fragment's child manager.
     */
    public void setTabPager(ScrollIndicatorView indicatorView, ViewPager viewPager, List<String> tabs, List<Fragment> fragments) {
        indicatorView.setScrollBar(new LayoutBar(getContext(),
                R.layout.tab_line, ScrollBar.Gravity.CENTENT));
        int select = getResources().getColor(R.color.video_selectTabTv);
        int unSelect = getResources().getColor(R.color.video_tab_nurmalTv);
        // Selected and unselected sizes are both 14f, so moving between tabs changes only the
        // title color.
        OnTransitionTextListener transitionListener = new OnTransitionTextListener().setColor(select,unSelect)
                .setSize(14f,14f);
        indicatorView.setOnTransitionListener(transitionListener);
        IndicatorViewPager indicatorViewPager = new IndicatorViewPager(indicatorView, viewPager);
        adapter = new VideoFragmentAdapter(mActivity.getSupportFragmentManager(), tabs, fragments, 180);
        indicatorViewPager.setAdapter(adapter);
    }

    /**
     * A single handler serves four views, which MineFragment_ViewBinding wires to it.
     */
    @OnClick({R.id.userAvatar,R.id.settingLayout,R.id.addMine_layout,R.id.addFriendLayout})
    public void miniSettingOnclick(View view) {
        switch (view.getId()){
            case R.id.userAvatar:
                // A null token sends the user to the login dialog instead of the profile screen;
                // the other three cases open their screens without checking the token.
                if (getToken() == null){
                    new NurDialog().selectLogin(getContext());
                }else {
                    openActivity(getContext(), UserInfoActivity.class);
                }
                break;
            case R.id.settingLayout:
                openActivity(getContext(), SettingsActivity.class);
                break;
            case R.id.addMine_layout:
                // Both friend-list cases open the same activity and differ only in the "type"
                // extra ("iAdd" or "addMe") and the title extra.
                Intent intent = new Intent(getContext(), FriendActivity.class);
                intent.putExtra("type","iAdd");
                intent.putExtra("title","ئەگەشكىنىم");
                startActivity(intent);
                break;
            case R.id.addFriendLayout:
                Intent friendIntent = new Intent(getContext(), FriendActivity.class);
                friendIntent.putExtra("type","addMe");
                friendIntent.putExtra("title","ئەگەشكەنلىرى");
                startActivity(friendIntent);
                break;
        }
    }

    public void getUserInfo() {
        // Token and user id are joined into the query string by plain concatenation, with no
        // encoding.
        VolleyUtil.getInstance().getRequest(ApiConfig.NUR_SERVER, "&a=home_count_statis&access_token=" + getToken() + "&userid=" + userId + "", new HttpCallback() {
            @Override
            public void onSuccess(String s) {
                // The state is read from the raw JSON while the bean is parsed from the same
                // string. Any exception thrown while reading either is only printed by the catch
                // below, leaving the views as they were.
                final JSONObject json = VolleyUtil.getInstance().getJson(s);
                try {
                    String state = json.getString("state");
                    HorizontalVideoUserInfoBean entity = VolleyUtil.getInstance().getModel(HorizontalVideoUserInfoBean.class,s);
                    switch (state){
                        // A login state cancels the overlay, clears the stored user, sets
                        // ApiConfig.IS_LOGIN and triggers the host activity's back press.
                        // requireNonNull throws when the fragment has no activity, and that
                        // exception lands in the catch below.
                        case "login":
                            com.dyhdyh.widget.loading.bar.LoadingBar.cancel(loadingView);
                            NurSaveData.clearUserInfo(getContext());
                            ApiConfig.IS_LOGIN = "login";
                            Objects.requireNonNull(getActivity()).onBackPressed();
                            break;
                        case "normal":
                            // Views are filled only when the parsed bean also reports "normal".
                            if (entity.getState().equals("normal")) {
                                Glide.with(NurApplication.getInstance().getContext())
                                        .load(entity.getUser().getFace())
                                        .into(userAvatar);
                                // An empty count shows "0", so "" displays 0 and "12" displays 12.
                                // The follow count goes to iAddMeTvSize and the fan count to
                                // mineAddTvSize.
                                iAddMeTvSize.setText(entity.getFollow_count().isEmpty() ? "0" : entity.getFollow_count());
                                userHandCount.setText(entity.getHand_count().isEmpty() ? "0" : entity.getHand_count());
                                userVideoCount.setText(entity.getVideo_count().isEmpty() ? "0" : entity.getVideo_count());
                                mineAddTvSize.setText(entity.getFan_count().isEmpty() ? "0" : entity.getFan_count());
                                userCity.setText(entity.getCity_txt());
                                // An empty age hides the age view, and an age shows it again.
                                if (entity.getAge_txt().isEmpty()){
                                    userAge.setVisibility(View.GONE);
                                } else {
                                    userAge.setVisibility(View.VISIBLE);
                                }
                                // The text is set even when the view has just been hidden.
                                userAge.setText(entity.getAge_txt());
                                userName.setText(entity.getUser().getName());
                                // An empty signature is replaced by a fixed placeholder text.
                                signTv.setText(entity.getSign_txt().isEmpty() ? "بۇ ئەزا تېخى شەخسى ئىمزا يازمىغان" : entity.getSign_txt());
                                // Sex "1" shows the icon selected and "2" shows it unselected; any
                                // other value, such as "0" or "", hides it.
                                switch (entity.getUser().getSex()) {
                                    case "1":
                                        genderIcon.setVisibility(View.VISIBLE);
                                        genderIcon.setSelected(true);
                                        break;
                                    case "2":
                                        genderIcon.setVisibility(View.VISIBLE);
                                        genderIcon.setSelected(false);
                                        break;
                                    default:
                                        genderIcon.setVisibility(View.GONE);
                                        break;
                                }
                                com.dyhdyh.widget.loading.bar.LoadingBar.cancel(loadingView);
                            }
                            break;
                        case "error":
                            // The server's title text from the bean is shown as a toast.
                            com.dyhdyh.widget.loading.bar.LoadingBar.cancel(loadingView);
                            showToast(entity.getTitle());
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String s) {
                LogUtils.e("-----"+s);
                com.dyhdyh.widget.loading.bar.LoadingBar.cancel(loadingView);
            }
        });
    }

    @Override
    public void onResume() {
        if (!isUserInfo.isEmpty()){
            getUserInfo();
            isUserInfo = "";
        }
        if (!ApiConfig.FRIEND_BTN.isEmpty()){
            getUserInfo();
            ApiConfig.FRIEND_BTN = "";
        }

        if (!ApiConfig.MINE_GET_INFO.isEmpty()){
            // Clears the titles and the pager's child views, then notifies the adapter if
            // setTabPager has created one; the fragments list is left as it is.
            tabs.clear();
            viewPager.removeAllViews();
            if (adapter != null){
                adapter.notifyDataSetChanged();
            }
        }
        if (!ApiConfig.ADD_VIDEO_SUCCESS.isEmpty()){
            // Jumps to the first tab without the scroll animation.
            viewPager.setCurrentItem(0,false);
        }
        super.onResume();
    }

    public  void updateUserInfo(){
        // The user id is reread before the request so that getUserInfo sends the current user's
        // id.
        userId = NurSaveData.getUserInfo(getContext(),"userId");
        com.dyhdyh.widget.loading.bar.LoadingBar.make(loadingView,new CustomLoadingFactory()).show();

        // tabs and fragments are cleared so that initData does not append a second set.
        tabs.clear();
        fragments.clear();
        // The profile request runs asynchronously while initData builds a fresh adapter from the
        // newly filled lists.
        getUserInfo();
        initData();
    }
}
