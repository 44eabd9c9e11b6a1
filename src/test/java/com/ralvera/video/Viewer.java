package com.ralvera.video;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvera.video.bean.LoginBean;
import com.ralvera.video.config.ApiConfig;
import com.ralvera.video.network.VolleyUtil;
import com.ralvera.video.network.callBack.HttpCallback;
import com.ralvera.video.utils.NurSaveData;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import stub.StandIn;

/** The viewer of the browsing and watching tests: signs in through the stand-in as the app does, taps, swipes, reads. */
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
        NurSaveData.saveUserInfo(app(), bean);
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
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap on tab number position of a tab indicator. */
    public static void tab(View indicator, int position) {
        tap(((ViewGroup) ((ViewGroup) indicator).getChildAt(0)).getChildAt(position));
        layout(indicator.getRootView());
    }

    /** A finger drawn from fromY to toY down the view, then lifted; the looper runs after. */
    public static void swipe(View view, int fromY, int toY) {
        drag(view, fromY, toY, 100);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A short flick up a vertical pager: it settles on the next page. */
    public static void flick(View pages) {
        drag(pages, pages.getHeight() * 4 / 5, pages.getHeight() * 3 / 5, 50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static void drag(View view, int fromY, int toY, int ms) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * ms / 10, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + ms + 10, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    /** The next activity the activity started of this type, the others skipped. */
    public static Intent started(Activity activity, Class<?> type) {
        Intent next;
        do {
            next = shadowOf(activity).getNextStartedActivity();
        } while (next != null && !next.getComponent().getClassName().equals(type.getName()));
        return next;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The last shown dialog that holds a view of this id, or null. */
    public static Dialog dialog(int id) {
        Dialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(id) != null) found = d;
        }
        return found;
    }

    /** The text of the last toast the app's ToastUtils showed (its toasts carry their own view). */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView()).getText().toString();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
