/*
 * Robolectric tests of the main screen's bottom tabs: tapping each tab moves the ViewPager and
 * selects only that tab's label, and back presses first return to the first tab and then need two
 * presses to finish. A second test covers the add button, which needs a login, then a bound phone,
 * before it opens the upload screen. Each test starts from Viewer.reset, and open() clears the
 * screens MainActivity pushes at start, so later checks of started activities only see what a tap
 * caused.
 */
package com.ralvera.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.ralvera.video.R;
import com.ralvera.video.Viewer;
import com.ralvera.video.config.ApiConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test so login state and server data from one test cannot leak into the
        // next.
        Viewer.reset();
    }

    private static MainActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // getNextStartedActivity removes the intent it returns, so this empty loop drains the
        // queue of screens started during setup.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the splash or first-start screen it pushes over itself
        }
        return main;
    }

    /** The tabs switch pages and light up; back after a logout goes to the first tab; back twice exits. */
    @Test
    public void tabsSwitchPagesAndBackTwiceExits() throws Exception {
        Viewer.login();
        MainActivity main = open();
        ViewPager pager = main.findViewById(R.id.main_viewPager);
        // Each row is {tab layout, expected pager page, tab label}; for example, tapping
        // mine_layout must show page 3 and select mine_tv.
        int[][] tabs = {{R.id.video_layout, 1, R.id.video_tv}, {R.id.mv_layout, 2, R.id.mv_tv},
                {R.id.mine_layout, 3, R.id.mine_tv}, {R.id.small_layout, 0, R.id.small_tv}};
        for (int[] tab : tabs) {
            Viewer.tap(main.findViewById(tab[0]));
            assertEquals(tab[1], pager.getCurrentItem());
            for (int[] other : tabs) {
                // The reference comparison is true only for the tapped row, so exactly one label
                // may be selected after each tap.
                assertEquals(other == tab, main.findViewById(other[2]).isSelected());
            }
        }
        Viewer.tap(main.findViewById(R.id.mine_layout));
        ApiConfig.IS_LOGIN = "login";
        // With IS_LOGIN set while the mine tab is open, this first back must not finish; it moves
        // the pager to page 0 instead.
        main.onBackPressed();
        assertEquals(0, pager.getCurrentItem());
        assertTrue(main.findViewById(R.id.small_tv).isSelected());
        main.onBackPressed();
        // The second back only shows the expected toast, and the third back finishes, so a single
        // extra press is never enough to leave.
        assertFalse(main.isFinishing());
        assertEquals("يەنە بىر قېتىم چەكسىڭىز چىكىنىدۇ", Viewer.toast());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /** The add button and the mine tab need a token; adding needs a bound phone as well. */
    @Test
    public void addButtonAsksForLoginThenPhoneThenOpensTheUpload() throws Exception {
        MainActivity main = open();
        ViewPager pager = main.findViewById(R.id.main_viewPager);
        Viewer.tap(main.findViewById(R.id.mine_layout));
        // Without a token, the mine tab does not move the pager and it stays on page 0.
        assertEquals(0, pager.getCurrentItem());
        Viewer.tap(main.findViewById(R.id.tabAdd_image));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.login_phone) != null);
        // The login dialog shows instead of any screen being started.
        assertNull(shadowOf(main).getNextStartedActivity());

        // The nanoTime suffix gives a WeChat id not seen before, so the account has no phone and
        // the add button goes to MobileNumberActivity.
        Viewer.logInWeChat("wx-" + System.nanoTime());
        Viewer.tap(main.findViewById(R.id.tabAdd_image));
        Intent bind = shadowOf(main).getNextStartedActivity();
        assertEquals(MobileNumberActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals("سىز تېخى تېلېفونغا باغلىماپسىز", Viewer.toast());

        // After Viewer.login, the same tap opens the upload screen.
        Viewer.login();
        Viewer.tap(main.findViewById(R.id.tabAdd_image));
        Intent add = shadowOf(main).getNextStartedActivity();
        assertEquals(AddVideoActivity.class.getName(), add.getComponent().getClassName());
    }
}
