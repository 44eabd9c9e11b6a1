package com.ralvera.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvera.video.R;
import com.ralvera.video.Viewer;
import com.ralvera.video.widget.videoPlayer.MyJZVideoPlayerControl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stub.StandIn;

@RunWith(RobolectricTestRunner.class)
public class VerticalPagerTest {

    @Before
    public void setUp() throws Exception {
        StandIn.server().addVideos("1", "19", "", 20);
        Viewer.reset();
    }

    static HorizontalVideoActivity open(String id, String image) throws Exception {
        Intent intent = new Intent(Viewer.app(), HorizontalVideoActivity.class).putExtra("id", id).putExtra("image", image);
        HorizontalVideoActivity activity = Robolectric.buildActivity(HorizontalVideoActivity.class, intent).setup().get();
        Viewer.layout(activity.getWindow().getDecorView());
        return activity;
    }

    static View page(HorizontalVideoActivity activity) {
        RecyclerView pages = activity.findViewById(R.id.demoRecycler);
        Viewer.layout(activity.getWindow().getDecorView());
        return pages.getChildAt(0);
    }

    static String playing(View page) {
        MyJZVideoPlayerControl player = page.findViewById(R.id.controller);
        return player.dataSourceObjects == null ? "" : String.valueOf(player.getCurrentUrl());
    }

