/*
 * Exercises the video detail page (CommentActivity) end to end: playback start, related videos,
 * like and collect toggles, writing and liking comments, comment paging, switching to a related
 * video, opening the uploader and sharing. Each test starts from Viewer.reset() and a login.
 * open() builds the page for an id and waits until the title arrives, so later lookups see loaded
 * content. Viewer.announced records adapter notifications as strings such as "inserted 6+1", which
 * lets tests check that a load-more inserts rows rather than redrawing the list. Network failure
 * is produced by changing the http.proxyPort system property and restoring it in a finally block.
 */
package com.ralvera.video.activity;

import static com.ralvera.video.Viewer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ralvera.video.R;
import com.ralvera.video.Viewer;
import com.ralvera.video.utils.NurSaveData;
import com.ralvera.video.widget.videoPlayer.MyJZVideoPlayerNew;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.jzvd.JZVideoPlayer;
import stub.StandIn;

@RunWith(RobolectricTestRunner.class)
public class VideoPageTest {

    @Before
    public void setUp() throws Exception {
        Viewer.reset();
        Viewer.login();
    }

    /**
     * The image extra is derived from the id. Waiting for a non-empty title means the detail reply
     * has been applied before the page is laid out, so its views have sizes and bound children.
     */
    private static CommentActivity open(String id) throws Exception {
        Intent intent = new Intent(Viewer.app(), CommentActivity.class).putExtra("id", id).putExtra("image", "http://media.example/img/v/" + id + ".png");
        CommentActivity page = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        View root = page.getWindow().getDecorView();
        StandIn.await(() -> text(root, R.id.commentTitle_Video).length() > 0);
        Viewer.layout(root);
        return page;
    }

    /**
     * Taps one view and then waits for another view's selected state, because the like and collect
     * replies arrive asynchronously; without the wait the count checks that follow could read the
     * old number.
     */
    private static void tapAndWait(View root, int tap, int selected, boolean state) throws Exception {
        Viewer.tap(root.findViewById(tap));
        StandIn.await(() -> root.findViewById(selected).isSelected() == state);
    }

