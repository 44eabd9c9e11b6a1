/*
 * Drives VerticalVideoFragment inside a bare host activity and checks paging, playback, likes,
 * comments and sharing against the backend that Viewer resets and posts to. Each test opens the
 * host with a video id, waits on StandIn.await for the asynchronous loads, and takes the current
 * page as the first child of the fragment's recycler. Under the w360dp-h780dp qualifier, playback
 * goes through a controller view with its own MediaPlayer and TextureView, and the tests call its
 * surface listener themselves. Likes and unlikes are checked again after a rebind, so their state
 * must come from the bound data and not from the old view.
 */
package com.ralvera.video.fragment;

import static com.ralvera.video.Viewer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.ralvera.video.R;
import com.ralvera.video.Viewer;
import com.ralvera.video.activity.bace.BaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import stub.StandIn;

@RunWith(RobolectricTestRunner.class)
public class VerticalVideoFragmentTest {

    /** Hosts the fragment as an activity would: a video id and its cover as arguments. */
    public static class Host extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout box = new FrameLayout(this);
            // The container needs an id because the transaction below adds the fragment by view
            // id.
            box.setId(R.id.mask + 1000);
            setContentView(box);
            VerticalVideoFragment fragment = new VerticalVideoFragment();
            // The activity's extras, the id and image put in by open, become the fragment's
            // arguments.
            fragment.setArguments(getIntent().getExtras());
            // Marks the fragment as shown to the user, as a pager does for its current page,
            // because nothing else here sets that hint.
            fragment.setUserVisibleHint(true);
            // commitNow runs the transaction at once, so the fragment's views exist when onCreate
            // returns and setup() carries the fragment through resume with its host.
            getSupportFragmentManager().beginTransaction().add(box.getId(), fragment).commitNow();
        }
    }

    @Before
    public void setUp() throws Exception {
        Viewer.reset().addVideos("1", "19", "", 20);
        Viewer.login();
    }

    private static Host open(String id) {
        Intent intent = new Intent(Viewer.app(), Host.class).putExtra("id", id).putExtra("image", "http://media.example/img/v/" + id + ".png");
        // setup() takes the host through create, start and resume, so the fragment is attached and
        // visible when this returns.
        return Robolectric.buildActivity(Host.class, intent).setup().get();
    }

    private static View page(Host host) {
        // Lays out the whole window so the recycler attaches its children; getChildAt(0) is null
        // until the adapter has items, and the waits check for that.
        Viewer.layout(host.getWindow().getDecorView());
        return ((RecyclerView) host.findViewById(R.id.demoRecycler)).getChildAt(0);
    }

    /** The page bound again, as a swipe away and back does. */
    private static View rebound(Host host) {
        ((RecyclerView) host.findViewById(R.id.demoRecycler)).getAdapter().notifyDataSetChanged();
        // notifyDataSetChanged rebinds every holder, so what the returned page shows comes from
        // the adapter's data, not from the view that was tapped.
        return page(host);
    }

    /** Likes the page through its heart button; the count rises by one. */
    private static int like(View page) throws Exception {
        // Reads the count before the tap: if "12" is shown, the wait below ends once "13" shows,
        // and 13 is returned.
        int likes = Integer.parseInt(text(page, R.id.hand_count));
        ViewGroup hearts = page.findViewById(R.id.wrapper);
        // The heart button is the wrapper's last child, whatever else the wrapper holds.
        Viewer.tap(hearts.getChildAt(hearts.getChildCount() - 1));
        StandIn.await(() -> text(page, R.id.hand_count).equals(String.valueOf(likes + 1)));
        return likes + 1;
    }

    private static String playing(View page) {
        // String.valueOf turns a VideoView with no URI yet into "null", so callers can use
        // endsWith or contains while they wait, without a null check.
        return String.valueOf(shadowOf((VideoView) page.findViewById(R.id.video_view)).getVideoURIString());
    }

    /** The controller's own player, as a device's: a video of its size, and a call in a wrong state throws. */
    private static MediaPlayer player(View controller) {
        // The controller keeps its MediaPlayer in a private field named player; a fresh read is
        // needed each time the controller makes a new player.
        MediaPlayer player = ReflectionHelpers.getField(controller, "player");
        shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        // The shadow's video size is set to 360 by 780, so any size the controller reads matches
        // the tall-screen qualifier.
        ReflectionHelpers.setField(shadowOf(player), "videoWidth", 360);
        ReflectionHelpers.setField(shadowOf(player), "videoHeight", 780);
        return player;
    }

    private static void comment(View page, String content) throws Exception {
        Viewer.tap(page.findViewById(R.id.vertical_videoComment));
        // The comment writer is the dialog that holds commentEdit; the text goes straight into its
        // field before submit.
        Dialog write = Viewer.dialog(R.id.commentEdit);
        ((EditText) write.findViewById(R.id.commentEdit)).setText(content);
        Viewer.tap(write.findViewById(R.id.commentSubmitTv));
        // The post is asynchronous, and its success shows only as this toast.
        StandIn.await(() -> "Comment posted".equals(Viewer.toast()));
    }

    /** The hosted fragment plays the video and, page by page, its related ones; likes (the count stays when bound again), lists and posts comments, shares. */
    @Test
    public void hostedFragmentPagesPlaysLikesCommentsAndShares() throws Exception {
        Host host = open("306");
        // Playback starts asynchronously, after the page is bound; the page's VideoView URL must
        // end in the requested id.
        StandIn.await(() -> page(host) != null && playing(page(host)).endsWith("/video/v.mp4?id=306"));
        View first = page(host);
        assertEquals("Sleepy puppy", text(first, R.id.text));
        int liked = like(first);
        assertEquals(String.valueOf(liked), text(rebound(host), R.id.hand_count));

        comment(first, "Cute");
        // After the single post above, the list dialog holds exactly one comment: the one just
        // written.
        Viewer.tap(first.findViewById(R.id.comment));
        RecyclerView comments = Viewer.dialog(R.id.write_commentRecycler).findViewById(R.id.write_commentRecycler);
        StandIn.await(() -> comments.getAdapter().getItemCount() == 1);

        Viewer.tap(first.findViewById(R.id.share));
        Viewer.tap(Viewer.dialog(R.id.moreLayout).findViewById(R.id.moreLayout));
        // The share goes through a chooser, so the share intent itself is the EXTRA_INTENT of the
        // started activity.
        Intent share = shadowOf(host).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the title with the link appended directly, with no separator.
        assertEquals("Sleepy puppyhttp://video.example/v/306", share.getStringExtra(Intent.EXTRA_TEXT));

        Viewer.flick(host.findViewById(R.id.demoRecycler));
        assertTrue(!text(page(host), R.id.text).equals("Sleepy puppy"));
        // After the flick the page shows another title, and its player moves to another id.
        StandIn.await(() -> playing(page(host)).contains("/video/v.mp4?id=") && !playing(page(host)).endsWith("?id=306"));
    }

    /** On a tall screen each page plays through its own controller view; a like stays with the page; a comment posts. */
    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void tallScreenPlaysThroughTheControllerAndPostsComments() throws Exception {
        Host host = open("307");
        StandIn.await(() -> page(host) != null && "Cat and ball".equals(text(page(host), R.id.text)));
        String url = "http://media.example/video/v.mp4?id=307";
        // The shadow player accepts only data sources registered with it; this one reports a
        // length of 40000 ms and prepares with no delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(40000, 0));
        View controller = page(host).findViewById(R.id.controller);
        // The controller gets its URL only after the page binds, so the test waits for its
        // videoUrl field before handing it a surface.
        StandIn.await(() -> url.equals(ReflectionHelpers.getField(controller, "videoUrl")));
        // The device gives the page its surface: the controller's own player loads the URL.
        TextureView texture = controller.findViewById(R.id.texture_video);
        // The listener is called directly, as the system does when the texture view gets its
        // surface; the controller's player is created and loads the URL then.
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 360, 780);
        MediaPlayer player = player(controller);
        assertEquals(DataSource.toDataSource(url), shadowOf(player).getDataSource());
        // Runs the messages the player posted, so preparation finishes and playback starts before
        // pause is tapped.
        shadowOf(host.getMainLooper()).idle();
        // Pause, then play: it goes on where it was.
        Viewer.tap(controller.findViewById(R.id.pause));
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(player).getState());
        Viewer.tap(controller.findViewById(R.id.pause));
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        // The surface goes: the player is released and the progress stops; it comes back: a new player plays.
        texture.getSurfaceTextureListener().onSurfaceTextureDestroyed(new SurfaceTexture(0));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertFalse(((Handler) ReflectionHelpers.getField(controller, "handler")).hasMessages(2));
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 360, 780);
        // The released player is not reused, so the new one is read from the field again and given
        // the same size before the looper runs.
        player = player(controller);
        shadowOf(host.getMainLooper()).idle();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        int liked = like(page(host));
        assertEquals(String.valueOf(liked), text(rebound(host), R.id.hand_count));
        comment(page(host), "Nice cat");
    }

    private static boolean saved(String id) throws Exception {
        // Posts to collection_video_list with no parameters and searches the raw reply for the
        // JSON pair; for 306 that is "id":"306", whose quotes keep it from matching an id such as
        // 3061.
        return Viewer.post("collection_video_list", Map.of()).contains("\"id\":\"" + id + "\"");
    }

    /** A like saves the video; bound again, an unlike takes it out; a comment that fails on the network says so and its input comes back. */
    private static void unlikeUnsavesAndAFailedCommentComesBack(Host host, String id) throws Exception {
        StandIn.await(() -> page(host) != null);
        like(page(host));
        StandIn.await(() -> saved(id));
        // The unlike is tapped on the rebound page, so the heart must learn from the bound data
        // that the video is already liked.
        View again = rebound(host);
        ViewGroup hearts = again.findViewById(R.id.wrapper);
        Viewer.tap(hearts.getChildAt(hearts.getChildCount() - 1));
        StandIn.await(() -> !saved(id));
        String port = System.getProperty("http.proxyPort");
        // Changing http.proxyPort makes the comment post fail on the network; the finally restores
        // the old value so later steps and tests reach the server again.
        System.setProperty("http.proxyPort", "9");
        try {
            Viewer.tap(again.findViewById(R.id.vertical_videoComment));
            ((EditText) Viewer.dialog(R.id.commentEdit).findViewById(R.id.commentEdit)).setText("Not lost");
            Viewer.tap(Viewer.dialog(R.id.commentEdit).findViewById(R.id.commentSubmitTv));
            StandIn.await(() -> Viewer.app().getString(R.string.noNet).equals(Viewer.toast()));
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        // After the failure the writer dialog can still be found, and its field still holds the
        // typed text.
        assertEquals("Not lost", ((EditText) Viewer.dialog(R.id.commentEdit).findViewById(R.id.commentEdit)).getText().toString());
    }

    @Test
    public void unlikeUnsavesAndAFailedCommentComesBack() throws Exception {
        // The same scenario runs on the default screen with 306 and, below, on the tall screen
        // with 307, covering both playback paths.
        unlikeUnsavesAndAFailedCommentComesBack(open("306"), "306");
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void tallScreenUnlikeUnsavesAndAFailedCommentComesBack() throws Exception {
        unlikeUnsavesAndAFailedCommentComesBack(open("307"), "307");
    }

    private static int at(RecyclerView pages) {
        // The cast holds only while the recycler uses a LinearLayoutManager; the result is -1 when
        // no item is visible.
        return ((LinearLayoutManager) pages.getLayoutManager()).findFirstVisibleItemPosition();
    }

    /** The last page of a load plays too, while the next page is asked for. */
    @Test
    public void lastPagePlays() throws Exception {
        Host host = open("306");
        StandIn.await(() -> page(host) != null && playing(page(host)).endsWith("?id=306"));
        RecyclerView pages = host.findViewById(R.id.demoRecycler);
        int last = pages.getAdapter().getItemCount() - 1;
        while (at(pages) < last) Viewer.flick(pages);
        assertEquals(last, at(pages));
        // The titles of the extra related videos read "Extra " followed by the id, so removing the
        // prefix gives the id the page must play.
        String id = text(page(host), R.id.text).replace("Extra ", "");
        StandIn.await(() -> playing(page(host)).endsWith("?id=" + id));
    }
}