    static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** A short flick up: the pager settles on the next page. */
    static void next(HorizontalVideoActivity activity) {
        View pages = activity.findViewById(R.id.demoRecycler);
        long t = android.os.SystemClock.uptimeMillis();
        int h = pages.getHeight();
        pages.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, h * 0.8f, 0));
        for (int i = 1; i <= 5; i++) {
            pages.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10, android.view.MotionEvent.ACTION_MOVE, 100, h * (0.8f - i * 0.04f), 0));
        }
        pages.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 60, android.view.MotionEvent.ACTION_UP, 100, h * 0.6f, 0));
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Viewer.layout(activity.getWindow().getDecorView());
    }

    /** J19: the pager plays each page's URL, likes, follows, lists and posts comments, pages on at the end. */
    @Test
    public void pagerPlaysLikesFollowsCommentsAndPages() throws Exception {
        Viewer.login();
        HorizontalVideoActivity activity = open("301", "http://media.example/img/v/301.png");
        StandIn.await(() -> page(activity) != null && playing(page(activity)).endsWith("/video/v.mp4?id=301"));
        View first = page(activity);
        assertEquals("Dance in the park", text(first, R.id.text));
        int likes = Integer.parseInt(text(first, R.id.hand_count));
        Viewer.tap(((android.view.ViewGroup) first.findViewById(R.id.wrapper)).getChildAt(((android.view.ViewGroup) first.findViewById(R.id.wrapper)).getChildCount() - 1));
        StandIn.await(() -> text(first, R.id.hand_count).equals(String.valueOf(likes + 1)));

        Viewer.tap(first.findViewById(R.id.addFriendBtn));
        StandIn.await(() -> "Followed".equals(Viewer.toast()));

        Viewer.tap(first.findViewById(R.id.commentBox));
        Dialog sheet = Viewer.dialog(R.id.write_commentRecycler);
        RecyclerView comments = sheet.findViewById(R.id.write_commentRecycler);
        StandIn.await(() -> comments.getAdapter().getItemCount() == 1);
        Viewer.tap(sheet.findViewById(R.id.write_commentTextBtn));
        Dialog write = Viewer.dialog(R.id.commentEdit);
        ((EditText) write.findViewById(R.id.commentEdit)).setText("So good");
        Viewer.tap(write.findViewById(R.id.commentSubmitTv));
        StandIn.await(() -> "Comment posted".equals(Viewer.toast()));
        Viewer.tap(first.findViewById(R.id.commentBox));
        RecyclerView again = Viewer.dialog(R.id.write_commentRecycler).findViewById(R.id.write_commentRecycler);
        StandIn.await(() -> again.getAdapter().getItemCount() == 2);

        RecyclerView pages = activity.findViewById(R.id.demoRecycler);
        int count = pages.getAdapter().getItemCount();
        assertEquals(21, count);
        next(activity);
        StandIn.await(() -> playing(page(activity)).endsWith("/video/v.mp4?id=303"));
        // Many pages later (jumped to), one more swipe reaches the last page of the first load.
        pages.scrollToPosition(count - 2);
        Viewer.layout(activity.getWindow().getDecorView());
        next(activity);
        assertEquals(count - 1, ((LinearLayoutManager) pages.getLayoutManager()).findFirstVisibleItemPosition());
        StandIn.await(() -> pages.getAdapter().getItemCount() > count);
        // The last page of the first load plays too (its title names its id).
        String last = text(page(activity), R.id.text).replace("Extra ", "");
        StandIn.await(() -> playing(page(activity)).endsWith("/video/v.mp4?id=" + last));
        next(activity);
        String added = text(page(activity), R.id.text).replace("Extra ", "");
        assertTrue(!added.equals(last));
        StandIn.await(() -> playing(page(activity)).endsWith("/video/v.mp4?id=" + added));
    }

    /** Commenting needs a token, then a bound phone; the uploader's page needs a token. */
    @Test
    public void commentAndUploaderPageAskForLoginThenPhone() throws Exception {
        HorizontalVideoActivity activity = open("302", "http://media.example/img/v/302.png");
        StandIn.await(() -> page(activity) != null && playing(page(activity)).endsWith("?id=302"));
        Viewer.tap(page(activity).findViewById(R.id.vertical_videoComment));
        assertTrue(Viewer.dialog(R.id.login_phone) != null);
        Viewer.dialog(R.id.login_phone).dismiss();
        Viewer.tap(page(activity).findViewById(R.id.userAvatar));
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.horizontal_viewPager)).getCurrentItem());
        assertTrue(Viewer.dialog(R.id.login_phone) != null);

        Viewer.loginWithoutPhone();
        Viewer.tap(page(activity).findViewById(R.id.vertical_videoComment));
        assertEquals(MobileNumberActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(null, Viewer.dialog(R.id.commentEdit));
    }

    private static View userPage(HorizontalVideoActivity activity) {
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.ralvera.video.fragment.HorizontalUserInfoFragment) return f.getView();
        }
        return null;
    }

    private static int rows(HorizontalVideoActivity activity, Class<?> type) {
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return ((RecyclerView) f.getView().findViewById(R.id.mine_small_recycler)).getAdapter().getItemCount();
            }
        }
        return -1;
    }

    /** The uploader's page from the avatar: counts, follow and unfollow, videos and short films; "video" opens it alone. */
    @Test
    public void uploaderPageShowsCountsFollowsAndLists() throws Exception {
        Viewer.login();
        HorizontalVideoActivity activity = open("302", "http://media.example/img/v/302.png");
        StandIn.await(() -> page(activity) != null && playing(page(activity)).endsWith("?id=302"));
        Viewer.tap(page(activity).findViewById(R.id.userAvatar));
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.horizontal_viewPager)).getCurrentItem());
        View user = userPage(activity);
        StandIn.await(() -> text(user, R.id.userName).equals("Nur"));
        StandIn.await(() -> rows(activity, com.ralvera.video.fragment.UserHorizontalVideoFragment.class) == 4
                && rows(activity, com.ralvera.video.fragment.UserVideoFragment.class) == 3);
        assertEquals("7", text(user, R.id.userVideoCount));
        assertEquals(View.VISIBLE, user.findViewById(R.id.addFriendBtn).getVisibility());
        Viewer.tap(user.findViewById(R.id.addFriendBtn));
        StandIn.await(() -> "Followed".equals(Viewer.toast()));
        Viewer.tap(user.findViewById(R.id.addFriendSuc));
        StandIn.await(() -> "Unfollowed".equals(Viewer.toast()));

        HorizontalVideoActivity alone = open("3", "video");
        assertEquals(1, ((ViewPager) alone.findViewById(R.id.horizontal_viewPager)).getAdapter().getCount());
        StandIn.await(() -> text(userPage(alone), R.id.userName).equals("Dilnur"));
        StandIn.await(() -> rows(alone, com.ralvera.video.fragment.UserHorizontalVideoFragment.class) == 4);
        View tabs = userPage(alone).findViewById(R.id.mine_tabIndicator);
        Viewer.tap(((android.view.ViewGroup) ((android.view.ViewGroup) tabs).getChildAt(0)).getChildAt(1));
        StandIn.await(() -> rows(alone, com.ralvera.video.fragment.UserVideoFragment.class) == 3);
    }
}
