/*
 * Drives the push-message list screen under Robolectric against the server set up by Viewer.reset.
 * The tests open messages and see them marked read, select and delete rows, and check that
 * refreshes or reloads answered with "login" still come to an end. Each test starts from
 * Viewer.reset and an empty ApiConfig.PUSH_MESSAGE and opens the screen through open(). Rows are
 * read by child index through row(), so open's layout pass must come before any row lookup, and
 * after data changes a test lays the window out again before reading rows.
 */
package com.ralvera.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ralvera.video.R;
import com.ralvera.video.Viewer;
import com.ralvera.video.config.ApiConfig;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.URL;
import java.util.List;

import stub.StandIn;

@RunWith(RobolectricTestRunner.class)
public class AllPushActivityTest {

    @Before
    public void setUp() throws Exception {
        Viewer.reset();
        // PUSH_MESSAGE is a static field, so without this a value left by an earlier test would
        // carry into the next one.
        ApiConfig.PUSH_MESSAGE = "";
    }

    private static ActivityController<AllPushActivity> open() throws Exception {
        ActivityController<AllPushActivity> controller = Robolectric.buildActivity(AllPushActivity.class).setup();
        AllPushActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.push_recycler);
        // Loading is asynchronous. The screen counts as loaded once the adapter holds a row or the
        // empty view shows, which covers both a filled list and an empty one.
        StandIn.await(() -> list.getAdapter().getItemCount() > 0
                || activity.findViewById(R.id.noDatLayout).getVisibility() == View.VISIBLE);
        // RecyclerView creates child views only on layout, so without this pass getChildAt in
        // row() finds nothing to return.
        Viewer.layout(activity.getWindow().getDecorView());
        return controller;
    }

    private static View row(AllPushActivity activity, int i) {
        // i is a child index among laid-out views, which matches the adapter position only while
        // the list is unscrolled, as it is in these tests.
        return ((RecyclerView) activity.findViewById(R.id.push_recycler)).getChildAt(i);
    }

    /** The list with unread marks; one opens and is read after; select all and none; one deleted. */
    @Test
    public void messagesOpenSelectAndDelete() throws Exception {
        Viewer.login();
        ActivityController<AllPushActivity> controller = open();
        AllPushActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.push_recycler);
        assertEquals(2, list.getAdapter().getItemCount());
        // Row 1 starts with its unread mark shown. Its title is kept so the row can be recognised
        // after it is read and after row 0 is deleted.
        assertEquals(View.VISIBLE, row(activity, 1).findViewById(R.id.pushTotal).getVisibility());
        String title = ((TextView) row(activity, 1).findViewById(R.id.mainTitle)).getText().toString();

        row(activity, 1).performClick();
        // The click only records an intent. The list is paused and the detail screen is built from
        // that intent by hand, in place of the system starting it.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        controller.pause();
        ActivityController<PushContentActivity> content = Robolectric.buildActivity(PushContentActivity.class, intent).setup();
        TextView contentTitle = content.get().findViewById(R.id.pushTitleTv);
        // The detail text arrives asynchronously, so the title is awaited before the three fields
        // are checked.
        StandIn.await(() -> contentTitle.getText().length() > 0);
        assertEquals(title, contentTitle.getText().toString());
        assertTrue(((TextView) content.get().findViewById(R.id.pushContentTv)).getText().length() > 0);
        assertTrue(((TextView) content.get().findViewById(R.id.pushTimeTv)).getText().length() > 0);
        content.pause().stop().destroy();

        // On resume the list is expected to rebind. The await lays the window out on every poll
        // because rebound rows reach the child views only after layout.
        controller.resume();
        StandIn.await(() -> {
            Viewer.layout(activity.getWindow().getDecorView());
            return row(activity, 1).findViewById(R.id.pushTotal).getVisibility() == View.GONE;
        });
        // Only the opened message loses its mark; row 0 stays unread.
        assertEquals(View.VISIBLE, row(activity, 0).findViewById(R.id.pushTotal).getVisibility());

        // select mode: all, none; delete with none chosen does nothing; then the first one deleted
        TextView selectAll = activity.findViewById(R.id.allSelectTv);
        Viewer.tap(activity.findViewById(R.id.leftTollBar_Tv));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.selectBox).getVisibility());
        // allSelectTv toggles: the first tap checks every row and the second tap clears them.
        Viewer.tap(selectAll);
        assertTrue(((CheckBox) row(activity, 0).findViewById(R.id.select_checkbox)).isChecked());
        assertTrue(((CheckBox) row(activity, 1).findViewById(R.id.select_checkbox)).isChecked());
        Viewer.tap(selectAll);
        assertFalse(((CheckBox) row(activity, 1).findViewById(R.id.select_checkbox)).isChecked());
        // noSelectTv acts as the delete button here. With no row checked, the select box must stay
        // visible.
        Viewer.tap(activity.findViewById(R.id.noSelectTv));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.selectBox).getVisibility());
        Viewer.tap(row(activity, 0).findViewById(R.id.select_checkbox));
        Viewer.tap(activity.findViewById(R.id.noSelectTv));
        // Deleting row 0 leaves one row, and that row carries the title read earlier, so the row
        // removed was the still-unread message.
        StandIn.await(() -> list.getAdapter().getItemCount() == 1);
        Viewer.layout(activity.getWindow().getDecorView());
        assertEquals(title, ((TextView) row(activity, 0).findViewById(R.id.mainTitle)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.selectBox).getVisibility());
    }

    /** A refresh answered "login" (no session) ends: the empty view can refresh again. */
    @Test
    public void aRefreshAnsweredLoginEnds() throws Exception {
        // There is no Viewer.login here, so the server answers the refresh started by the tap with
        // "login".
        AllPushActivity activity = Robolectric.buildActivity(AllPushActivity.class).setup().get();
        SmartRefreshLayout refresh = activity.findViewById(R.id.push_refreshLayout);
        Viewer.tap(activity.findViewById(R.id.noDatLayout));
        // autoRefresh returns true only when the layout is able to start a new refresh, so the
        // await passes once the refresh started by the tap has ended.
        StandIn.await(refresh::autoRefresh);
    }

    /** A delete whose reload is answered "login" (the session ended meanwhile) still takes the old rows away. */
    @Test
    public void aDeleteWhoseReloadFailsTakesTheRowsAway() throws Exception {
        String token = Viewer.login().getAccess_token();
        AllPushActivity activity = open().get();
        Viewer.tap(activity.findViewById(R.id.leftTollBar_Tv));
        Viewer.tap(activity.findViewById(R.id.allSelectTv));
        // said gathers the list's adapter notifications. It is taken before the delete so that the
        // later change is recorded.
        List<String> said = Viewer.announced(activity.findViewById(R.id.push_recycler));
        activity.findViewById(R.id.noSelectTv).performClick(); // no looper run: the reply waits
        // Builds action URLs for the server. The loop below polls message_list until the delete
        // has emptied the list there, and login_out then ends the session. As a result, the reload
        // that follows the delete is answered "login" while the delete reply still waits on the
        // looper.
        String api = ApiConfig.NUR_SERVER + "&access_token=" + token + "&a=";
        while (!new String(new URL(api + "message_list").openStream().readAllBytes()).contains("\"list\":[]")) Thread.sleep(20);
        new URL(api + "login_out").openStream().close();
        // The await lets the looper deliver the delete reply. The list must then report "changed",
        // so the old rows leave even though the reload failed.
        StandIn.await(() -> said.contains("changed"));
    }

    /** After a page is loaded, a delete reloads the first page; an empty list shows the empty view and no select mode. */
    @Test
    public void deleteAfterPagingReloadsToTheEmptyView() throws Exception {
        Viewer.login();
        AllPushActivity activity = open().get();
        RecyclerView list = activity.findViewById(R.id.push_recycler);
        // The pull-up asks for another page. The sleep and the always-true await give its reply
        // time to arrive and be delivered, and the row count must still be 2 afterwards.
        Viewer.pullUp(list);
        Thread.sleep(300);
        StandIn.await(() -> true);
        assertEquals(2, list.getAdapter().getItemCount());

        Viewer.tap(activity.findViewById(R.id.leftTollBar_Tv));
        Viewer.tap(activity.findViewById(R.id.allSelectTv));
        Viewer.tap(activity.findViewById(R.id.noSelectTv));
        // Deleting every row makes the reload after the delete fetch the first page, which comes
        // back empty, so the empty view shows.
        StandIn.await(() -> activity.findViewById(R.id.noDatLayout).getVisibility() == View.VISIBLE);
        assertEquals(0, list.getAdapter().getItemCount());
        // On an empty list the select toggle must not open the select box.
        Viewer.tap(activity.findViewById(R.id.leftTollBar_Tv));
        assertEquals(View.GONE, activity.findViewById(R.id.selectBox).getVisibility());
    }
}
