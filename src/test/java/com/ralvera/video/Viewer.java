package com.ralvera.video;

import android.app.Application;
import android.view.View;

import com.ralvera.video.bean.LoginBean;
import com.ralvera.video.config.ApiConfig;
import com.ralvera.video.network.VolleyUtil;
import com.ralvera.video.network.callBack.HttpCallback;
import com.ralvera.video.utils.NurSaveData;

import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import stub.StandIn;

/** A viewer of the tests of the browsing and watching jobs: signs in through the stand-in as the app does. */
public final class Viewer {
    private static int next = (int) (System.nanoTime() % 100000);

    private Viewer() {
    }

    /** Forgets the preference files NurSaveData keeps in statics (they outlive one test) and the app's flags. */
    public static void reset() throws Exception {
        for (String name : new String[]{"sharePreferences", "userInfoPreferences"}) {
            java.lang.reflect.Field f = NurSaveData.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
        ApiConfig.IS_LOGIN = "";
        ApiConfig.MINE_IS_LOGIN = "";
        ApiConfig.ADD_VIDEO_SUCCESS = "";
        ApiConfig.FirstAppLoginFinishType = "";
        ApiConfig.REGISTRATION_ID = "";
    }

    /** A new phone number logged in by SMS code, stored as VerCodeActivity stores it; its phone is bound. */
    public static LoginBean login() throws Exception {
        String phone = "139" + String.format("%08d", ++next);
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        post("sms_send_verification_code", map);
        map.put("code", StandIn.server().lastSmsCode(phone));
        return save(post("login_sms", map));
    }

    /** A new WeChat user: logged in, no phone bound. */
    public static LoginBean loginWithoutPhone() throws Exception {
        Map<String, String> map = new HashMap<>();
        map.put("code", "wx" + (++next));
        return save(post("login_wechat", map));
    }

    private static LoginBean save(String reply) {
        LoginBean bean = VolleyUtil.getInstance().getModel(LoginBean.class, reply);
        NurSaveData.saveUserInfo(RuntimeEnvironment.getApplication(), bean);
        return bean;
    }

    /** An action posted to the stand-in with the stored token, as a screen of the app would; its reply. */
    public static String post(String action, Map<String, String> map) throws Exception {
        AtomicReference<String> reply = new AtomicReference<>();
        String token = NurSaveData.getUserInfo(app(), "token");
        VolleyUtil.getInstance().post(ApiConfig.NUR_SERVER + "&a=" + action + (token == null ? "" : "&access_token=" + token), new HashMap<>(map), new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                reply.set(result);
            }

            @Override
            public void onError(String error) {
                reply.set(error);
            }
        });
        StandIn.await(() -> reply.get() != null);
        return reply.get();
    }

    /** Measures and lays out a view as a 1080x1920 screen would, so a list makes its rows. */
    public static <T extends View> T layout(T view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        return view;
    }

    /** A tap, then the main looper runs (butterknife's click guard lets the next tap through only then). */
    public static void tap(View view) {
        view.performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** A finger drawn from fromY to toY down the middle of the view, then lifted; the looper runs after. */
    public static void swipe(View view, int fromY, int toY) {
        long t = android.os.SystemClock.uptimeMillis();
        int x = view.getWidth() / 2;
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10, android.view.MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 120, android.view.MotionEvent.ACTION_UP, x, toY, 0));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The last shown dialog that holds a view of this id, or null. */
    public static android.app.Dialog dialog(int id) {
        android.app.Dialog found = null;
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(id) != null) found = d;
        }
        return found;
    }

    /** The text of the last toast the app's ToastUtils showed (its toasts carry their own view). */
    public static String toast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        return toast == null ? null : ((android.widget.TextView) toast.getView()).getText().toString();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
