package com.ralvera.video.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.ralvera.video.R;
import com.ralvera.video.Viewer;
import com.ralvera.video.activity.AllPushActivity;
import com.ralvera.video.activity.MainActivity;
import com.ralvera.video.activity.SearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.StandIn;

@RunWith(RobolectricTestRunner.class)
public class ShortVideoTabTest {

    @Before
    public void setUp() throws Exception {
        StandIn.server();
        Viewer.reset();
    }

    private static MainActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the splash or first-start screen it pushes over itself
        }
        Viewer.layout(main.getWindow().getDecorView());
        return main;
    }

    private static void tab(MainActivity main, int position) {
        View tabs = main.findViewById(R.id.smallVideoIndicatorView);
        Viewer.tap(((ViewGroup) ((ViewGroup) tabs).getChildAt(0)).getChildAt(position));
    }

    /** J13: the three sub-tabs switch; the badge shows unread messages; search and bell open their screens. */
    @Test
    public void subTabsBadgeSearchAndMessages() throws Exception {
        Viewer.login();
        MainActivity main = open();
        ViewPager pager = main.findViewById(R.id.allSmallVideoPager);
        StandIn.await(() -> main.findViewById(R.id.pushTotal).getVisibility() == View.VISIBLE);
        tab(main, 1);
        assertEquals(1, pager.getCurrentItem());
        tab(main, 2);
        assertEquals(2, pager.getCurrentItem());
        tab(main, 0);
        assertEquals(0, pager.getCurrentItem());

        Viewer.tap(main.findViewById(R.id.smallVideoSearchImage));
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        Viewer.tap(main.findViewById(R.id.smallVideoPushImage));
        assertEquals(AllPushActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Without a token, following goes back to the sections and opens the chooser. */
    @Test
    public void followingWithoutTokenAsksForLogin() throws Exception {
        MainActivity main = open();
        ViewPager pager = main.findViewById(R.id.allSmallVideoPager);
        tab(main, 2);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(Viewer.dialog(R.id.login_phone) != null);
    }
}
