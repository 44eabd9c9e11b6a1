package com.ralvera.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvera.video.R;
import com.ralvera.video.Viewer;
import com.ralvera.video.utils.NurSaveData;
import com.ralvera.video.widget.videoPlayer.MyJZVideoPlayerNew;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import cn.jzvd.JZVideoPlayer;
import stub.StandIn;

@RunWith(RobolectricTestRunner.class)
public class VideoPageTest {

    @Before
    public void setUp() throws Exception {
        StandIn.server();
        Viewer.reset();
    }

    private static CommentActivity open(String id) throws Exception {
        Intent intent = new Intent(Viewer.app(), CommentActivity.class).putExtra("id", id)
                .putExtra("image", "http://media.example/img/v/" + id + ".png");
        CommentActivity page = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        StandIn.await(() -> text(page, R.id.commentTitle_Video).length() > 0);
        Viewer.layout(page.getWindow().getDecorView());
        return page;
    }

    private static String text(CommentActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static RecyclerView list(CommentActivity page, int id) {
        return page.findViewById(id);
    }

    /** J18: the page plays the video, shows it and six related (then more), likes, collects, comments and switches. */
    @Test
    public void videoPageShowsPlaysLikesCollectsCommentsAndSwitches() throws Exception {
        Viewer.login();
        CommentActivity page = open("102");
        MyJZVideoPlayerNew player = page.findViewById(R.id.comment_videoPlayer);
        assertTrue(String.valueOf(player.getCurrentUrl()).endsWith("/video/h.mp4?id=102"));
        assertEquals(JZVideoPlayer.CURRENT_STATE_PREPARING, player.currentState);
        assertEquals("City market report", text(page, R.id.commentTitle_Video));
        assertEquals("Alim", text(page, R.id.commenActtUserName));
        RecyclerView related = list(page, R.id.commentVideo_recyclerView);
        assertEquals(6, related.getAdapter().getItemCount());
        Viewer.tap(page.findViewById(R.id.commentMoreTv));
        Viewer.layout(page.getWindow().getDecorView());
        assertEquals(7, related.getChildCount());

        int likes = Integer.parseInt(text(page, R.id.commentHand));
        Viewer.tap(page.findViewById(R.id.commentHandLayout));
        StandIn.await(() -> page.findViewById(R.id.commentHandImage).isSelected());
        assertEquals(String.valueOf(likes + 1), text(page, R.id.commentHand));
        Viewer.tap(page.findViewById(R.id.commentHandLayout));
        StandIn.await(() -> !page.findViewById(R.id.commentHandImage).isSelected());
        assertEquals(String.valueOf(likes), text(page, R.id.commentHand));

        Viewer.tap(page.findViewById(R.id.video_collection));
        StandIn.await(() -> page.findViewById(R.id.videoCollection_image).isSelected());
        Viewer.tap(page.findViewById(R.id.video_collection));
        StandIn.await(() -> !page.findViewById(R.id.videoCollection_image).isSelected());

        Viewer.tap(page.findViewById(R.id.commentTextBtn));
        Dialog write = ShadowDialog.getLatestDialog();
        EditText edit = write.findViewById(R.id.commentEdit);
        edit.setText("ab");
        Viewer.tap(write.findViewById(R.id.commentSubmitTv));
        assertEquals(page.getString(R.string.commentContentToast), Viewer.toast());
        edit.setText("Good market");
        Viewer.tap(write.findViewById(R.id.commentSubmitTv));
        StandIn.await(() -> !write.isShowing());

        CommentActivity again = open("102");
        RecyclerView comments = list(again, R.id.comment_recyclerView);
        StandIn.await(() -> comments.getAdapter().getItemCount() > 0);
        Viewer.layout(again.getWindow().getDecorView());
        assertEquals("Good market", ((TextView) comments.getChildAt(0).findViewById(R.id.commentContent)).getText().toString());
        Viewer.tap(comments.getChildAt(0).findViewById(R.id.commentHandImage));
        StandIn.await(() -> "1".equals(((TextView) comments.getChildAt(0).findViewById(R.id.commentHandTv)).getText().toString()));

        // A related video switches the page to it, with its own comments once.
        RecyclerView others = list(again, R.id.commentVideo_recyclerView);
        View morning = null;
        for (int i = 0; i < others.getChildCount(); i++) {
            TextView title = others.getChildAt(i).findViewById(R.id.commentVideo_title);
            if (title.getText().toString().equals("Morning news")) morning = others.getChildAt(i);
        }
        Viewer.tap(morning);
        StandIn.await(() -> text(again, R.id.commentTitle_Video).equals("Morning news"));
        StandIn.await(() -> comments.getAdapter().getItemCount() >= 2);
        Thread.sleep(300);
        shadowOf(again.getMainLooper()).idle();
        assertEquals(2, comments.getAdapter().getItemCount());

        Viewer.tap(again.findViewById(R.id.commentUserAvatar));
        Intent uploader = shadowOf(again).getNextStartedActivity();
        assertEquals(HorizontalVideoActivity.class.getName(), uploader.getComponent().getClassName());
        assertEquals("1", uploader.getStringExtra("id"));
        assertEquals("video", uploader.getStringExtra("image"));

        Viewer.tap(again.findViewById(R.id.commentShareLayout));
        Viewer.tap(ShadowDialog.getLatestDialog().findViewById(R.id.moreLayout));
        Intent share = shadowOf(again).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Morning newshttp://video.example/v/101", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Without a token, like, collect, comment and the uploader open the chooser; the comments page by ten. */
    @Test
    public void actionsAskForLoginAndCommentsPage() throws Exception {
        Viewer.login();
        for (int i = 1; i <= 12; i++) {
            Map<String, String> comment = new HashMap<>();
            comment.put("id", "106");
            comment.put("content", "Comment " + i);
            Viewer.post("video_comment_post", comment);
        }
        NurSaveData.clearUserInfo(Viewer.app());
        CommentActivity page = open("106");
        RecyclerView comments = list(page, R.id.comment_recyclerView);
        StandIn.await(() -> comments.getAdapter().getItemCount() == 10);
        int[] needLogin = {R.id.commentHandLayout, R.id.video_collection, R.id.commentTextBtn, R.id.commentUserAvatar};
        for (int id : needLogin) {
            Dialog before = ShadowDialog.getLatestDialog();
            Viewer.tap(page.findViewById(id));
            assertTrue(ShadowDialog.getLatestDialog() != before);
            assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.login_phone) != null);
            ShadowDialog.getLatestDialog().dismiss();
        }
        assertNull(shadowOf(page).getNextStartedActivity());
        assertFalse(page.findViewById(R.id.commentHandImage).isSelected());

        Viewer.layout(page.getWindow().getDecorView());
        View scroll = page.findViewById(R.id.nestedScroll);
        scroll.scrollTo(0, ((android.view.ViewGroup) scroll).getChildAt(0).getHeight());
        Viewer.swipe(page.findViewById(R.id.comment_refreshLayout), 1000, 200);
        StandIn.await(() -> comments.getAdapter().getItemCount() == 12);
        Viewer.layout(page.getWindow().getDecorView());
        assertEquals(12, comments.getChildCount());
    }
}
