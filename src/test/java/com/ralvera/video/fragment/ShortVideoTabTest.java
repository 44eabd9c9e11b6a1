/*
 * Tests the short-video tab of MainActivity: its three sub-tabs, the unread badge, the search and
 * message buttons, the home and following grids with paging, pull-to-refresh, caching and login
 * handling, and the category sections. Every test starts from Viewer.reset() with added videos.
 * Most tests then log in, open the activity and wait on grid row counts. grid finds a
 * SmallVideoFragment by its "id" argument or its pageType, and rows returns -1 until that grid
 * exists so awaits keep polling. Offline cases change http.proxyPort and restore it in a finally
 * block.
 */
package com.ralvera.video.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralvera.video.R;
import com.ralvera.video.Viewer;
import com.ralvera.video.activity.AllPushActivity;
import com.ralvera.video.activity.HorizontalVideoActivity;
import com.ralvera.video.activity.MainActivity;
import com.ralvera.video.activity.SearchActivity;
import com.ralvera.video.config.ApiConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stub.StandIn;

@RunWith(RobolectricTestRunner.class)
public class ShortVideoTabTest {

    @Before
    public void setUp() throws Exception {
        Viewer.reset().addVideos("1", "19", "", 20);
    }

    private static MainActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Viewer.layout(main.getWindow().getDecorView());
        return main;
    }

    /** The grid of a category id, or of a page type ("small" home, "video" following). */
    private static RecyclerView grid(MainActivity main, String key) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof SmallVideoFragment && f.getView() != null) {
                SmallVideoFragment grid = (SmallVideoFragment) f;
                // A fragment without arguments gets "" as its id, so it can still match on
                // pageType.
                String id = grid.getArguments() == null ? "" : grid.getArguments().getString("id");
                if (key.equals(id) || key.equals(grid.pageType)) return f.getView().findViewById(R.id.small_video_recycler);
            }
        }
        return null;
    }

    private static int rows(MainActivity main, String key) {
        // -1 marks a grid that does not exist yet, which keeps it apart from an empty grid with 0
        // rows.
        return grid(main, key) == null ? -1 : grid(main, key).getAdapter().getItemCount();
    }

    private static void settle(MainActivity main) {
        // 600 ms of looper time lets delayed main-thread work from a swipe run before the layout
        // binds rows.
        shadowOf(main.getMainLooper()).idleFor(Duration.ofMillis(600));
        Viewer.layout(main.getWindow().getDecorView());
    }

    /** The three sub-tabs switch; the badge shows unread messages; search and bell open their screens. */
    @Test
    public void subTabsBadgeSearchAndMessages() throws Exception {
        Viewer.login();
        MainActivity main = open();
        ViewPager pager = main.findViewById(R.id.allSmallVideoPager);
        StandIn.await(() -> main.findViewById(R.id.pushTotal).getVisibility() == View.VISIBLE);
        // The order 1, 2, 0 visits every sub-tab and ends on the first; with a token the following
        // tab can be reached.
        for (int tab : new int[]{1, 2, 0}) {
            Viewer.tab(main.findViewById(R.id.smallVideoIndicatorView), tab);
            assertEquals(tab, pager.getCurrentItem());
        }
        Viewer.tap(main.findViewById(R.id.smallVideoSearchImage));
        assertTrue(Viewer.started(main, SearchActivity.class) != null);
        Viewer.tap(main.findViewById(R.id.smallVideoPushImage));
        assertTrue(Viewer.started(main, AllPushActivity.class) != null);
    }

    /** Without a token, following goes back to the sections and opens the chooser. */
    @Test
    public void followingWithoutTokenAsksForLogin() throws Exception {
        MainActivity main = open();
        Viewer.tab(main.findViewById(R.id.smallVideoIndicatorView), 2);
        // With no login, choosing tab 2 puts the pager back on 1 and shows the login dialog.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.allSmallVideoPager)).getCurrentItem());
        assertTrue(Viewer.dialog(R.id.login_phone) != null);
    }

    /** The home grid fills, loads the next page on a push at its end, reloads on a pull; a tap opens the pager; the cache shows offline. */
    @Test
    public void homeGridPagesRefreshesOpensAndCaches() throws Exception {
        Viewer.login();
        MainActivity main = open();
        StandIn.await(() -> rows(main, "small") == 24);
        RecyclerView list = grid(main, "small");
        View swipe = ((View) list.getParent());
        List<String> said = Viewer.announced(list);
        // Row 23 is the last of 24. Swiping up from 1500 to 300 on the swipe layout there loads
        // the next page: four more rows, announced as one insertion at 24.
        list.scrollToPosition(23);
        Viewer.layout(main.getWindow().getDecorView());
        Viewer.swipe(swipe, 1500, 300);
        settle(main);
        StandIn.await(() -> rows(main, "small") == 28);
        assertEquals(List.of("inserted 24+4"), said);
        list.scrollToPosition(27);
        Viewer.layout(main.getWindow().getDecorView());
        // Row 27 has a holder after scrolling, so the added rows actually bind.
        assertTrue(list.findViewHolderForAdapterPosition(27) != null);

        list.scrollToPosition(0);
        Viewer.layout(main.getWindow().getDecorView());
        // Swiping down from 300 to 1500 at the top refreshes and leaves only the first page of 24.
        Viewer.swipe(swipe, 300, 1500);
        settle(main);
        StandIn.await(() -> rows(main, "small") == 24);
        Viewer.tap(list.findViewHolderForAdapterPosition(0).itemView);
        Intent open = Viewer.started(main, HorizontalVideoActivity.class);
        // The first row is video 308; home opens carry no ordType, unlike section opens.
        assertEquals("308", open.getStringExtra("id"));
        assertTrue(open.getStringExtra("image").endsWith("/img/v/308.png"));
        assertNull(open.getStringExtra("ordType"));

        cachedOffline();
    }

    /** Following pages on; after a logout it reloads from its first page; a failed refresh empties it, told so; a refused one stops its spinner. */
    @Test
    public void followingReloadsItsFirstPageAndStopsItsSpinner() throws Exception {
        Viewer.login();
        // The uploader of a tag 19 video is read from the reply and followed along with users 1 to
        // 3, so the following grid has more than one page.
        Matcher extra = Pattern.compile("\"userid\":\"(\\d+)\"").matcher(Viewer.post("video_list_vertical", Map.of("tag", "19")));
        assertTrue(extra.find());
        for (String user : new String[]{"1", "2", "3", extra.group(1)}) Viewer.post("follow_add", Map.of("userid", user));
        MainActivity main = open();
        View tabs = main.findViewById(R.id.smallVideoIndicatorView);
        Viewer.tab(tabs, 2);
        StandIn.await(() -> rows(main, "video") == 24);
        RecyclerView list = grid(main, "video");
        View swipe = (View) list.getParent();
        pushUp(main, list);
        // The push at the end loads four more rows, from 24 to 28.
        StandIn.await(() -> rows(main, "video") == 28);
        // as a logout leaves it
        ApiConfig.DOST_INFO = "dost";
        // Switching away and back after the logout marker reloads from the first page, and the
        // spinner must end up off.
        Viewer.tab(tabs, 1);
        Viewer.tab(tabs, 2);
        StandIn.await(() -> rows(main, "video") == 24 && !refreshing(swipe));

        List<String> said = Viewer.announced(list);
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "9");
        try {
            // With requests failing, the refresh empties the grid, giving one "changed" notice,
            // and stops the spinner.
            pullDown(main, list);
            StandIn.await(() -> !refreshing(swipe));
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        assertEquals(List.of("changed"), said);
        // After the server drops the token, a pull gets the login dialog and the spinner is
        // already stopped.
        Viewer.post("login_out", Map.of());
        pullDown(main, list);
        StandIn.await(() -> Viewer.dialog(R.id.login_phone) != null);
        assertTrue(!refreshing(swipe));
    }

    private static void pushUp(MainActivity main, RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Viewer.layout(main.getWindow().getDecorView());
        // The swipe goes to the grid's parent, the refresh layout that handles the gesture.
        Viewer.swipe((View) list.getParent(), 1500, 300);
        settle(main);
    }

    private static void pullDown(MainActivity main, RecyclerView list) {
        list.scrollToPosition(0);
        Viewer.layout(main.getWindow().getDecorView());
        Viewer.swipe((View) list.getParent(), 300, 1500);
        settle(main);
    }

    private static boolean refreshing(View swipe) {
        // Reads the layout's "refreshing" field by reflection; the generic getField result is
        // unboxed to boolean.
        return ReflectionHelpers.getField(swipe, "refreshing");
    }

    /** The next open shows the home grid's cached first page while the network is down. */
    private static void cachedOffline() throws Exception {
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "9");
        try {
            MainActivity again = open();
            // With requests failing, a new MainActivity still shows 24 home rows, which come from
            // the cache the earlier load wrote.
            StandIn.await(() -> rows(again, "small") == 24);
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    /** Home and following keep apart caches, so offline home shows its own page after following has loaded. */
    @Test
    public void homeAndFollowingCacheApart() throws Exception {
        Viewer.login();
        Viewer.post("follow_add", Map.of("userid", "2"));
        MainActivity main = open();
        StandIn.await(() -> rows(main, "small") == 24);
        Viewer.tab(main.findViewById(R.id.smallVideoIndicatorView), 2);
        // Following loads 3 rows of user 2 after home; the offline reopen still shows 24, so
        // following did not overwrite the home cache.
        StandIn.await(() -> rows(main, "video") == 3);
        cachedOffline();
    }

    /** Each section shows its category and opens its videos with the order type; following shows the followed. */
    @Test
    public void sectionsAndFollowingFillFromTheirFeeds() throws Exception {
        Viewer.login();
        Map<String, String> follow = new HashMap<>();
        follow.put("userid", "2");
        Viewer.post("follow_add", follow);
        MainActivity main = open();
        Viewer.tab(main.findViewById(R.id.smallVideoIndicatorView), 1);
        // Section tab 1 shows category 11 with 3 rows, and tab 1 of the article strip shows 12
        // with 2 rows.
        StandIn.await(() -> rows(main, "11") == 3);
        Viewer.tab(main.findViewById(R.id.smallArticleIndicatorView), 1);
        StandIn.await(() -> rows(main, "12") == 2);
        Viewer.tap(Viewer.layout(grid(main, "12")).findViewHolderForAdapterPosition(1).itemView);
        Intent open = Viewer.started(main, HorizontalVideoActivity.class);
        assertEquals("304", open.getStringExtra("id"));
        // The second row opens video 304 with an ordType built from source, catid and tag.
        assertEquals("&source=vertical&catid=7&tag=12", open.getStringExtra("ordType"));

        Viewer.tab(main.findViewById(R.id.smallVideoIndicatorView), 2);
        // Following shows the 3 rows of followed user 2.
        StandIn.await(() -> rows(main, "video") == 3);
    }
}
