package com.ralvera.video;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvera.video.activity.FirstStartAppLoginActivity;
import com.ralvera.video.activity.LoginActivity;
import com.ralvera.video.activity.MainActivity;
import com.ralvera.video.activity.MobileNumberActivity;
import com.ralvera.video.bean.LoginBean;
import com.ralvera.video.config.ApiConfig;
import com.ralvera.video.fragment.MineFragment;
import com.ralvera.video.network.VolleyUtil;
import com.ralvera.video.network.callBack.HttpCallback;
import com.ralvera.video.utils.NurSaveData;
import com.ralvera.video.utils.ToastUtils;
import com.ralvera.video.widget.InitializeService;
import com.ralvera.video.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stub.StandIn;
import stub.server.StubServer;

/** The user of the tests: signs in through the stand-in as the app does, taps, swipes, reads; resets what outlives a test. */
public final class Viewer {
    private static int next = (int) (System.nanoTime() % 10000000);

    private Viewer() {
    }

    /** Starts the stand-in; forgets the preference files NurSaveData keeps in statics (they outlive one test), the toast and the app's flags. */
    public static StubServer reset() throws Exception {
        ReflectionHelpers.setStaticField(NurSaveData.class, "sharePreferences", null);
        ReflectionHelpers.setStaticField(NurSaveData.class, "userInfoPreferences", null);
        ReflectionHelpers.setStaticField(ToastUtils.class, "mToast", null);
        LoginActivity.isFinish = "";
        MobileNumberActivity.isFinish = "";
        FirstStartAppLoginActivity.IS_FINISH = "";
        MainActivity.splashFinishType = "";
        MineFragment.isUserInfo = "";
        ApiConfig.IS_LOGIN = "";
        ApiConfig.MINE_IS_LOGIN = "";
        ApiConfig.MINE_GET_INFO = "";
        ApiConfig.FRIEND_BTN = "";
        ApiConfig.ADD_VIDEO_SUCCESS = "";
        ApiConfig.FirstAppLoginFinishType = "";
        ApiConfig.REGISTRATION_ID = "";
        return StandIn.server();
    }

    public static String newPhone() {
        return "139" + String.format("%08d", ++next % 100000000);
    }

    /** A new user on the stand-in, by phone and SMS code; the app stores nothing; its phone is bound. */
    public static LoginBean register() throws Exception {
        String phone = newPhone();
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        post("sms_send_verification_code", map);
        map.put("code", StandIn.server().lastSmsCode(phone));
        return VolleyUtil.getInstance().getModel(LoginBean.class, post("login_sms", map));
    }

    /** A new user logged in by SMS code, stored as VerCodeActivity stores it. */
    public static LoginBean login() throws Exception {
        LoginBean bean = register();
        NurSaveData.saveUserInfo(app(), bean);
        return bean;
    }

    /** Logs in through WeChat's answer to WXEntryActivity (an auth response with a code): no phone bound; returns the activity. */
    public static WXEntryActivity logInWeChat(String code) throws Exception {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        entry.onResp(resp);
        StandIn.await(entry::isFinishing);
        return entry;
    }

    /** The device's part: WeChat is installed, and the app's start-up service has registered with it. */
    public static void installWeChat() throws Exception {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // the certificate the SDK checks the installed WeChat against, read from the SDK's class file
        byte[] sdk = IWXAPI.class.getResourceAsStream("WXApiImplComm.class").readAllBytes();
        Matcher cert = Pattern.compile("308202eb[0-9a-f]+").matcher(new String(sdk, "ISO-8859-1"));
        assertTrue(cert.find());
        weChat.signatures = new Signature[]{new Signature(cert.group())};
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = weChat.packageName;
        shadowOf(app().getPackageManager()).installPackage(weChat);
        InitializeService.iwxapi = null;
        Robolectric.buildIntentService(InitializeService.class, new Intent(app(), InitializeService.class)).create().startCommand(0, 1);
        StandIn.await(() -> InitializeService.iwxapi != null);
    }

    /** The request the WeChat SDK hands to the WeChat app, or null. */
    public static Intent weChatRequest(Activity activity) {
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && "com.tencent.mm".equals(next.getComponent().getPackageName())) return next;
        }
        return null;
    }

    /** An action posted to the stand-in with the stored token (an access_token in the map goes first), as a screen of the app would; its reply. */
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

    /** The stand-in's answer to member_info_arhip for the token. */
    public static String profile(String token) throws Exception {
        Map<String, String> map = new HashMap<>();
        map.put("access_token", token);
        return post("member_info_arhip", map);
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

    /** The list scrolled to its end, then a finger pulling its refresh layout up, as a user asks for the next page. */
    public static void pullUp(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        layout(list.getRootView());
        drag((View) list.getParent(), 1500, 500, 60);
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

    /** What the list's adapter announces from now on: "changed", "changed start+count", "inserted start+count". */
    public static List<String> announced(RecyclerView list) {
        List<String> said = new ArrayList<>();
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                said.add("changed");
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                said.add("changed " + start + "+" + count);
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                said.add("inserted " + start + "+" + count);
            }
        });
        return said;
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

    /** The text of the last toast the app's ToastUtils showed (its toasts carry their own view), or null. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView()).getText().toString();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
