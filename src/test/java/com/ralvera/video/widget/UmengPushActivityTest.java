/*
 * Checks how UmengPushActivity routes a clicked push: the extra in the body chooses the screen and
 * its extras, whether the app is running or not. push builds the click activity, hands it a body
 * and checks that it finishes; the screens opened are read one at a time from the application's
 * queue of started activities. Statics in ApiConfig and MainActivity carry state between pushes,
 * so setUp sets them before each test.
 */
package com.ralvera.video.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.ralvera.video.R;
import com.ralvera.video.Viewer;
import com.ralvera.video.activity.CommentActivity;
import com.ralvera.video.activity.FriendActivity;
import com.ralvera.video.activity.HorizontalVideoActivity;
import com.ralvera.video.activity.MainActivity;
import com.ralvera.video.activity.PushContentActivity;
import com.ralvera.video.activity.SplashActivity;
import com.ralvera.video.config.ApiConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stub.StandIn;

@RunWith(RobolectricTestRunner.class)
public class UmengPushActivityTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        Viewer.reset();
        app = RuntimeEnvironment.getApplication();
        // These statics keep their values across tests in the same run, so each test starts from
        // these values.
        ApiConfig.UMENG_INFO_OPEN_ACTIVITY = "main";
        ApiConfig.N_VIDEO_COMMENT = "";
        MainActivity.notificationId = "";
        MainActivity.msgID = "";
    }

    /** A click on a push, as the push service hands it to the app's click activity: a message body with its extras. */
    private static void push(String extra) {
        UmengPushActivity activity = Robolectric.buildActivity(UmengPushActivity.class).setup().get();
        // The extra goes into the body as raw JSON, so callers must pass the text of an object.
        activity.onMessage(new Intent().putExtra("body", "{\"msg_id\":\"uu1\",\"display_type\":\"notification\",\"extra\":" + extra + "}"));
        assertTrue(activity.isFinishing());
    }

    private Intent next() {
        // Takes the next started activity off the application's queue, or null once the queue is
        // empty.
        return shadowOf(app).getNextStartedActivity();
    }

    private Intent awaitNext() throws Exception {
        // A lambda can assign only into an array, so this one slot carries the intent out of the
        // wait.
        Intent[] found = new Intent[1];
        StandIn.await(() -> (found[0] = next()) != null);
        return found[0];
    }

    /** App running: a message, a follower, a video by its orientation and a video comment each open their screen. */
    @Test
    public void pushesOpenTheirScreensWhileTheAppRuns() throws Exception {
        Viewer.login();
        Robolectric.buildActivity(MainActivity.class).setup();
        while (next() != null) ;

        push("{\"msg_type\":\"system\",\"msg_id\":\"77\",\"id\":\"0\"}");
        Intent message = next();
        assertEquals(PushContentActivity.class.getName(), message.getComponent().getClassName());
        // A system message opens with the push's msg_id 77, not with its id field 0.
        assertEquals("77", message.getStringExtra("id"));

        push("{\"msg_type\":\"fan_list\"}");
        Intent fans = next();
        assertEquals(FriendActivity.class.getName(), fans.getComponent().getClassName());
        // A follower push opens the friends screen with type addMe.
        assertEquals("addMe", fans.getStringExtra("type"));

        push("{\"msg_type\":\"video\",\"id\":\"301\"}");
        // Video pushes open after an asynchronous step, hence the wait; 301 and 101 carry the same
        // msg_type yet open different screens.
        Intent vertical = awaitNext();
        assertEquals(HorizontalVideoActivity.class.getName(), vertical.getComponent().getClassName());
        assertEquals("301", vertical.getStringExtra("id"));

        push("{\"msg_type\":\"video\",\"id\":\"101\"}");
        Intent horizontal = awaitNext();
        assertEquals(CommentActivity.class.getName(), horizontal.getComponent().getClassName());
        assertEquals("101", horizontal.getStringExtra("id"));

        // a comment on a vertical video: the pager opens with its comments
        push("{\"msg_type\":\"video_comment\",\"id\":\"302\"}");
        Intent comment = awaitNext();
        assertEquals(HorizontalVideoActivity.class.getName(), comment.getComponent().getClassName());
        // Starting the opened screen with its intent shows the comments dialog, and
        // N_VIDEO_COMMENT is empty again afterwards.
        Robolectric.buildActivity(HorizontalVideoActivity.class, comment).setup();
        StandIn.await(() -> ApiConfig.N_VIDEO_COMMENT.isEmpty() && ShadowDialog.getLatestDialog() != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.write_commentRecycler));

        // a push without an id opens nothing
        push("{\"msg_type\":\"video\"}");
        StandIn.await(() -> true);
        assertNull(next());
    }

    /** App not running: the push starts the main screen, which opens the video once the splash is done. */
    @Test
    public void pushStartsTheAppThenOpensTheVideo() throws Exception {
        Viewer.login();
        push("{\"msg_type\":\"video\",\"id\":\"301\"}");
        // With no activity running, the push first starts MainActivity, and that intent is reused
        // below.
        Intent main = next();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, main).create().start();
        // Creating and starting MainActivity starts the splash.
        Intent splash = next();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        controller.resume();
        // While the splash is still open, resume opens no video.
        assertNull(next());
        controller.pause();
        Robolectric.buildActivity(SplashActivity.class, splash).setup().get().onBackPressed();
        while (next() != null) ;
        controller.resume();
        // Resumed after the splash, MainActivity opens the pushed video 301.
        Intent video = awaitNext();
        assertEquals(HorizontalVideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("301", video.getStringExtra("id"));
    }
}
