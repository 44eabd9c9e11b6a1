/*
 * Robolectric tests of SettingsActivity and of logging out. Without a token, the screen shows the
 * app version and the cache size, clears the cache, and answers feedback and profile with the
 * login dialog. With a token, those rows open their screens; logout tells the server, clears the
 * token, and sends MainActivity back to its first tab when it resumes. A third test ends the
 * session on the server directly and checks that the mine tab logs the user out on its next
 * profile fetch.
 */
package com.ralvera.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ralvera.video.R;
import com.ralvera.video.Viewer;
import com.ralvera.video.config.ApiConfig;
import com.ralvera.video.fragment.MineFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;

import stub.StandIn;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * The application under test, used for its cache directory, package info and preferences.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        Viewer.reset();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Stores mainPop as true before any activity starts.
        app.getSharedPreferences("mainPop", 0).edit().putBoolean("mainPop", true).apply();
    }

    /** Without a token: version and cache size shown, clearing shrinks it; feedback and profile ask to log in. */
    @Test
    public void versionCacheAndChooser() throws Exception {
        try (FileOutputStream out = new FileOutputStream(new File(app.getCacheDir(), "cached.bin"))) {
            // 3 × 1024 × 1024 bytes, which the screen must show as "3.00MB", so the size is
            // counted in units of 1024.
            out.write(new byte[3 * 1024 * 1024]);
        }
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        View screen = settings.getWindow().getDecorView();
        assertEquals(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName, Viewer.text(screen, R.id.appEditionTv));
        assertEquals("3.00MB", Viewer.text(screen, R.id.bufferTv));

        Viewer.tap(settings.findViewById(R.id.bufferLayout));
        ShadowDialog.getLatestDialog().findViewById(R.id.submitBuffer).performClick();
        // After the clear is confirmed, the size shows "0K" and the cache directory is empty.
        assertEquals("0K", Viewer.text(screen, R.id.bufferTv));
        assertEquals(0, app.getCacheDir().list().length);

        for (int row : new int[]{R.id.opinionLayout, R.id.fileLayout}) {
            Viewer.tap(settings.findViewById(row));
            Dialog chooser = ShadowDialog.getLatestDialog();
            assertTrue(chooser.isShowing());
            // Both rows show the login dialog without a token; each is dismissed so the next tap
            // gets a fresh latest dialog.
            assertTrue(chooser.findViewById(R.id.login_phone) != null);
            chooser.dismiss();
        }
        assertNull(shadowOf(settings).getNextStartedActivity());
    }

    /** With a token: feedback and profile open; logout tells the stand-in, clears the user, main goes to its first tab. */
    @Test
    public void logoutClearsTheUser() throws Exception {
        String token = Viewer.login().getAccess_token();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Viewer.tap(main.get().findViewById(R.id.mine_layout));
        ViewPager pager = main.get().findViewById(R.id.main_viewPager);
        assertEquals(3, pager.getCurrentItem());
        // Waits until the mine fragment has filled its inner pager, so the later check that it is
        // empty shows a real change.
        StandIn.await(() -> ((ViewPager) main.get().findViewById(R.id.minePager)).getChildCount() > 0);
        // Main is paused while settings is in front and resumed later, as when the user comes back
        // to it.
        main.pause();

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Viewer.tap(settings.findViewById(R.id.opinionLayout));
        assertEquals(OpinionActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        Viewer.tap(settings.findViewById(R.id.fileLayout));
        assertEquals(UserInfoActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        Viewer.tap(settings.findViewById(R.id.logoutTvBtn));
        StandIn.await(settings::isFinishing);
        assertNull(settings.getToken());
        // The server's profile reply for the old token now contains "login", so the logout reached
        // the server as well.
        assertTrue(Viewer.profile(token).contains("\"login\""));

        main.resume();
        // Only on resume does main move to page 0, select the first tab and empty the mine pager.
        assertEquals(0, pager.getCurrentItem());
        assertTrue(main.get().findViewById(R.id.small_tv).isSelected());
        assertFalse(main.get().findViewById(R.id.mine_tv).isSelected());
        assertEquals(0, ((ViewPager) main.get().findViewById(R.id.minePager)).getChildCount());
    }

    /** A session the stand-in no longer knows: the mine tab logs out and main goes back to its first tab. */
    @Test
    public void expiredSessionGoesBackToTheFirstTab() throws Exception {
        String token = Viewer.login().getAccess_token();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Viewer.tap(main.findViewById(R.id.mine_layout));
        ViewPager pager = main.findViewById(R.id.main_viewPager);
        assertEquals(3, pager.getCurrentItem());
        // Calls the server's login_out action directly, so the app still holds a token the server
        // no longer accepts.
        new URL(ApiConfig.NUR_SERVER + "&a=login_out&access_token=" + token).openStream().close();

        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Makes each mine fragment fetch the profile now; the server refuses the old token,
            // and main clears its own.
            if (f instanceof MineFragment) ((MineFragment) f).getUserInfo();
        }
        StandIn.await(() -> main.getToken() == null);
        assertEquals(0, pager.getCurrentItem());
        assertTrue(main.findViewById(R.id.small_tv).isSelected());
    }
}
