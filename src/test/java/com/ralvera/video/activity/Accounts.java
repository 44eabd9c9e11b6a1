package com.ralvera.video.activity;

import com.ralvera.video.config.ApiConfig;
import com.ralvera.video.utils.NurSaveData;
import com.ralvera.video.utils.ToastUtils;

import java.lang.reflect.Field;

/** Resets the static login state that persists between tests in one JVM. */
final class Accounts {
    private Accounts() {
    }

    static void reset() throws Exception {
        for (String name : new String[]{"sharePreferences", "userInfoPreferences"}) {
            Field f = NurSaveData.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
        Field toast = ToastUtils.class.getDeclaredField("mToast");
        toast.setAccessible(true);
        toast.set(null, null);
        LoginActivity.isFinish = "";
        MobileNumberActivity.isFinish = "";
        FirstStartAppLoginActivity.IS_FINISH = "";
        ApiConfig.FirstAppLoginFinishType = "";
        ApiConfig.IS_LOGIN = "";
        ApiConfig.MINE_IS_LOGIN = "";
    }
}
