package com.ralvera.video.activity;

import static org.junit.Assert.assertEquals;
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

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Scanner;

import stub.StandIn;

/** Shared by the login and account tests: resets the static state that persists between tests, taps, logs in, installs WeChat. */
public final class Accounts {
    private static int nextPhone = (int) (System.nanoTime() % 10000000);

    /** The certificate the WeChat SDK checks the installed WeChat app against (read from the SDK). */
    private static final String WECHAT_CERT = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b3009060355040613023836"
            + "31123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c"
            + "54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a30380603"
            + "55040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e74204365"
            + "6e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d343130313131313433"
            + "3933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713"
            + "085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e292043"
            + "6f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f752052657365617263"
            + "6820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a"
            + "864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d6"
            + "0cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8ba"
            + "d12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e9302"
            + "03010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce5458"
            + "42d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9"
            + "d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b8914"
            + "99";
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
        weChat.signatures = new Signature[]{new Signature(WECHAT_CERT)};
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