    /** The page plays the video, shows it and six related (then more), likes, collects, comments and switches. */
    @Test
    public void videoPageShowsPlaysLikesCollectsCommentsAndSwitches() throws Exception {
        View page = open("102").getWindow().getDecorView();
        MyJZVideoPlayerNew player = page.findViewById(R.id.comment_videoPlayer);
        // String.valueOf turns a null URL into "null", so a missing URL fails the assertion
        // instead of throwing.
        assertTrue(String.valueOf(player.getCurrentUrl()).endsWith("/video/h.mp4?id=102"));
        assertEquals(JZVideoPlayer.CURRENT_STATE_PREPARING, player.currentState);
        // Stopped, then started again by its button on a mobile network: it plays.
        JZVideoPlayer.releaseAllVideos();
        // Releasing all players stops the video, and clearing the flag makes the start button go
        // through its mobile-network tip again; the player must still reach preparing.
        JZVideoPlayer.WIFI_TIP_DIALOG_SHOWED = false;
        Viewer.tap(player.startButton);
        assertEquals(JZVideoPlayer.CURRENT_STATE_PREPARING, player.currentState);
        assertEquals("City market report", text(page, R.id.commentTitle_Video));
        assertEquals("Alim", text(page, R.id.commenActtUserName));
        RecyclerView related = page.findViewById(R.id.commentVideo_recyclerView);
        // Six related videos come first. The more button inserts one row at position 6, recorded
        // as a single "inserted 6+1", and after layout seven rows are bound.
        assertEquals(6, related.getAdapter().getItemCount());
        List<String> said = Viewer.announced(related);
        Viewer.tap(page.findViewById(R.id.commentMoreTv));
        assertEquals(List.of("inserted 6+1"), said);
        Viewer.layout(page);
        assertEquals(7, related.getChildCount());

        // The count is read first because the seeded video may already have likes, so the checks
        // are relative to it.
        int likes = Integer.parseInt(text(page, R.id.commentHand));
        tapAndWait(page, R.id.commentHandLayout, R.id.commentHandImage, true);
        assertEquals(String.valueOf(likes + 1), text(page, R.id.commentHand));
        tapAndWait(page, R.id.commentHandLayout, R.id.commentHandImage, false);
        assertEquals(String.valueOf(likes), text(page, R.id.commentHand));
        tapAndWait(page, R.id.video_collection, R.id.videoCollection_image, true);
        tapAndWait(page, R.id.video_collection, R.id.videoCollection_image, false);

        Viewer.tap(page.findViewById(R.id.commentTextBtn));
        Dialog write = Viewer.dialog(R.id.commentEdit);
        EditText edit = write.findViewById(R.id.commentEdit);
        edit.setText("ab");
        // Two characters are rejected with the content toast and the dialog stays open; the longer
        // text below is posted and the dialog closes once the reply comes.
        Viewer.tap(write.findViewById(R.id.commentSubmitTv));
        assertEquals(page.getContext().getString(R.string.commentContentToast), Viewer.toast());
        edit.setText("Good market");
        Viewer.tap(write.findViewById(R.id.commentSubmitTv));
        StandIn.await(() -> !write.isShowing());

        // A fresh page for the same id loads comments again, so the new comment must come back
        // from the server, and it appears as the first row.
        CommentActivity again = open("102");
        RecyclerView comments = again.findViewById(R.id.comment_recyclerView);
        StandIn.await(() -> comments.getAdapter().getItemCount() > 0);
        Viewer.layout(again.getWindow().getDecorView());
        assertEquals("Good market", text(comments.getChildAt(0), R.id.commentContent));
        Viewer.tap(comments.getChildAt(0).findViewById(R.id.commentHandImage));
        // Liking the comment raises its count from zero to 1 after the reply.
        StandIn.await(() -> "1".equals(text(comments.getChildAt(0), R.id.commentHandTv)));

        // After a load-more (no further comments), a related video switches the page to it, with its own comments once
        // from their first page.
        ViewGroup scroll = again.findViewById(R.id.nestedScroll);
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        // With the content scrolled to its end, an upward swipe from y 1000 to 200 asks for more
        // comments, of which there are none.
        Viewer.swipe(again.findViewById(R.id.comment_refreshLayout), 1000, 200);
        ViewGroup others = again.findViewById(R.id.commentVideo_recyclerView);
        for (int i = 0; i < others.getChildCount(); i++) {
            // Tapping the related row titled "Morning news" switches this same activity to that
            // video.
            if (text(others.getChildAt(i), R.id.commentVideo_title).equals("Morning news")) Viewer.tap(others.getChildAt(i));
        }
        // The await can pass as soon as two comments exist; the 300 ms sleep and the idle give any
        // second load time to land, so the exact count of 2 proves the comments were added only
        // once.
        StandIn.await(() -> text(comments.getRootView(), R.id.commentTitle_Video).equals("Morning news") && comments.getAdapter().getItemCount() >= 2);
        Thread.sleep(300);
        shadowOf(again.getMainLooper()).idle();
        assertEquals(2, comments.getAdapter().getItemCount());

        Viewer.tap(again.findViewById(R.id.commentUserAvatar));
        // The uploader avatar opens HorizontalVideoActivity with id "1" and image extra "video".
        Intent uploader = Viewer.started(again, HorizontalVideoActivity.class);
        assertEquals("1", uploader.getStringExtra("id"));
        assertEquals("video", uploader.getStringExtra("image"));
        Viewer.tap(again.findViewById(R.id.commentShareLayout));
        // The share sheet's more entry starts a chooser whose wrapped intent carries the title
        // joined directly to the video link, with no separator.
        Viewer.tap(Viewer.dialog(R.id.moreLayout).findViewById(R.id.moreLayout));
        Intent share = shadowOf(again).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Morning newshttp://video.example/v/101", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Without a token, like, collect, comment and the uploader open the chooser; the comments page by ten. */
    @Test
    public void actionsAskForLoginAndCommentsPage() throws Exception {
        // Twelve comments are posted while still logged in, so video 106 has more than one page of
        // ten.
        for (int i = 1; i <= 12; i++) {
            Map<String, String> comment = new HashMap<>();
            comment.put("id", "106");
            comment.put("content", "Comment " + i);
            Viewer.post("video_comment_post", comment);
        }
        // Clearing the stored user removes the token, so every action below should ask for a
        // login.
        NurSaveData.clearUserInfo(Viewer.app());
        CommentActivity page = open("106");
        RecyclerView comments = page.findViewById(R.id.comment_recyclerView);
        StandIn.await(() -> comments.getAdapter().getItemCount() == 10);
        // Each of the four views opens the login dialog, found by its phone field and dismissed
        // before the next tap; none of them starts an activity and the like stays unselected.
        for (int id : new int[]{R.id.commentHandLayout, R.id.video_collection, R.id.commentTextBtn, R.id.commentUserAvatar}) {
            Viewer.tap(page.findViewById(id));
            Viewer.dialog(R.id.login_phone).dismiss();
        }
        assertNull(shadowOf(page).getNextStartedActivity());
        assertFalse(page.findViewById(R.id.commentHandImage).isSelected());

        ViewGroup scroll = page.findViewById(R.id.nestedScroll);
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        List<String> said = Viewer.announced(comments);
        // The load-more adds the remaining two comments after the first ten: one "inserted 10+2"
        // notice and then 12 bound rows.
        Viewer.swipe(page.findViewById(R.id.comment_refreshLayout), 1000, 200);
        StandIn.await(() -> comments.getAdapter().getItemCount() == 12);
        assertEquals(List.of("inserted 10+2"), said);
        Viewer.layout(page.getWindow().getDecorView());
        assertEquals(12, comments.getChildCount());
    }

    /** Before the video's details arrive (the network down) its uploader's avatar opens nothing. */
    @Test
    public void avatarWaitsForTheDetails() throws Exception {
        String port = System.getProperty("http.proxyPort");
        // Changing the proxy port makes requests fail; the finally block restores it so other
        // tests have the network back.
        System.setProperty("http.proxyPort", "9");
        try {
            CommentActivity early = Robolectric.buildActivity(CommentActivity.class, new Intent(Viewer.app(), CommentActivity.class).putExtra("id", "102")).setup().get();
            // The page is built without waiting for its title, so the uploader is still unknown
            // and the tap must start nothing.
            Viewer.tap(early.findViewById(R.id.commentUserAvatar));
            assertNull(shadowOf(early).getNextStartedActivity());
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }
}
