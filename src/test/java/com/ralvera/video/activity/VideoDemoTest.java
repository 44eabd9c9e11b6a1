/*
 * Drives the video demo screen under Robolectric against a shadowed MediaPlayer whose only
 * registered source is VIDEO, two minutes long. Setup registers that source before each test. The
 * single test creates the activity, hands it a surface, lets the main looper run, and then checks
 * playback, the progress bar and time label, pause toggling, seeking, auto-hiding controls and the
 * player's reset on teardown. The default time zone is changed inside the test and restored in
 * tearDown.
 */
package com.ralvera.video.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ralvera.video.R;
import com.ralvera.video.Viewer;
import com.ralvera.video.widget.video.MediaHelp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.TimeZone;

import stub.StandIn;

@RunWith(RobolectricTestRunner.class)
public class VideoDemoTest {

    private static final String VIDEO = "http://video.example:5701/videofile/2018/1023/21505890497977723992637.mp4";

    /**
     * Captured when the test instance is made, before the test changes it, so tearDown can restore
     * it and later tests see the original zone.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    @Before
    public void setUp() throws Exception {
        StandIn.server();
        // Registers a duration of 120000 ms for the URL, which is the 02:00 shown in the time
        // label; without media info for the data source the shadow player cannot prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VIDEO), new ShadowMediaPlayer.MediaInfo(120000, 0));
    }

    /** The demo plays its URL once the surface comes; pause, play, progress and seek act on that player; leaving stops it. */
    @Test
    public void demoPlaysPausesShowsProgressAndSeeks() throws Exception {
        // A zone half an hour off: the times shown do not move with it.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        org.robolectric.android.controller.ActivityController<VideoDemoActivity> screen = Robolectric.buildActivity(VideoDemoActivity.class).setup();
        VideoDemoActivity demo = screen.get();
        Viewer.layout(demo.getWindow().getDecorView());
        // The decoder reports the video's size.
        org.robolectric.util.ReflectionHelpers.setField(shadowOf(MediaHelp.getInstance()), "videoWidth", 640);
        // Both sizes are written into the shadow by reflection before the surface arrives, so the
        // prepared player reports 640 by 360.
        org.robolectric.util.ReflectionHelpers.setField(shadowOf(MediaHelp.getInstance()), "videoHeight", 360);
        TextureView texture = demo.findViewById(R.id.texture_video);
        // The listener is called directly because no real surface is created; idling the main
        // looper afterwards runs whatever the activity posted in response.
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 1080, 607);
        shadowOf(demo.getMainLooper()).idle();
        MediaPlayer player = MediaHelp.getInstance();
        assertEquals(DataSource.toDataSource(VIDEO), shadowOf(player).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());

        // 30500 ms of looper time moves playback to about 30 s of 120 s; 30000 of 120000 ms is a
        // quarter, which the bar shows as 25.
        shadowOf(demo.getMainLooper()).idleFor(Duration.ofMillis(30500));
        SeekBar bar = demo.findViewById(R.id.media_controller_progress);
        assertEquals(25, bar.getProgress());
        // Both halves are minutes:seconds of position and duration, so the half-hour zone offset
        // set above leaves them unchanged.
        assertEquals("00:30/02:00", ((TextView) demo.findViewById(R.id.time)).getText().toString());

        // The same pause view toggles: the first tap pauses the shared player and the second
        // starts it again.
        Viewer.tap(demo.findViewById(R.id.pause));
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(player).getState());
        Viewer.tap(demo.findViewById(R.id.pause));
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());

        // The user drags the bar to the middle.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 50, true);
        // Progress 50 is half of the 120000 ms duration, so the player lands on 60000.
        shadowOf(demo.getMainLooper()).idle();
        assertEquals(60000, player.getCurrentPosition());

        // The controls hide 5 s after the last tap; a touch brings them back.
        View view = demo.findViewById(R.id.controller), controls = demo.findViewById(R.id.linear_controller);
        shadowOf(demo.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The draw before and after a further 300 ms lets the hiding finish before the visibility
        // is read.
        view.draw(new Canvas());
        shadowOf(demo.getMainLooper()).idleFor(Duration.ofMillis(300));
        view.draw(new Canvas());
        assertEquals(View.GONE, controls.getVisibility());
        // A single down event at (10, 10) on the controller view is enough to show the controls
        // again.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(View.VISIBLE, controls.getVisibility());

        // Pause, stop and destroy run in lifecycle order; IDLE afterwards means the player was
        // reset, not merely left paused.
        screen.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(player).getState());
    }
}
