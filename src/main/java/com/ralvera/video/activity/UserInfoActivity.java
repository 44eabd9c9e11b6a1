/*
 * Shows the signed-in user's profile and lets each field be edited from its own bottom dialog.
 * onCreate binds the views, starts the profile request and builds the birthday picker and the two
 * helper dialogs. Each edit path posts one field together with the access token and shows the
 * server's title as a toast. When the state is "normal", it reloads the profile and sets
 * MineFragment.isUserInfo. loadingDialog is shared by every edit request: it is shown before the
 * post and cancelled in both callbacks, so the click handlers depend on onCreate having created
 * it.
 */
package com.ralvera.video.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import chihane.jdaddressselector.model.County;
import chihane.jdaddressselector.model.Street;

import com.bumptech.glide.Glide;
import com.jaiky.imagespickers.ImageConfig;
import com.jaiky.imagespickers.ImageSelector;
import com.ralvera.video.R;
import com.ralvera.video.activity.bace.BaseActivity;
import com.ralvera.video.bean.UserInfoBean;
import com.ralvera.video.bean.VideoTabBean;
import com.ralvera.video.config.ApiConfig;
import com.ralvera.video.fragment.MineFragment;
import com.ralvera.video.network.VolleyUtil;
import com.ralvera.video.network.callBack.HttpCallback;
import com.ralvera.video.utils.Base64Utils;
import com.ralvera.video.utils.CheckPermission;
import com.ralvera.video.utils.LogUtils;
import com.ralvera.video.widget.CustomLoadingFactory;
import com.ralvera.video.widget.GlideLoader;
import com.ralvera.video.widget.NurDialog;
import com.ralvera.video.widget.address.AddressSelector;
import com.ralvera.video.widget.address.OnAddressSelectedListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户中心
 */
public class UserInfoActivity extends BaseActivity {

    @BindView(R.id.userAvatar)
    CircleImageView userAvatar;
    @BindView(R.id.userName)
    TextView userName;
    @BindView(R.id.userBirthday)
    TextView userBirthday;
    @BindView(R.id.userAddress)
    TextView userAddress;
    @BindView(R.id.userGender)
    TextView userGender;
    @BindView(R.id.userSign)
    TextView userSign;
    @BindView(R.id.mobileTv)
    TextView mobileTv;
    @BindView(R.id.loadingView)
    View loadingView;

