/*
 * Robolectric tests of the MV tab and the MV player page. The tab shows one MvFragment grid per
 * tag and reports the push id after a minute; tapping a grid cell opens MvVideoActivity, which
 * plays the first row, plays the next row when the media engine reports the end, and loads more
 * rows on a swipe up. Further tests check that a refresh answered with an error state ends, and
 * that a like stays with its row when the row is bound again. rows() and playing() read state
 * through views, so the tests poll with StandIn.await instead of sleeping.
 */
package com.ralvera.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralvera.video.R;
import com.ralvera.video.Viewer;
import com.ralvera.video.config.ApiConfig;
import com.ralvera.video.fragment.MvFragment;
import com.ralvera.video.widget.videoPlayer.MyJZVideoPlayerNew;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import cn.jzvd.JZVideoPlayerManager;
import stub.StandIn;

@RunWith(RobolectricTestRunner.class)
public class MvTest {

    private static int rows(MainActivity main, String tag) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Fragments are matched by the "id" argument, and only once their view exists; until
            // then the method returns -1, so an await on a row count keeps polling.
            if (f instanceof MvFragment && tag.equals(f.getArguments().getString("id")) && f.getView() != null) {
                return ((RecyclerView) f.getView().findViewById(R.id.mv_recycler)).getAdapter().getItemCount();
            }
        }
        return -1;
    }

    private static String playing(View row) {
        MyJZVideoPlayerNew player = row.findViewById(R.id.mv_videoPlayer);
        // Without a data source set, the player has not started, and this returns "" so endsWith
        // checks fail instead of throwing.
        return player.dataSourceObjects == null ? "" : String.valueOf(player.getCurrentUrl());
    }

    /** Tag tabs and grids, the push id report; the MV page plays the first, the next at its end, and pages. */
    @Test
    public void mvTabOpensThePageThatPlaysOnAndPages() throws Exception {
        Viewer.reset().addVideos("0", "", "29", 20);
        String user = Viewer.login().getAccount().getUserid();
        // The push id is built from the user id so it can be compared later with what the server
        // stored for that user.
        ApiConfig.REGISTRATION_ID = "push-" + user;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Viewer.tap(main.findViewById(R.id.mv_layout));
        StandIn.await(() -> rows(main, "21") == 2);
        // Selecting indicator tab 1 shows the grid for tag "22", which loads on its own.
        Viewer.tab(main.findViewById(R.id.mv_reyclerIndicatorView), 1);
        StandIn.await(() -> rows(main, "22") == 2);
        // A minute on, the MV tab reports the push id of the logged-in user.
        shadowOf(main.getMainLooper()).idleFor(Duration.ofSeconds(61));
        StandIn.await(() -> ("push-" + user).equals(StandIn.server().pushId(user)));
        // Cleared because ApiConfig fields are static and would carry into later tests.
        ApiConfig.REGISTRATION_ID = "";
        RecyclerView pop = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MvFragment && "21".equals(f.getArguments().getString("id"))) pop = f.getView().findViewById(R.id.mv_recycler);
        }
        Viewer.tap(Viewer.layout(pop).findViewHolderForAdapterPosition(0).itemView);
        Intent open = Viewer.started(main, MvVideoActivity.class);

        MvVideoActivity page = Robolectric.buildActivity(MvVideoActivity.class, open).setup().get();
        RecyclerView list = page.findViewById(R.id.mvRecycler);
        // 21 rows are expected on the page opened from the first cell.
        StandIn.await(() -> list.getAdapter().getItemCount() == 21);
        Viewer.layout(page.getWindow().getDecorView());
        String id = open.getStringExtra("id");
        // Layout must run first so child 0 exists; the first row must be playing the video of the
        // opened id.
        StandIn.await(() -> playing(list.getChildAt(0)).endsWith("/video/h.mp4?id=" + id));

        // The media engine reports the end of the first: the next row plays.
        JZVideoPlayerManager.getCurrentJzvd().onAutoCompletion();
        // Lets the work posted after the completion run, so the second row can start.
        shadowOf(page.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View second = Viewer.layout(list).findViewHolderForAdapterPosition(1).itemView;
        StandIn.await(() -> playing(second).contains("/video/h.mp4?id=") && !playing(second).endsWith("?id=" + id));

        // Scrolls to the last row (index 20), so the swipe below loads more instead of refreshing.
        list.scrollToPosition(20);
        Viewer.layout(page.getWindow().getDecorView());
        View refresh = page.findViewById(R.id.mv_refreshLayout);
        List<String> said = Viewer.announced(list);
        Viewer.swipe(refresh, refresh.getHeight() * 3 / 4, refresh.getHeight() / 8);
        StandIn.await(() -> list.getAdapter().getItemCount() == 24);
        // One notification for an insert of 3 rows at position 21 (21 to 24), not a full data
        // change, is the exact result expected.
        assertEquals(List.of("inserted 21+3"), said);
        list.scrollToPosition(23);
        Viewer.layout(page.getWindow().getDecorView());
        // The new last row at 23 must get a view holder after the scroll.
        assertTrue(list.findViewHolderForAdapterPosition(23) != null);
    }

    /** A refresh of the MV page answered with an error state (no such video) ends: the page can refresh again. */
    @Test
    public void aRefreshAnsweredWithAnErrorEnds() throws Exception {
        Viewer.reset();
        MvVideoActivity page = Robolectric.buildActivity(MvVideoActivity.class,
                new Intent(Viewer.app(), MvVideoActivity.class).putExtra("id", "999")).setup().get();
        SmartRefreshLayout refresh = page.findViewById(R.id.mv_refreshLayout);
        // autoRefresh returns true when it starts a refresh; the await then polls until another
        // call is accepted, which the library allows only after the first refresh has ended.
        assertTrue(refresh.autoRefresh());
        StandIn.await(refresh::autoRefresh);
    }

    /** A like on the MV page stays with its row when the row is bound again. */
    @Test
    public void aLikeOnTheMvPageStaysWithTheRow() throws Exception {
        Viewer.reset();
        Viewer.login();
        MvVideoActivity page = Robolectric.buildActivity(MvVideoActivity.class,
                new Intent(Viewer.app(), MvVideoActivity.class).putExtra("id", "203")).setup().get();
        RecyclerView list = page.findViewById(R.id.mvRecycler);
        StandIn.await(() -> list.getAdapter().getItemCount() > 0);
        View row = Viewer.layout(list).getChildAt(0);
        // The expected count is the shown one plus one; for example, "7" becomes "8".
        String liked = String.valueOf(Integer.parseInt(Viewer.text(row, R.id.video_likeTv)) + 1);
        Viewer.tap(row.findViewById(R.id.video_likeLayout));
        StandIn.await(() -> Viewer.text(row, R.id.video_likeTv).equals(liked));
        // The like is also stored on the server, and the saved list then holds an entry with an
        // "id" key.
        StandIn.await(() -> saved().contains("\"id\""));
        // Reads RecyclerView's private listener list through reflection to count scroll listeners
        // before the rows are bound again.
        int listeners = ReflectionHelpers.<List<?>>getField(list, "mScrollListeners").size();

        list.getAdapter().notifyDataSetChanged();
        View again = Viewer.layout(list).getChildAt(0);
        // After notifyDataSetChanged, the row must still show the raised count and the selected
        // heart.
        assertEquals(liked, Viewer.text(again, R.id.video_likeTv));
        assertTrue(again.findViewById(R.id.video_like_image).isSelected());
        // Bound again, the rows add no scroll listener; an unlike takes the video out of the saved list.
        assertEquals(listeners, ReflectionHelpers.<List<?>>getField(list, "mScrollListeners").size());
        Viewer.tap(again.findViewById(R.id.video_likeLayout));
        StandIn.await(() -> !again.findViewById(R.id.video_like_image).isSelected() && !saved().contains("\"id\""));
    }

    /**
     * Posts to collection_video_list with no parameters and returns the raw reply, which the tests
     * search for an "id" key.
     */
    private static String saved() throws Exception {
        return Viewer.post("collection_video_list", Map.of());
    }
}
