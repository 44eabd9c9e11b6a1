/*
 * Robolectric tests of SearchActivity. A keyword typed into the input and sent with the keyboard's
 * search action fills a paged result list, a new keyword replaces the rows, and a keyword with no
 * match shows the empty view. Tapping a result opens one of two screens. A second test checks that
 * keywords are kept in a history that survives a reopen, that a history entry searches again, and
 * that delete clears it.
 */
package com.ralvera.video.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.ralvera.video.R;
import com.ralvera.video.Viewer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stub.StandIn;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void setUp() throws Exception {
        // Seeds the server with videos before each test; the counts below depend on this data.
        Viewer.reset().addVideos("1", "19", "", 20);
    }

    private static SearchActivity open() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        Viewer.layout(search.getWindow().getDecorView());
        return search;
    }

    private static void search(SearchActivity search, String keyword) {
        EditText input = search.findViewById(R.id.search_et_input);
        input.setText(keyword);
        // Sends the same editor action as the keyboard's search key, which is what starts the
        // query.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static RecyclerView results(SearchActivity search) {
        return search.findViewById(R.id.search_recycler);
    }

    /** A keyword finds the matching titles and pages; a new keyword starts over; nothing found shows the empty view. */
    @Test
    public void keywordFindsPagesAndStartsOver() throws Exception {
        SearchActivity search = open();
        search(search, "extra");
        // The first page for "extra" holds 10 rows.
        StandIn.await(() -> results(search).getAdapter().getItemCount() == 10);
        Viewer.layout(search.getWindow().getDecorView());
        results(search).scrollToPosition(9);
        Viewer.layout(search.getWindow().getDecorView());
        View refresh = search.findViewById(R.id.search_refreshLayout);
        List<String> said = Viewer.announced(results(search));
        Viewer.swipe(refresh, refresh.getHeight() * 3 / 4, refresh.getHeight() / 8);
        StandIn.await(() -> results(search).getAdapter().getItemCount() == 20);
        // Loading more after the tenth row inserts 10 rows at position 10 as one insert, giving 20
        // in total.
        assertEquals(List.of("inserted 10+10"), said);

        search(search, "dance");
        StandIn.await(() -> results(search).getAdapter().getItemCount() == 3);
        assertEquals(View.GONE, search.findViewById(R.id.noDatLayout).getVisibility());
        search(search, "   ");
        shadowOf(search.getMainLooper()).idle();
        // A blank keyword starts no new search, so after the looper is idle the 3 "dance" rows
        // stay.
        assertEquals(3, results(search).getAdapter().getItemCount());

        Viewer.layout(search.getWindow().getDecorView());
        Viewer.tap(results(search).getChildAt(0));
        Intent vertical = shadowOf(search).getNextStartedActivity();
        // This result opens HorizontalVideoActivity, while the "market" result below opens
        // CommentActivity with its id.
        assertEquals(HorizontalVideoActivity.class.getName(), vertical.getComponent().getClassName());
        search(search, "market");
        StandIn.await(() -> results(search).getAdapter().getItemCount() == 1);
        Viewer.layout(search.getWindow().getDecorView());
        Viewer.tap(results(search).getChildAt(0));
        Intent video = shadowOf(search).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("102", video.getStringExtra("id"));
        // With the network down a new keyword fails, and the old rows go at once (none is left to tap).
        List<String> cleared = Viewer.announced(results(search));
        String port = System.getProperty("http.proxyPort");
        // Pointing the HTTP proxy at port 9 makes the next request fail; the finally block puts
        // the old port back for the tests that follow.
        System.setProperty("http.proxyPort", "9");
        try {
            search(search, "dance");
            StandIn.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        // The failed search clears the old rows with a single data-changed notification.
        assertEquals(List.of("changed"), cleared);

        search(search, "nothing like this");
        StandIn.await(() -> search.findViewById(R.id.noDatLayout).getVisibility() == View.VISIBLE);
        // No match leaves 0 rows and shows noDatLayout.
        assertEquals(0, results(search).getAdapter().getItemCount());
    }

    /** The keywords join the history shown on the next open; an entry searches again; delete clears it. */
    @Test
    public void historySearchesAgainAndClears() throws Exception {
        SearchActivity first = open();
        search(first, "dance");
        search(first, "market");
        StandIn.await(() -> results(first).getAdapter().getItemCount() > 0);

        SearchActivity again = open();
        RecyclerView history = again.findViewById(R.id.recycler_view);
        // The second open shows both earlier keywords, so the history is stored and not held by
        // the first screen.
        assertEquals(2, history.getAdapter().getItemCount());
        Viewer.layout(again.getWindow().getDecorView());
        // Row 1 is "dance", the older keyword, so newer keywords are listed first.
        Viewer.tap(history.getChildAt(1));
        StandIn.await(() -> results(again).getAdapter().getItemCount() == 3);
        assertEquals("dance", ((EditText) again.findViewById(R.id.search_et_input)).getText().toString());

        Viewer.tap(again.findViewById(R.id.delete));
        assertEquals(0, history.getAdapter().getItemCount());
        // A fresh screen also shows an empty history, so delete clears the stored copy too.
        assertEquals(0, ((RecyclerView) open().findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }
}