    /**
     * Modal shown while an edit request is pending; it is built once in onCreate and reused by
     * every edit method.
     */
    private Dialog loadingDialog;
    /**
     * Shown and then cancelled after 200 ms whenever the name or signature dialog is cancelled, so
     * that the soft keyboard goes away with it.
     */
    private Dialog hideKeyboardDialog;
    /**
     * Birthday picker, built once by editBirthday; the birthdayLayout click only shows it.
     */
    private com.bigkoo.pickerview.view.TimePickerView pvTime;
    /**
     * Given to the image selector as its preselected list. It is cleared before the selector opens
     * and again after a result, so an earlier pick is not carried over.
     */
    private ArrayList<String> path = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        // Must run before getUserInfo, because that request's response writes into the bound
        // views.
        ButterKnife.bind(this);
        //获取信息
        getUserInfo();
        //返回键
        setBack();
        //日期控件
        editBirthday();
        //加载
        com.dyhdyh.widget.loading.bar.LoadingBar.make(loadingView, new CustomLoadingFactory()).show();
        // Both dialogs are built here, after the profile request was started; only the edit paths
        // and the cancel listeners use them, and those can run only after onCreate returns.
        loadingDialog = loadingDialog();
        hideKeyboardDialog = hideKeyboardDialog();
    }

    /**
     * 点击修改监听
     */
    @OnClick({R.id.userAvatar, R.id.userNameLayout, R.id.birthdayLayout,
            R.id.genderLayout, R.id.addressLayout, R.id.userSignName,
            R.id.mobileLayout})
    public void userOnclick(View v) {

        // Each id in the @OnClick list maps to one case. The birthday case only shows pvTime, and
        // the picker's own select callback sends the request.
        switch (v.getId()) {
            case R.id.userAvatar:
                editUserAvatarInfo();//修改头像
                break;
            case R.id.userNameLayout:
                editUserName();//修改名字
                break;
            case R.id.birthdayLayout:
                pvTime.show();//修改日期
                break;
            case R.id.genderLayout:
                editUserGender();//修改性别
                break;
            case R.id.addressLayout:
                editUserAddress();//修改地址
                break;
            case R.id.userSignName:
                editSignName();//修改个性签名
                break;
            case R.id.mobileLayout:
                openActivity(this, MobileNumberActivity.class);//修改电话
                break;
        }
    }

    /**
     * 时间格式
     */
    private String getTime(Date date) {
        // Formats the picked date as year-month-day, so 5 March 1990 becomes "1990-03-05", the
        // same shape as the birthdate the profile returns.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * 修改用户头像
     */
    private void editUserAvatarInfo() {
        // Write storage is checked first, then camera. Each missing permission is requested, and
        // the selector opens only on a later tap once both are granted.
        if (!CheckPermission.hasWritePermission(this)) {
            CheckPermission.requestWritePermission(this);
        } else if (!CheckPermission.hasCameraPermission(this)) {
            CheckPermission.requestCameraPermission(this);
        } else {
            path.clear();
            // Single selection with a maximum of one image and the camera allowed; the pick
            // returns to onActivityResult under ApiConfig.REQUEST_CODE_CHOOSE.
            ImageSelector.open(this, new ImageConfig.Builder(new GlideLoader())
                    .steepToolBarColor(getResources().getColor(R.color.pictureTolBar))
                    .titleBgColor(getResources().getColor(R.color.pictureTolBar))
                    .titleSubmitTextColor(getResources().getColor(R.color.white))
                    .titleTextColor(getResources().getColor(R.color.white))
                    .mutiSelect()
                    .mutiSelectMaxSize(1)
                    .pathList(path)
                    .filePath("/ImageSelector/Pictures")
                    .showCamera()
                    .requestCode(ApiConfig.REQUEST_CODE_CHOOSE)
                    .build());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for the avatar request code with data is handled, so backing
        // out of the selector leaves the avatar unchanged.
        if (requestCode == ApiConfig.REQUEST_CODE_CHOOSE && resultCode == RESULT_OK && data != null) {
            ArrayList<String> images = data.getStringArrayListExtra("select_result");
            // Each returned file path is decoded to a bitmap, Base64-encoded and uploaded by its
            // own getAvatarInfo call; the max size of one normally means one upload.
            for (String path : images) {//base64上传头像
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                getAvatarInfo(Base64Utils.Bitmap2StrByBase64(bitmap));
            }
            path.clear();
        }
    }


    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        // The token goes in the query string. The reply is read twice: once as JSON to check the
        // state, and once into UserInfoBean to get the field values.
        String params = "&a=member_info_arhip&access_token=" + getToken();
        VolleyUtil.getInstance().getRequest(ApiConfig.NUR_SERVER, params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject = VolleyUtil.getInstance().getJson(result);
                try {
                    // Views are filled only when the state is "normal"; any other state leaves the
                    // old values on screen, and the loading bar below is still cancelled.
                    if (jsonObject.getString("state").equals("normal")) {
                        UserInfoBean userInfo = VolleyUtil.getInstance().getModel(UserInfoBean.class, result);
                        UserInfoBean.InfoBean infoBean = userInfo.getInfo();
                        Glide.with(UserInfoActivity.this).load(infoBean.getFace()).into(userAvatar);
                        userName.setText(infoBean.getName());
                        userGender.setText(infoBean.getSex_txt());
                        String birthdate = infoBean.getBirthdate();
                        // The server sends "0000-00-00" when no birthdate is set, and a fixed
                        // placeholder text is shown in its place.
                        userBirthday.setText(birthdate.equals("0000-00-00") ? "\u062a\u06c7\u063a\u06c7\u0644\u063a\u0627\u0646 \u0643\u06c8\u0646\u0646\u0649 \u062a\u0627\u0644\u0644\u0627\u06ad" : birthdate);
                        userAddress.setText(infoBean.getCity_txt());
                        userSign.setText(infoBean.getSigntext());
                        mobileTv.setText(infoBean.getBind_phone());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The bar is cancelled on every success path here and again in onError, so it
                // never stays over the screen; a JSONException is only printed.
                com.dyhdyh.widget.loading.bar.LoadingBar.cancel(loadingView);
            }

            @Override
            public void onError(String error) {
                LogUtils.e("------" + error);
                com.dyhdyh.widget.loading.bar.LoadingBar.cancel(loadingView);
            }
        });

    }

    /**
     * 修改用户名称
     */
    public void editUserName() {
        // A new dialog is built on each tap, and only its own listeners refer to it.
        final Dialog nameDialog = new Dialog(this, R.style.no_border_dialog);
        // Android calls this listener on cancel(), such as back or a tap outside, but not on
        // dismiss(); in those cases hideKeyboardDialog is flashed for 200 ms.
        nameDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {//隐藏软键盘监听
            @Override
            public void onCancel(DialogInterface dialog) {
                hideKeyboardDialog.show();
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        hideKeyboardDialog.cancel();
                    }
                }, 200);

            }
        });

        View view = LayoutInflater.from(this).inflate(R.layout.edit_user_name_dialog, null);
        final EditText userNameEdit = view.findViewById(R.id.userNameEdit);
        showKeyboard(userNameEdit);//显示键盘
        view.findViewById(R.id.editSubmitTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingDialog.show();
                // The text is sent exactly as typed, including an empty string.
                String name = userNameEdit.getText().toString();
                Map<String, String> map = new HashMap<>();
                map.put("name", name);
                VolleyUtil.getInstance().post(ApiConfig.NUR_SERVER + "&a=member_info_name_edit&access_token=" + getToken(),
                        map, new HttpCallback() {
                            @Override
                            public void onSuccess(String result) {
                                // The reply is read as VideoTabBean only for its title and state;
                                // the title is shown as a toast whatever the state.
                                VideoTabBean videoTabBean = VolleyUtil.getInstance().getModel(VideoTabBean.class, result);
                                showToast(videoTabBean.getTitle());
                                if (videoTabBean.getState().equals("normal")) {
                                    getUserInfo();
                                    MineFragment.isUserInfo = "userInfo";
                                }
                                // The dialog closes on any server reply, but a network error keeps
                                // it open with the typed text. Because dismiss does not trigger
                                // the cancel listener above, the keyboard dialog is not flashed on
                                // this path.
                                nameDialog.dismiss();
                                loadingDialog.cancel();
                            }

                            @Override
                            public void onError(String error) {
                                loadingDialog.cancel();
                                LogUtils.e("---------" + error);
                            }
                        });

            }
        });
        nameDialog.setContentView(view);
        nameDialog.setCanceledOnTouchOutside(true);
        nameDialog.show();
        new NurDialog().dialogAnim(nameDialog, R.style.selectVideoDialog, Gravity.BOTTOM);
    }

    /**
     * 修改用户性别
     */
    public void editUserGender() {
        final Dialog genderDialog = new Dialog(this, R.style.no_border_dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.edit_user_gender_dialog, null);
        // The three options post "2", "1" and "0" as the sex value, and each closes the sheet at
        // once, before the reply arrives.
        view.findViewById(R.id.gender2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getGenderInfo("2");
                genderDialog.dismiss();
            }
        });
        view.findViewById(R.id.gender1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getGenderInfo("1");
                genderDialog.dismiss();
            }
        });
        view.findViewById(R.id.gender0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getGenderInfo("0");
                genderDialog.dismiss();
            }
        });
        genderDialog.setContentView(view);
        genderDialog.setCanceledOnTouchOutside(true);
        genderDialog.show();
        new NurDialog().dialogAnim(genderDialog, R.style.selectVideoDialog, Gravity.BOTTOM);
    }

    /**
     * 修改用户地址
     */
    public void editUserAddress() {
        final Dialog addressDialog = new Dialog(this, R.style.no_border_dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.edit_user_address_dialog, null);
        FrameLayout frameLayout = view.findViewById(R.id.frameLayout);
        AddressSelector addressSelector = new AddressSelector(this);
        frameLayout.addView(addressSelector.getView());
        addressSelector.setOnAddressSelectedListener(new OnAddressSelectedListener() {
            @Override
            public void onAddressSelected(chihane.jdaddressselector.model.Province province, chihane.jdaddressselector.model.City city,
                    County county, Street street) {
                // Only the city id is sent, and province, county and street are ignored; a missing
                // city is sent as an empty string. The sheet closes before the reply arrives.
                getAddressInfo(city == null ? "" : String.valueOf(city.id));//修改数据
                addressDialog.dismiss();
            }
        });
        addressDialog.setContentView(view);
        addressDialog.setCanceledOnTouchOutside(true);
        addressDialog.show();
        new NurDialog().dialogAnim(addressDialog, R.style.selectVideoDialog, Gravity.BOTTOM);
    }

    /**
     * 修改用户性别
     */
    private void getGenderInfo(String gender) {
        // The spinner stays up until the post answers; a "normal" reply reloads the profile so the
        // new gender text appears.
        loadingDialog.show();
        Map<String, String> map = new HashMap<>();
        map.put("sex", gender);
        VolleyUtil.getInstance().post(ApiConfig.NUR_SERVER + "&a=member_info_sex_edit&access_token=" + getToken(),
                map, new HttpCallback() {
                    @Override
                    public void onSuccess(String result) {
                        VideoTabBean videoTabBean = VolleyUtil.getInstance().getModel(VideoTabBean.class, result);
                        showToast(videoTabBean.getTitle());
                        if (videoTabBean.getState().equals("normal")) {
                            getUserInfo();
                            MineFragment.isUserInfo = "userInfo";
                        }
                        loadingDialog.cancel();
                    }

                    @Override
                    public void onError(String error) {
                        LogUtils.e("---------" + error);
                        loadingDialog.cancel();
                    }
                });
    }

    /**
     * 修改用户生日
     */
    private void getBirthdayInfo(String birthday) {
        // Posts the date string from getTime under the birthdate key; on a "normal" reply,
        // getUserInfo shows the new date in userBirthday.
        loadingDialog.show();
        Map<String, String> map = new HashMap<>();
        map.put("birthdate", birthday);
        VolleyUtil.getInstance().post(ApiConfig.NUR_SERVER + "&a=member_info_birthdate_edit&access_token=" + getToken(),
                map, new HttpCallback() {
                    @Override
                    public void onSuccess(String result) {
                        VideoTabBean videoTabBean = VolleyUtil.getInstance().getModel(VideoTabBean.class, result);
                        showToast(videoTabBean.getTitle());
                        if (videoTabBean.getState().equals("normal")) {
                            getUserInfo();
                            MineFragment.isUserInfo = "userInfo";
                        }
                        loadingDialog.cancel();
                    }

                    @Override
                    public void onError(String error) {
                        loadingDialog.cancel();
                        LogUtils.e("---------" + error);
                    }
                });
    }

    /**
     * Builds the picker once, with only year, month and day columns shown. Calendar months start
     * at zero, so set(1950, 1, 1) means 1 February 1950.
     */
    private void editBirthday() {
        //因为系统Calendar的月份是从0-11的,所以如果是调用Calendar的set方法来设置时间,月份的范围也要是从0-11
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.set(1950, 1, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2060, 12, 15);
        pvTime = new com.bigkoo.pickerview.builder.TimePickerBuilder(this, new com.bigkoo.pickerview.listener.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Runs when the finish button calls returnData; the chosen date is formatted and
                // posted at once, with no further confirmation.
                String time = getTime(date);
                getBirthdayInfo(time);
            }
        }).setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.pickerview_custom_time, new com.bigkoo.pickerview.listener.CustomListener() {

                    // Replaces the picker's default header with the finish and cancel buttons from
                    // the custom layout.
                    @Override
                    public void customLayout(View v) {
                        final TextView tv_finish = v.findViewById(R.id.tv_finish);
                        final ImageView iv_cancel = v.findViewById(R.id.iv_cancel);
                        tv_finish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Finish calls returnData before dismissing. Cancel below only dismisses.
                                pvTime.returnData();
                                pvTime.dismiss();
                            }
                        });
                        iv_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvTime.dismiss();
                            }
                        });
                    }
                })
                .setContentTextSize(16)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("يىل", "ئاي", "كۈن", "时", "分", "秒")
                .setLineSpacingMultiplier(2.1f)
                .setDate(selectedDate)
                .setRangDate(startDate, selectedDate)
                .isCenterLabel(false)
                .setDividerColor(0xFF444444)
                .build();
    }

    /**
     * 修改用户地址信息
     */
    private void getAddressInfo(String addressId) {
        // Sends the city id chosen in editUserAddress, or an empty string when none was picked; on
        // a "normal" reply, the reloaded profile shows the new city text.
        loadingDialog.show();
        Map<String, String> map = new HashMap<>();
        map.put("city", addressId);
        VolleyUtil.getInstance().post(ApiConfig.NUR_SERVER + "&a=member_info_city_edit&access_token=" + getToken(),
                map,
                new HttpCallback() {
                    @Override
                    public void onSuccess(String result) {
                        VideoTabBean videoTabBean = VolleyUtil.getInstance().getModel(VideoTabBean.class, result);
                        showToast(videoTabBean.getTitle());
                        if (videoTabBean.getState().equals("normal")) {
                            getUserInfo();
                            MineFragment.isUserInfo = "userInfo";
                        }
                        loadingDialog.cancel();
                    }

                    @Override
                    public void onError(String error) {
                        loadingDialog.cancel();
                        LogUtils.e("---------" + error);
                    }
                });
    }

    /**
     * 修改个性签名
     */
    public void editSignName() {
        // Reuses the name dialog's layout and field id; only the hint, the posted key and the
        // success handling differ.
        final Dialog signNameDialog = new Dialog(this, R.style.no_border_dialog);
        signNameDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                hideKeyboardDialog.show();
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        hideKeyboardDialog.cancel();
                    }
                }, 200);

            }
        });

        View view = LayoutInflater.from(this).inflate(R.layout.edit_user_name_dialog, null);
        final EditText signNameEdit = view.findViewById(R.id.userNameEdit);
        showKeyboard(signNameEdit);//显示软件盘
        signNameEdit.setHint("شەخسى ئىمزا");//设置提示
        view.findViewById(R.id.editSubmitTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingDialog.show();
                String signText = signNameEdit.getText().toString();
                Map<String, String> map = new HashMap<>();
                map.put("signtext", signText);
                VolleyUtil.getInstance().post(ApiConfig.NUR_SERVER + "&a=member_info_signtext_edit&access_token=" + getToken(),
                        map, new HttpCallback() {
                            @Override
                            public void onSuccess(String result) {
                                VideoTabBean videoTabBean = VolleyUtil.getInstance().getModel(VideoTabBean.class, result);
                                showToast(videoTabBean.getTitle());
                                if (videoTabBean.getState().equals("normal")) {
                                    // Here the dialog is cancelled rather than dismissed, so the
                                    // cancel listener above runs as well as hideKeyboard; a reply
                                    // that is not "normal" keeps the dialog open.
                                    signNameDialog.cancel();
                                    baseActivity.hideKeyboard();
                                    getUserInfo();
                                    MineFragment.isUserInfo = "userInfo";
                                }
                                loadingDialog.cancel();
                            }

                            @Override
                            public void onError(String error) {
                                loadingDialog.cancel();
                                LogUtils.e("--------" + error);
                            }
                        });

            }
        });
        signNameDialog.setContentView(view);
        signNameDialog.setCanceledOnTouchOutside(true);
        signNameDialog.show();
        new NurDialog().dialogAnim(signNameDialog, R.style.selectVideoDialog, Gravity.BOTTOM);
    }

    /**
     * 修改头像
     */
    private void getAvatarInfo(String base64) {
        // The whole image travels as one Base64 form field named "data" in the POST body, with the
        // token in the URL.
        loadingDialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("data", base64);
        String url = ApiConfig.NUR_SERVER + "&a=member_avatar_base64_edit&access_token=" + getToken();
        VolleyUtil.getInstance().post(url, params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                VideoTabBean videoTabBean = VolleyUtil.getInstance().getModel(VideoTabBean.class, result);
                showToast(videoTabBean.getTitle());
                if (videoTabBean.getState().equals("normal")) {
                    getUserInfo();
                    MineFragment.isUserInfo = "userInfo";
                }
                loadingDialog.cancel();
            }

            @Override
            public void onError(String error) {
                loadingDialog.cancel();
                LogUtils.e("---------" + error);

            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
