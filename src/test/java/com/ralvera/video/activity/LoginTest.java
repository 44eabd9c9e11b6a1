/*
 * Tests the login flow under Robolectric: phone entry on the login screen, the code screen it
 * starts, the chooser shown where a token is required, and the first-start login screen with its
 * skip and back behaviour. Network failures are staged in two ways. proxyTo points the HTTP proxy
 * port at a local port, and signInPage serves a non-JSON page through that proxy. Both return an
 * AutoCloseable, so try-with-resources puts the old setting back. Codes are read from the
 * StubServer returned by Viewer.reset, and spinning reads a screen's private loading dialog to
 * tell when a request has ended.
 */
package com.ralvera.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvera.video.R;
import com.ralvera.video.Viewer;
import com.ralvera.video.config.ApiConfig;
import com.ralvera.video.utils.NurSaveData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stub.StandIn;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Viewer.reset();
    }

    /** Until closed, every request goes to this port of this machine (9: none answers). */
    static AutoCloseable proxyTo(int port) {
        // The old value is captured before the change so that close() can put it back.
        String was = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", String.valueOf(port));
        return () -> System.setProperty("http.proxyPort", was);
    }

    /** Until closed, a page that is no JSON answers every request, as a Wi-Fi sign-in page does. */
    static AutoCloseable signInPage() throws Exception {
        // Port 0 lets the system pick a free port, and the proxy is then pointed at whichever port
        // was bound.
        com.sun.net.httpserver.HttpServer page = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        page.createContext("/", x -> {
            // The declared length 6 matches the six bytes of the body written next.
            x.sendResponseHeaders(200, 6);
            x.getResponseBody().write("<html>".getBytes());
            x.close();
        });
        page.start();
        AutoCloseable proxy = proxyTo(page.getAddress().getPort());
        // The proxy is restored before the server stops, so requests stop going to the page before
        // it closes.
        return () -> {
            proxy.close();
            page.stop(0);
        };
    }

    static boolean spinning(android.app.Activity screen, String field) {
        // The dialog field is private, so it is read by name through reflection. Callers pass the
        // field name each screen uses, such as loadingDialog or dialog.
        return org.robolectric.util.ReflectionHelpers.<Dialog>getField(screen, field).isShowing();
    }

    /** Types the phone on LoginActivity and waits for the code screen it opens. */
    private static VerCodeActivity askCode(LoginActivity login, String phone) throws Exception {
        ((EditText) login.findViewById(R.id.login_phoneNumber_edit)).setText(phone);
        Viewer.tap(login.findViewById(R.id.login_btn));
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda store the intent it found, since a lambda can only
        // capture effectively final locals.
        StandIn.await(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        assertEquals(VerCodeActivity.class.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(VerCodeActivity.class, next[0]).setup().get();
    }

    /** Phone, code from the stand-in, logged in; the login screens close. */
    @Test
    public void phoneAndCodeLogIn() throws Exception {
        String phone = Viewer.newPhone();
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        VerCodeActivity code = askCode(login.get(), phone);
        assertEquals(phone, ((TextView) code.findViewById(R.id.login_phoneNumber_edit)).getText().toString());

        ((EditText) code.findViewById(R.id.verCode_input)).setText(server.lastSmsCode(phone));
        Viewer.tap(code.findViewById(R.id.login_btn));
        // The code screen finishes after a successful login, so isFinishing marks the end of the
        // request.
        StandIn.await(code::isFinishing);
        assertNotNull(code.getToken());
        assertTrue(NurSaveData.getUserPhoneInfo(code, ApiConfig.BIND_PHONE));

        // Pausing and resuming the login screen lets its resume step see that login is done and
        // close itself, leaving the static flags as asserted below.
        login.pause().resume();
        assertTrue(login.get().isFinishing());
        assertEquals("finish", FirstStartAppLoginActivity.IS_FINISH);
        assertEquals("", LoginActivity.isFinish);
    }

    /** The login's checks: empty and short phone, a reply that is no JSON, empty and wrong code; resend after the countdown, first with no network. */
    @Test
    public void mistakesAreRefusedAndResendWorks() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Tapping before any phone is typed must give the first message. The seven-digit number
        // then gives the second message and starts no screen.
        Viewer.tap(login.findViewById(R.id.login_btn));
        assertEquals("يانفون نومۇرنى بوش قويماڭ", Viewer.toast());
        ((EditText) login.findViewById(R.id.login_phoneNumber_edit)).setText("1390000");
        Viewer.tap(login.findViewById(R.id.login_btn));
        assertEquals("يانفون نومۇرى خاتا بوپقالدى", Viewer.toast());
        assertNull(shadowOf(login).getNextStartedActivity());
        ((EditText) login.findViewById(R.id.login_phoneNumber_edit)).setText(Viewer.newPhone());
        // Every request is answered by the non-JSON page, and the loading dialog must still close,
        // so an unparsable reply ends the request.
        try (AutoCloseable page = signInPage()) {
            Viewer.tap(login.findViewById(R.id.login_btn));
            StandIn.await(() -> !spinning(login, "loadingDialog"));
        }

        String phone = Viewer.newPhone();
        VerCodeActivity code = askCode(login, phone);
        Viewer.tap(code.findViewById(R.id.login_btn));
        assertEquals("تەستىق كودىنى بوش قويماڭ", Viewer.toast());
        String first = server.lastSmsCode(phone);
        ((EditText) code.findViewById(R.id.verCode_input)).setText(first.equals("123456") ? "654321" : "123456");
        Viewer.tap(code.findViewById(R.id.login_btn));
        StandIn.await(() -> "Wrong verification code".equals(Viewer.toast()));
        // A wrong code keeps the screen open and stores no token.
        assertFalse(code.isFinishing());
        assertNull(code.getToken());

        TextView resend = code.findViewById(R.id.login_verCodeTv);
        assertFalse(resend.isClickable());
        // The resend label stays unclickable during the countdown. Advancing the main looper's
        // clock by 61 seconds lets the countdown run out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(resend.isClickable());
        // Nothing answers on port 9, so this resend fails, and the await checks that the dialog
        // still closes after the failure.
        try (AutoCloseable none = proxyTo(9)) {
            resend.performClick();
            StandIn.await(() -> !spinning(code, "dialog"));
        }
        // A second resend over the normal network restarts the countdown, whose label ends in "
        // s". The code sent this time then logs in.
        resend.performClick();
        StandIn.await(() -> !resend.isClickable());
        assertTrue(resend.getText().toString().endsWith(" s"));
        ((EditText) code.findViewById(R.id.verCode_input)).setText(server.lastSmsCode(phone));
        Viewer.tap(code.findViewById(R.id.login_btn));
        StandIn.await(code::isFinishing);
        assertNotNull(code.getToken());
    }

    /** Where a token is needed and there is none, the chooser opens: phone row, WeChat row. */
    @Test
    public void chooserOpensWhereATokenIsNeeded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granting these permissions and storing the mainPop flag keep the permission explanation
        // and the first-run hint from showing, so the latest dialog is the chooser.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        app.getSharedPreferences("mainPop", 0).edit().putBoolean("mainPop", true).apply();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Without a token, the main screen first starts the first-start login screen.
        assertEquals(FirstStartAppLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Both the mine tab and the add button must show the chooser. Its phone row closes it and
        // starts the login screen.
        for (int button : new int[]{R.id.mine_layout, R.id.tabAdd_image}) {
            Viewer.tap(main.findViewById(button));
            Dialog chooser = ShadowDialog.getLatestDialog();
            assertTrue(chooser.isShowing());
            chooser.findViewById(R.id.login_phone).performClick();
            assertFalse(chooser.isShowing());
            assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // The view pager is still on its first page, so neither tap switched tabs.
        assertEquals(0, ((ViewPager) main.findViewById(R.id.main_viewPager)).getCurrentItem());

        // After Viewer.installWeChat, the chooser's WeChat row sends an auth request whose scope
        // extra is checked.
        Viewer.installWeChat();
        Viewer.tap(main.findViewById(R.id.mine_layout));
        ShadowDialog.getLatestDialog().findViewById(R.id.login_wicaht).performClick();
        Intent request = Viewer.weChatRequest(main);
        assertNotNull(request);
        assertEquals("snsapi_userinfo", request.getStringExtra("_wxapi_sendauth_req_scope"));
    }

    /** First start: phone, WeChat request, closed by a login; skip stores the flag; back closes the app. */
    @Test
    public void firstStartLoginScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Viewer.installWeChat();
        ActivityController<FirstStartAppLoginActivity> first = Robolectric.buildActivity(FirstStartAppLoginActivity.class).setup();
        Viewer.tap(first.get().findViewById(R.id.mobile_Tv));
        assertEquals(LoginActivity.class.getName(), shadowOf(first.get()).getNextStartedActivity().getComponent().getClassName());
        Viewer.tap(first.get().findViewById(R.id.first_login_wichatImg));
        assertEquals("snsapi_userinfo", Viewer.weChatRequest(first.get()).getStringExtra("_wxapi_sendauth_req_scope"));

        // Sets the login screen's static finish flag and creates a login screen. Resuming the
        // first-start screen must then make it finish and clear IS_FINISH.
        LoginActivity.isFinish = "finish";
        Robolectric.buildActivity(LoginActivity.class).setup();
        first.pause().resume();
        assertTrue(first.get().isFinishing());
        assertEquals("", FirstStartAppLoginActivity.IS_FINISH);
        // Runs pending main-looper work before the firstApp preference is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(app.getSharedPreferences("firstApp", 0).getBoolean("firstApp", false));

        // commit writes at once, so the skip path below starts with no firstApp flag stored.
        app.getSharedPreferences("firstApp", 0).edit().clear().commit();
        FirstStartAppLoginActivity skip = Robolectric.buildActivity(FirstStartAppLoginActivity.class).setup().get();
        Viewer.tap(skip.findViewById(R.id.backTv));
        assertTrue(skip.isFinishing());
        assertTrue(app.getSharedPreferences("firstApp", 0).getBoolean("firstApp", false));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // With the flag stored, the main screen starts the splash screen instead of the
        // first-start screen.
        assertEquals(SplashActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());

        // back on the first-start screen closes the app
        Robolectric.buildActivity(FirstStartAppLoginActivity.class).setup().get().onBackPressed();
        // The back press on a first-start screen must make the main screen finish on its next
        // resume.
        main.pause().resume();
        assertTrue(main.get().isFinishing());
    }
}
