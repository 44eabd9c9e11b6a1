package com.ralvera.video;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ralvera.video.bean.LoginBean;
import com.ralvera.video.config.ApiConfig;
import com.ralvera.video.network.VolleyUtil;
import com.ralvera.video.utils.NurSaveData;

import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stub.StandIn;

/** Steps of a user shared by the tests: a login as VerCodeActivity stores it, a laid-out screen, a tap, a pull for more. */
public final class AppSteps {
    private static long next = 13900000000L + System.currentTimeMillis() % 10000000L;

    private AppSteps() {
    }

    /** Drops the preferences NurSaveData cached in an earlier test (each test gets fresh ones). */
    public static void reset() {
        ReflectionHelpers.setStaticField(NurSaveData.class, "userInfoPreferences", null);
        ReflectionHelpers.setStaticField(NurSaveData.class, "sharePreferences", null);
    }

    /** A new user on the stand-in, by phone and SMS code; the app stores nothing. */
    public static LoginBean register() throws Exception {
        String phone = String.valueOf(next++);
        post("sms_send_verification_code", "phone=" + phone);
        String code = StandIn.server().lastSmsCode(phone);
        return VolleyUtil.getInstance().getModel(LoginBean.class, post("login_sms", "phone=" + phone + "&code=" + code));
    }

    /** A new user, logged in; returns the reply the app stored. */
    public static LoginBean newUser(Context context) throws Exception {
        LoginBean bean = register();
        reset();
        NurSaveData.saveUserInfo(context, bean);
        return bean;
    }

    /** One call to the API stand-in, as the app's post sends it; returns the reply. */
    public static String post(String action, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(ApiConfig.NUR_SERVER + "&a=" + action).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Measures and lays out a view tree at a phone's size, as a frame would. */
    public static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** A tap, then the frame after it (butterknife takes one click per frame). */
    public static void tap(View view) {
        view.performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The list scrolled to its end, then a finger pulling its refresh layout up, as a user asks for the next page. */
    public static void pullUp(android.support.v7.widget.RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        layout(list.getRootView());
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] ys = {1500, 1400, 1000, 500};
        for (int i = 0; i < ys.length; i++) {
            MotionEvent e = MotionEvent.obtain(t, t + i * 20, actions[i], 500, ys[i], 0);
            ((View) list.getParent()).dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /** The text of the last toast shown, or null (ToastUtils shows its text in its own view). */
    public static String toast() {
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        return t == null ? null : ((android.widget.TextView) t.getView()).getText().toString();
    }
}
