package com.ralvera.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvera.video.R;
import com.ralvera.video.Viewer;
import com.ralvera.video.config.ApiConfig;
import com.ralvera.video.fragment.MvFragment;
import com.ralvera.video.widget.videoPlayer.MyJZVideoPlayerNew;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.jzvd.JZVideoPlayerManager;
import stub.StandIn;

@RunWith(RobolectricTestRunner.class)
public class MvTest {

    @Before
    public void setUp() throws Exception {
        StandIn.server().addVideos("0", "", "29", 20);
        Viewer.reset();
    }

    private static RecyclerView grid(MainActivity main, String tag) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MvFragment && tag.equals(f.getArguments().getString("id")) && f.getView() != null) {
                return f.getView().findViewById(R.id.mv_recycler);
            }
        }
        return null;
    }

    private static String playing(View row) {
        MyJZVideoPlayerNew player = row.findViewById(R.id.mv_videoPlayer);
        return player.dataSourceObjects == null ? "" : String.valueOf(player.getCurrentUrl());
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.video_title)).getText().toString();
    }

    /** J16: tag tabs and grids; a tap opens the MV page, the first plays, the next plays at the end, more pages append. */
    @Test
    public void mvTabOpensThePageThatPlaysOnAndPages() throws Exception {
        String user = Viewer.login().getAccount().getUserid();
        ApiConfig.REGISTRATION_ID = "push-" + user;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Viewer.tap(main.findViewById(R.id.mv_layout));
        StandIn.await(() -> grid(main, "21") != null && grid(main, "21").getAdapter().getItemCount() == 2);
        View tabs = main.findViewById(R.id.mv_reyclerIndicatorView);
        Viewer.tap(((ViewGroup) ((ViewGroup) tabs).getChildAt(0)).getChildAt(1));
        StandIn.await(() -> grid(main, "22") != null && grid(main, "22").getAdapter().getItemCount() == 2);
        // A minute on, the MV tab reports the push id of the logged-in user.
        shadowOf(main.getMainLooper()).idleFor(java.time.Duration.ofSeconds(61));
        StandIn.await(() -> ("push-" + user).equals(StandIn.server().pushId(user)));
        ApiConfig.REGISTRATION_ID = "";
        RecyclerView pop = Viewer.layout(grid(main, "21"));
        Intent open = null;
        Viewer.tap(pop.findViewHolderForAdapterPosition(0).itemView);
        do {
            open = shadowOf(main).getNextStartedActivity();
        } while (!open.getComponent().getClassName().equals(MvVideoActivity.class.getName()));

        MvVideoActivity page = Robolectric.buildActivity(MvVideoActivity.class, open).setup().get();
        RecyclerView list = page.findViewById(R.id.mvRecycler);
        StandIn.await(() -> list.getAdapter().getItemCount() == 21);
        Viewer.layout(page.getWindow().getDecorView());
        String id = open.getStringExtra("id");
        StandIn.await(() -> playing(list.getChildAt(0)).endsWith("/video/h.mp4?id=" + id));

        // The media engine reports the end of the first: the next row plays.
        JZVideoPlayerManager.getCurrentJzvd().onAutoCompletion();
        shadowOf(page.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        Viewer.layout(page.getWindow().getDecorView());
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        StandIn.await(() -> playing(second).contains("/video/h.mp4?id="));
        assertTrue(!playing(second).endsWith("?id=" + id));

        list.scrollToPosition(20);
        Viewer.layout(page.getWindow().getDecorView());
        View refresh = page.findViewById(R.id.mv_refreshLayout);
        Viewer.swipe(refresh, refresh.getHeight() * 3 / 4, refresh.getHeight() / 8);
        StandIn.await(() -> list.getAdapter().getItemCount() == 24);
        list.scrollToPosition(23);
        Viewer.layout(page.getWindow().getDecorView());
        assertTrue(list.findViewHolderForAdapterPosition(23) != null);
    }
}
