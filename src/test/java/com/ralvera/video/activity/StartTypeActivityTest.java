/*
 * Checks how StartTypeActivity picks the screen a launch opens: the wallpaper tabs
 * (ShortTabActivity) or MainActivity. Each test reads the intent started by a freshly set-up
 * activity. The choice is kept in the "appType" preference, which the server's answer rewrites, so
 * a second launch in the same test follows the stored value. The offline case routes to the
 * wallpapers straight away and shows the no-network toast. setUp starts the server through
 * StandIn.server before any launch.
 */
package com.ralvera.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;

import com.daltelix.ShortTabActivity;
import com.ralvera.video.Viewer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.StandIn;

@RunWith(RobolectricTestRunner.class)
public class StartTypeActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.server();
    }

    /**
     * Returns only the class name of the activity started, for checks that care only about where
     * routing went.
     */
    private static String launch() {
        StartTypeActivity activity = Robolectric.buildActivity(StartTypeActivity.class).setup().get();
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** A first launch opens the wallpaper tabs; the server's stored answer sends the next one to the video app. */
    @Test
    public void firstLaunchOpensWallpapersAndTheStoredTypeRoutesTheNext() throws Exception {
        StartTypeActivity first = Robolectric.buildActivity(StartTypeActivity.class).setup().get();
        assertEquals(ShortTabActivity.class.getName(),
                shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        // The preference is read only once the activity is finishing, so the assertion on "0" runs
        // after the server answer has been handled.
        StandIn.await(first::isFinishing);
        assertEquals("0", first.getSharedPreferences("appType", Context.MODE_PRIVATE).getString("appType", null));

        // With "0" stored, the next launch routes to MainActivity.
        assertEquals(MainActivity.class.getName(), launch());
    }

    /** A build newer than the released one gets status "1": the launch after that opens the wallpapers again. */
    @Test
    public void statusOneRoutesTheNextLaunchToTheWallpapers() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Seeding "0" makes this launch route to MainActivity, so the status returned during it
        // can only show up in the launch after.
        app.getSharedPreferences("appType", Context.MODE_PRIVATE).edit().putString("appType", "0").apply();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        // The package info is re-installed with versionCode 3, so this build reports a newer
        // version than the released one and receives status "1".
        info.versionCode = 3;
        shadowOf(app.getPackageManager()).installPackage(info);

        StartTypeActivity activity = Robolectric.buildActivity(StartTypeActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        StandIn.await(activity::isFinishing);
        // The stored status "1" now sends the following launch back to the wallpaper tabs.
        assertEquals(ShortTabActivity.class.getName(), launch());
    }

    @Test
    public void offlineLaunchFinishesAndSaysSo() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline to the activity.
        shadowOf(manager).setActiveNetworkInfo(null);
        String port = System.getProperty("http.proxyPort");
        // Proxy port 1 makes any request that still goes out fail to connect; the finally block
        // puts the previous port back for later tests.
        System.setProperty("http.proxyPort", "1");
        try {
            StartTypeActivity activity = Robolectric.buildActivity(StartTypeActivity.class).setup().get();
            // Offline, the activity does not wait for the server: it opens the wallpapers and is
            // already finishing.
            assertEquals(ShortTabActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            assertTrue(activity.isFinishing());
            // The expected toast is the app's no-network message, and it may appear after setup
            // returns, hence the await.
            StandIn.await(() -> "网络不给力".equals(Viewer.toast()));
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }
}
