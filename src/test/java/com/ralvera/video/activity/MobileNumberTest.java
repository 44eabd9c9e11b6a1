/*
 * Robolectric test of the phone-binding flow: a WeChat account without a phone is sent from the
 * main add button to MobileNumberActivity, and the number is confirmed with the SMS code that the
 * StubServer recorded. bind() drives one full round, from phone entry through VerCodeActivity and
 * back, and the test runs it twice to check that binding and later changing the number both keep
 * the same token.
 */
package com.ralvera.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.ralvera.video.R;
import com.ralvera.video.Viewer;
import com.ralvera.video.config.ApiConfig;
import com.ralvera.video.utils.NurSaveData;
import com.ralvera.video.wxapi.WXEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stub.StandIn;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MobileNumberTest {
    /**
     * StubServer from Viewer.reset; bind reads the SMS code it sent for a phone from here.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Viewer.reset();
    }

    /** Types the phone on the bind screen, takes the code from the stand-in and submits it. */
    private VerCodeActivity bind(ActivityController<MobileNumberActivity> screen, String phone) throws Exception {
        ((EditText) screen.get().findViewById(R.id.mobileEdit)).setText(phone);
        Viewer.tap(screen.get().findViewById(R.id.submit_btn));
        Intent[] next = new Intent[1];
        // The one-slot array lets the polling lambda store the intent, because a lambda may only
        // capture effectively final locals; the request is asynchronous, so the intent appears
        // only after the reply.
        StandIn.await(() -> (next[0] = shadowOf(screen.get()).getNextStartedActivity()) != null);
        assertEquals("mobile", next[0].getStringExtra("type"));
        VerCodeActivity code = Robolectric.buildActivity(VerCodeActivity.class, next[0]).setup().get();
        ((EditText) code.findViewById(R.id.verCode_input)).setText(server.lastSmsCode(phone));
        Viewer.tap(code.findViewById(R.id.login_btn));
        StandIn.await(code::isFinishing);
        // Cycling the bind screen through pause and resume is what the test relies on to make it
        // notice the finished code screen and close itself.
        screen.pause().resume();
        assertTrue(screen.get().isFinishing());
        return code;
    }

    /** A WeChat user without a phone is sent from the add button to bind one; the bind screen works again for a change. */
    @Test
    public void bindAndChangeThePhone() throws Exception {
        WXEntryActivity entry = Viewer.logInWeChat("wx-bind-" + System.nanoTime());
        // Kept so the test can later show that binding a phone leaves the session token unchanged.
        String token = NurSaveData.getUserInfo(entry, "token");
        assertFalse(NurSaveData.getUserPhoneInfo(entry, ApiConfig.BIND_PHONE));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // At start, MainActivity pushes SplashActivity first; taking it off the queue leaves room
        // for the add button's intent.
        assertEquals(SplashActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        Viewer.tap(main.findViewById(R.id.tabAdd_image));
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(MobileNumberActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<MobileNumberActivity> screen = Robolectric.buildActivity(MobileNumberActivity.class, open).setup();
        Viewer.tap(screen.get().findViewById(R.id.submit_btn));
        // Submitting with an empty phone field shows the expected toast and starts nothing.
        assertEquals("يانفون نومۇرىڭىزنى كىرگۈزۈڭ", Viewer.toast());
        assertNull(shadowOf(screen.get()).getNextStartedActivity());
        // a reply that is no JSON closes the spinner
        ((EditText) screen.get().findViewById(R.id.mobileEdit)).setText(Viewer.newPhone());
        // While the resource from LoginTest.signInPage is open, the submit gets a reply that is
        // not JSON, and the await passes only once loadingDialog stops spinning.
        try (AutoCloseable page = LoginTest.signInPage()) {
            Viewer.tap(screen.get().findViewById(R.id.submit_btn));
            StandIn.await(() -> !LoginTest.spinning(screen.get(), "loadingDialog"));
        }

        VerCodeActivity code = bind(screen, Viewer.newPhone());
        assertEquals("يانفون نومۇرى ئالماشتۇرۇش / باغلاش", Viewer.text(code.getWindow().getDecorView(), R.id.verCode_title));
        assertTrue(NurSaveData.getUserPhoneInfo(code, ApiConfig.BIND_PHONE));
        // The code screen holds the same token as before the bind.
        assertEquals(token, code.getToken());
        Viewer.tap(main.findViewById(R.id.tabAdd_image));
        assertEquals(AddVideoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // later, the bind screen opens again and changes the number
        ActivityController<MobileNumberActivity> again = Robolectric.buildActivity(MobileNumberActivity.class).setup();
        assertFalse(again.get().isFinishing());
        bind(again, Viewer.newPhone());
        assertEquals(token, NurSaveData.getUserInfo(again.get(), "token"));
    }
}
