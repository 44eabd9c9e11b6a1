package com.ralvera.video.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralvera.video.R;
import com.ralvera.video.Viewer;
import com.ralvera.video.activity.HorizontalVideoActivity;
import com.ralvera.video.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import stub.StandIn;

@RunWith(RobolectricTestRunner.class)
public class SmallVideoGridTest {

    @Before
    public void setUp() throws Exception {
        StandIn.server().addVideos("1", "19", "", 20);
        Viewer.reset();
    }

    private static List<SmallVideoFragment> grids(MainActivity main) {
        List<SmallVideoFragment> out = new ArrayList<>();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof SmallVideoFragment) out.add((SmallVideoFragment) f);
        }
        return out;
    }

    private static RecyclerView list(SmallVideoFragment grid) {
        return grid.getView().findViewById(R.id.small_video_recycler);
    }

    private static MainActivity open() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Viewer.layout(main.getWindow().getDecorView());
        return main;
    }

    private static SmallVideoFragment grid(MainActivity main, String catId) {
        for (SmallVideoFragment f : grids(main)) {
            String id = f.getArguments() == null ? "" : f.getArguments().getString("id");
            if (catId.equals(id) || catId.equals(f.pageType)) return f;
        }
        return null;
    }

    private static void tab(View indicator, int position) {
        Viewer.tap(((android.view.ViewGroup) ((android.view.ViewGroup) indicator).getChildAt(0)).getChildAt(position));
        Viewer.layout(indicator.getRootView());
    }

    private static Intent opened(MainActivity main) {
        Intent open;
        do {
            open = shadowOf(main).getNextStartedActivity();
        } while (open != null && !open.getComponent().getClassName().equals(HorizontalVideoActivity.class.getName()));
        return open;
    }

    /** J14: the home grid fills, loads the next page on a push at its end, reloads on a pull; a tap opens the pager. */
    @Test
    public void homeGridPagesRefreshesAndOpensAVideo() throws Exception {
        Viewer.login();
        MainActivity main = open();
        StandIn.await(() -> grid(main, "small") != null && list(grid(main, "small")).getAdapter().getItemCount() == 24);
        SmallVideoFragment home = grid(main, "small");
        RecyclerView list = list(home);
        View swipe = home.getView().findViewById(R.id.swipe_refresh);
        list.scrollToPosition(23);
        Viewer.layout(main.getWindow().getDecorView());
        Viewer.swipe(swipe, 1500, 300);
        shadowOf(main.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        StandIn.await(() -> list.getAdapter().getItemCount() == 28);
        list.scrollToPosition(27);
        Viewer.layout(main.getWindow().getDecorView());
        assertTrue(list.findViewHolderForAdapterPosition(27) != null);

        list.scrollToPosition(0);
        Viewer.layout(main.getWindow().getDecorView());
        Viewer.swipe(swipe, 300, 1500);
        shadowOf(main.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        StandIn.await(() -> list.getAdapter().getItemCount() == 24);

        Viewer.layout(main.getWindow().getDecorView());
        Viewer.tap(list.findViewHolderForAdapterPosition(0).itemView);
        Intent open = opened(main);
        assertEquals("308", open.getStringExtra("id"));
        assertTrue(open.getStringExtra("image").endsWith("/img/v/308.png"));
        assertEquals(null, open.getStringExtra("ordType"));

        // The next open shows the cached first page while the network is down.
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "9");
        try {
            MainActivity again = open();
            StandIn.await(() -> grid(again, "small") != null && list(grid(again, "small")).getAdapter().getItemCount() == 24);
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    /** Each section shows its category and opens its videos with the order type; following shows the followed. */
    @Test
    public void sectionsAndFollowingFillFromTheirFeeds() throws Exception {
        Viewer.login();
        java.util.Map<String, String> follow = new java.util.HashMap<>();
        follow.put("userid", "2");
        Viewer.post("follow_add", follow);
        MainActivity main = open();
        View tabs = main.findViewById(R.id.smallVideoIndicatorView);
        tab(tabs, 1);
        StandIn.await(() -> grid(main, "11") != null && list(grid(main, "11")).getAdapter().getItemCount() == 3);
        tab(main.findViewById(R.id.smallArticleIndicatorView), 1);
        StandIn.await(() -> grid(main, "12") != null && list(grid(main, "12")).getAdapter().getItemCount() == 2);
        RecyclerView food = Viewer.layout(list(grid(main, "12")));
        Viewer.tap(food.findViewHolderForAdapterPosition(1).itemView);
        Intent open = opened(main);
        assertEquals("304", open.getStringExtra("id"));
        assertEquals("&source=vertical&catid=7&tag=12", open.getStringExtra("ordType"));

        tab(tabs, 2);
        StandIn.await(() -> list(grid(main, "video")).getAdapter().getItemCount() == 3);
    }
}
