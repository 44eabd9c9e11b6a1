package com.ralvera.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvera.video.R;
import com.ralvera.video.config.ApiConfig;
import com.ralvera.video.utils.NurSaveData;
import com.ralvera.video.utils.ToastUtils;
import com.ralvera.video.widget.InitializeService;
import com.ralvera.video.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stub.StandIn;

/** Shared by the login and account tests: resets the static state that persists between tests, taps, logs in, installs WeChat. */
public final class Accounts {
    private static int nextPhone = (int) (System.nanoTime() % 10000000);

    private Accounts() {
    }

    public static void reset() throws Exception {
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

    public static String newPhone() {
        return "139" + String.format("%08d", nextPhone++ % 100000000);
    }

    public static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    /** Taps a view; butterknife takes the next tap only once the main looper has run. */
    public static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the phone on LoginActivity and waits for the code screen it opens. */
    public static VerCodeActivity askCode(LoginActivity login, String phone) throws Exception {
        ((EditText) login.findViewById(R.id.login_phoneNumber_edit)).setText(phone);
        tap(login, R.id.login_btn);
        Intent[] next = new Intent[1];
        StandIn.await(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        assertEquals(VerCodeActivity.class.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(VerCodeActivity.class, next[0]).setup().get();
    }

    /** Logs a new phone number in through LoginActivity and VerCodeActivity; returns the token. */
    public static String logIn() throws Exception {
        String phone = newPhone();
        VerCodeActivity code = askCode(Robolectric.buildActivity(LoginActivity.class).setup().get(), phone);
        ((EditText) code.findViewById(R.id.verCode_input)).setText(StandIn.server().lastSmsCode(phone));
        tap(code, R.id.login_btn);
        StandIn.await(code::isFinishing);
        LoginActivity.isFinish = "";
        FirstStartAppLoginActivity.IS_FINISH = "";
        return code.getToken();
    }

    /** Logs in through WeChat's answer to WXEntryActivity (an auth response with a code); returns the activity. */
    public static WXEntryActivity logInWeChat(String code) throws Exception {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        entry.onResp(resp);
        StandIn.await(entry::isFinishing);
        return entry;
    }

    /** The stand-in's answer to member_info_arhip for the token. */
    static String profile(String token) throws Exception {
        try (InputStream in = new URL(ApiConfig.NUR_SERVER + "&a=member_info_arhip&access_token=" + token).openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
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
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).installPackage(weChat);
        InitializeService.iwxapi = null;
        Robolectric.buildIntentService(InitializeService.class, new Intent(app, InitializeService.class)).create().startCommand(0, 1);
        StandIn.await(() -> InitializeService.iwxapi != null);
    }

    /** The request the WeChat SDK hands to the WeChat app, or null. */
    public static Intent weChatRequest(Activity activity) {
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && "com.tencent.mm".equals(next.getComponent().getPackageName())) return next;
        }
        return null;
    }
}
