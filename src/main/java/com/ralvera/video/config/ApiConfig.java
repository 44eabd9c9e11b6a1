package com.ralvera.video.config;

import com.ralvera.video.utils.MoreUtils;

public class ApiConfig {
    public static final int CAMERA_REQUEST_CODE = 0;//照相
    public static final int REQUEST_CODE_CHOOSE = 23;//图片
    public static final String USER_TOKEN = "token";
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    public static final String NUR_SERVER = "http://api.video.example/index.php?m=appekran1&code=" + MoreUtils.getVersionCode();
    public static String BIND_PHONE = "bind_phone";
    public static String IS_LOGIN = "";
    public static String MINE_IS_LOGIN = "";
    public static String PUSH_MESSAGE = "";
    public static String VIDEO_V_INDEX_ID = "";
    public static int VIDEO_TIME = -1;
    public static String REGISTRATION_ID = "";
    public static String MINE_GET_INFO = "";
    public static String N_VIDEO_COMMENT = "";
    public static String FOLLOW_STATUS = "";
    public static String V_INFO = "";
    public static String FRIEND_BTN = "";
    public static String DOST_INFO = "";
    public static String UMENG_INFO_OPEN_ACTIVITY = "main";
    public static String FirstAppLoginFinishType = "";
    public static String ADD_VIDEO_SUCCESS="";
}
