/*
 * Drives SplashActivity through four launches in one test to check how the splash screen fetches,
 * caches, shows and rotates its adverts. setUp clears shared state through Viewer.reset and
 * registers the advert video URL with ShadowMediaPlayer, so the player can prepare it. launch sets
 * up a fresh activity and waits until MainActivity.splashFinishType reads "finish". idleFor moves
 * the main looper's clock forward so timed closes can be checked without real waiting. The
 * launches share the cache and preferences that the first one writes, so their order is what
 * carries the rotation from one advert to the next.
 */
package com.ralvera.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.ralvera.video.R;
import com.ralvera.video.Viewer;
import com.ralvera.video.utils.SPElanUtil;
import com.ralvera.video.utils.sql.ACache;
import com.ralvera.video.widget.videoPlayer.MyJZVideoPlayerControl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import stub.StandIn;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    /**
     * The media registration in setUp and the assertion on the player's current URL both use this
     * string, so the player only finds prepared media for this exact URL.
     */
    private static final String AD_VIDEO = "http://media.example/video/ad.mp4";
    private Application app;

    @Before
    public void setUp() throws Exception {
        Viewer.reset();
        app = RuntimeEnvironment.getApplication();
        // MediaInfo(10000, 0) gives a 10000 ms duration and no preparation delay, so the advert is
        // playable as soon as the splash sets it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AD_VIDEO), new ShadowMediaPlayer.MediaInfo(10000, 0));
    }

    private static void idleFor(long ms) {
        // Runs every main-looper message that comes due within ms, which is how the delayed close
        // fires: 2900 ms leaves it pending and a further 200 ms, 3100 in all, passes the 3 s mark.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private SplashActivity launch() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Every later assertion inspects the splash only after it has reached the "finish" state
        // that MainActivity publishes.
        StandIn.await(() -> "finish".equals(MainActivity.splashFinishType));
        return splash;
    }

    /** No cache closes after 3 s and caches the ads; then the video advert for its load_time, the image advert, skip. */
    @Test
    public void advertsAreCachedShownAndRotated() throws Exception {
        SplashActivity first = launch();
        // After the first launch, the advert list must be stored under key "video" in the
        // "welcome" cache and the "video_ad" category recorded in preferences, because the later
        // launches read both.
        assertNotNull(ACache.getCache(app, "welcome").getAsString("video"));
        assertTrue(new SPElanUtil(app, "videoCategory").getData("videoCategory", "").toString().contains("video_ad"));
        // With nothing cached yet, there is no advert to skip, so the skip text stays hidden.
        assertEquals(View.GONE, first.findViewById(R.id.welcomeTv).getVisibility());
        idleFor(2900);
        assertFalse(first.isFinishing());
        idleFor(200);
        assertTrue(first.isFinishing());

        // second launch: the saved index names the video advert, shown 5000 ms, tap opens its url
        SplashActivity video = launch();
        MyJZVideoPlayerControl player = video.findViewById(R.id.advertVideo);
        assertEquals(View.VISIBLE, player.getVisibility());
        assertEquals(AD_VIDEO, player.getCurrentUrl());
        // 4000 ms is still inside the 5000 ms the video advert is shown, so the activity is open
        // and it is the tap that finishes it.
        idleFor(4000);
        assertFalse(video.isFinishing());
        Viewer.tap(video.findViewById(R.id.sp_video_click));
        // getNextStartedActivity takes the most recently recorded start intent, here the
        // ACTION_VIEW for the advert's page.
        Intent view = shadowOf(video).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://media.example/ad/page.html", view.getDataString());
        assertTrue(video.isFinishing());

        // third launch: the image advert (a "browser" one) opens the advert page with its extras
        SplashActivity image = launch();
        // An image advert shows the skip text and keeps the video player hidden.
        assertEquals(View.VISIBLE, image.findViewById(R.id.welcomeTv).getVisibility());
        assertEquals(View.GONE, image.findViewById(R.id.advertVideo).getVisibility());
        Viewer.tap(image.findViewById(R.id.welcome_image));
        Intent page = shadowOf(image).getNextStartedActivity();
        // A "browser" advert opens the in-app WelcomeWebActivity rather than an external viewer,
        // and passes url, tel, imageUrl and title as extras.
        assertEquals(WelcomeWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://media.example/ad/page.html", page.getStringExtra("url"));
        assertEquals("4000000000", page.getStringExtra("tel"));
        assertEquals("http://media.example/img/ad/1.png", page.getStringExtra("imageUrl"));
        assertEquals("Spring sale", page.getStringExtra("title"));

        // fourth launch: the video advert again; skip closes it
        SplashActivity skipped = launch();
        // After the image advert, the saved index comes back round to the video advert.
        assertEquals(View.VISIBLE, skipped.findViewById(R.id.advertVideo).getVisibility());
        Viewer.tap(skipped.findViewById(R.id.welcomeTv));
        assertTrue(skipped.isFinishing());
    }
}
