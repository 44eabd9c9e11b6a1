package com.ralvera.video.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.ralvera.video.R;
import com.ralvera.video.Viewer;
import com.ralvera.video.activity.bace.BaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stub.StandIn;

@RunWith(RobolectricTestRunner.class)
public class VerticalVideoFragmentTest {

    /** Hosts the fragment as an activity would: a video id and its cover as arguments. */
    public static class Host extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout box = new FrameLayout(this);
            box.setId(R.id.mask + 1000);
            setContentView(box);
            VerticalVideoFragment fragment = new VerticalVideoFragment();
            Bundle args = new Bundle();
            args.putString("id", getIntent().getStringExtra("id"));
            args.putString("image", getIntent().getStringExtra("image"));
            fragment.setArguments(args);
            fragment.setUserVisibleHint(true);
            getSupportFragmentManager().beginTransaction().add(box.getId(), fragment).commitNow();
        }
    }

    @Before
    public void setUp() throws Exception {
        StandIn.server().addVideos("1", "19", "", 20);
        Viewer.reset();
    }

    private static View page(Host host) {
        Viewer.layout(host.getWindow().getDecorView());
        return ((RecyclerView) host.findViewById(R.id.demoRecycler)).getChildAt(0);
    }

    private static String playing(View page) {
        return String.valueOf(shadowOf((VideoView) page.findViewById(R.id.video_view)).getVideoURIString());
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static void next(Host host) {
        View pages = host.findViewById(R.id.demoRecycler);
        long t = android.os.SystemClock.uptimeMillis();
        int h = pages.getHeight();
        pages.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, h * 0.8f, 0));
        for (int i = 1; i <= 5; i++) {
            pages.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10, android.view.MotionEvent.ACTION_MOVE, 100, h * (0.8f - i * 0.04f), 0));
        }
        pages.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 60, android.view.MotionEvent.ACTION_UP, 100, h * 0.6f, 0));
        shadowOf(host.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** J20: the hosted fragment plays the video and, page by page, its related ones; likes, lists and posts comments, shares. */
    @Test
    public void hostedFragmentPagesPlaysLikesCommentsAndShares() throws Exception {
        Viewer.login();
        android.content.Intent intent = new android.content.Intent(Viewer.app(), Host.class)
                .putExtra("id", "306").putExtra("image", "http://media.example/img/v/306.png");
        Host host = Robolectric.buildActivity(Host.class, intent).setup().get();
        StandIn.await(() -> page(host) != null && playing(page(host)).endsWith("/video/v.mp4?id=306"));
        View first = page(host);
        assertEquals("Sleepy puppy", text(first, R.id.text));

        int likes = Integer.parseInt(text(first, R.id.hand_count));
        Viewer.tap(((android.view.ViewGroup) first.findViewById(R.id.wrapper)).getChildAt(((android.view.ViewGroup) first.findViewById(R.id.wrapper)).getChildCount() - 1));
        StandIn.await(() -> text(first, R.id.hand_count).equals(String.valueOf(likes + 1)));

        Viewer.tap(first.findViewById(R.id.comment));
        RecyclerView comments = Viewer.dialog(R.id.write_commentRecycler).findViewById(R.id.write_commentRecycler);
        StandIn.await(() -> comments.getAdapter().getItemCount() == 0);
        Viewer.tap(first.findViewById(R.id.vertical_videoComment));
        Dialog write = Viewer.dialog(R.id.commentEdit);
        ((EditText) write.findViewById(R.id.commentEdit)).setText("Cute");
        Viewer.tap(write.findViewById(R.id.commentSubmitTv));
        StandIn.await(() -> "Comment posted".equals(Viewer.toast()));
        Viewer.tap(first.findViewById(R.id.comment));
        RecyclerView again = Viewer.dialog(R.id.write_commentRecycler).findViewById(R.id.write_commentRecycler);
        StandIn.await(() -> again.getAdapter().getItemCount() == 1);

        Viewer.tap(first.findViewById(R.id.share));
        Viewer.tap(Viewer.dialog(R.id.moreLayout).findViewById(R.id.moreLayout));
        android.content.Intent share = shadowOf(host).getNextStartedActivity().getParcelableExtra(android.content.Intent.EXTRA_INTENT);
        assertEquals("Sleepy puppyhttp://video.example/v/306", share.getStringExtra(android.content.Intent.EXTRA_TEXT));

        next(host);
        View second = page(host);
        String title = text(second, R.id.text);
        assertTrue(!title.equals("Sleepy puppy"));
        StandIn.await(() -> playing(page(host)).contains("/video/v.mp4?id="));
        assertTrue(!playing(page(host)).endsWith("?id=306"));
    }

    /** On a tall screen each page plays through its own controller view; a comment posts. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h780dp")
    public void tallScreenPlaysThroughTheControllerAndPostsComments() throws Exception {
        Viewer.login();
        android.content.Intent intent = new android.content.Intent(Viewer.app(), Host.class)
                .putExtra("id", "307").putExtra("image", "http://media.example/img/v/307.png");
        Host host = Robolectric.buildActivity(Host.class, intent).setup().get();
        StandIn.await(() -> page(host) != null && "Cat and ball".equals(text(page(host), R.id.text)));
        View first = page(host);
        String url = "http://media.example/video/v.mp4?id=307";
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(url),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(40000, -1));
        View controller = first.findViewById(R.id.controller);
        StandIn.await(() -> url.equals(org.robolectric.util.ReflectionHelpers.getField(controller, "videoUrl")));
        // The device gives the page its surface: the controller's own player loads the URL.
        android.view.TextureView texture = controller.findViewById(R.id.texture_video);
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new android.graphics.SurfaceTexture(0), 360, 780);
        android.media.MediaPlayer player = org.robolectric.util.ReflectionHelpers.getField(controller, "player");
        assertEquals(org.robolectric.shadows.util.DataSource.toDataSource(url), shadowOf(player).getDataSource());

        Viewer.tap(first.findViewById(R.id.vertical_videoComment));
        Dialog write = Viewer.dialog(R.id.commentEdit);
        ((EditText) write.findViewById(R.id.commentEdit)).setText("Nice cat");
        Viewer.tap(write.findViewById(R.id.commentSubmitTv));
        StandIn.await(() -> "Comment posted".equals(Viewer.toast()));
    }
}
