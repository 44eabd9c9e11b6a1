/*
 * Tests the "mine" tab of MainActivity: the profile header, four lists (my films, a horizontal
 * list, saved and watched) and how the tab reacts to profile edits, logout and an expired token.
 * Each test seeds data through Viewer.post calls, then taps the mine button and waits with
 * StandIn.await for the asynchronous replies. listOf finds each list by the "id" argument its
 * fragment was created with. tab switches the inner tab strip and lays out again so the newly
 * shown list has children.
 */
package com.ralvera.video.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
import com.ralvera.video.activity.CommentActivity;
import com.ralvera.video.activity.HorizontalVideoActivity;
import com.ralvera.video.activity.MainActivity;
import com.ralvera.video.bean.LoginBean;
import com.ralvera.video.config.ApiConfig;
import com.ralvera.video.activity.SettingsActivity;
import com.ralvera.video.activity.UserInfoActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.android.controller.ActivityController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stub.StandIn;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    @Before
    public void setUp() throws Exception {
        Viewer.reset();
    }

    /**
     * Only fragments that have arguments and a created view are checked, since a page that has not
     * been shown yet has no view to search; throwing with the key names the missing list.
     */
    private static RecyclerView listOf(MainActivity main, String param) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && param.equals(f.getArguments().getString("id")) && f.getView() != null) {
                return f.getView().findViewById(R.id.mine_small_recycler);
            }
        }
        throw new AssertionError("no list " + param);
    }

    /** The header from the stand-in; my films with their review state, paging; saved and watched open. */
    @Test
    public void mineTabShowsTheUserAndFourLists() throws Exception {
        Viewer.login();
        // Profile fields, one follow, two saved videos and one fetched video URL are seeded so the
        // header and the saved and watched lists have known contents.
        Viewer.post("member_info_name_edit", Map.of("name", "Mina"));
        Viewer.post("member_info_sex_edit", Map.of("sex", "1"));
        Viewer.post("member_info_birthdate_edit", Map.of("birthdate", "2000-01-01"));
        Viewer.post("member_info_signtext_edit", Map.of("signtext", "Hello"));
        Viewer.post("follow_add", Map.of("userid", "1"));
        Viewer.post("collection_video_add", Map.of("id", "101"));
        Viewer.post("collection_video_add", Map.of("id", "301"));
        Viewer.post("video_get_url", Map.of("id", "102"));
        // 27 films give a first page of 26 and exactly one more on paging.
        for (int i = 0; i < 27; i++) {
            Viewer.post("video_add_url", Map.of("title", "Film" + i, "url", "http://video.example/f" + i + ".mp4"));
        }

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Viewer.tap(main.findViewById(R.id.mine_layout));
        TextView name = main.findViewById(R.id.userName);
        StandIn.await(() -> name.getText().toString().equals("Mina"));
        // One followed user shows as 1, and no followers shows as 0.
        assertEquals("1", ((TextView) main.findViewById(R.id.iAddMeTvSize)).getText().toString());
        assertEquals("0", ((TextView) main.findViewById(R.id.mineAddTvSize)).getText().toString());
        assertEquals("Hello", ((TextView) main.findViewById(R.id.signTv)).getText().toString());
        // Sex "1" selects the gender icon.
        assertTrue(main.findViewById(R.id.genderIcon).isSelected());
        assertTrue(((TextView) main.findViewById(R.id.userAge)).getText().length() > 0);

        RecyclerView films = listOf(main, "&a=home_video_list_vertical_v122&");
        StandIn.await(() -> films.getAdapter().getItemCount() == 26);
        List<String> said = Viewer.announced(films);
        // Pulling up at the end inserts the single remaining film after the 26, announced once.
        Viewer.pullUp(films);
        StandIn.await(() -> films.getAdapter().getItemCount() == 27);
        assertEquals(List.of("inserted 26+1"), said);
        Viewer.layout(main.getWindow().getDecorView());
        while (shadowOf(main).getNextStartedActivity() != null) ;
        // Earlier starts were drained just before, so the null below proves this tap started
        // nothing; it only shows a toast.
        films.getChildAt(0).performClick();
        assertNotNull(ShadowToast.getLatestToast());
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        tab(main, 1);
        RecyclerView mine = listOf(main, "&a=home_video_list_horizontal_v122&");
        // The horizontal list's empty-state view, two parents up, turns visible and the adapter
        // holds no rows.
        StandIn.await(() -> ((View) mine.getParent().getParent()).findViewById(R.id.noDatLayout).getVisibility() == View.VISIBLE);
        assertEquals(0, mine.getAdapter().getItemCount());

        tab(main, 2);
        RecyclerView saved = listOf(main, "&a=collection_video_list&");
        StandIn.await(() -> saved.getAdapter().getItemCount() == 2);
        Viewer.layout(main.getWindow().getDecorView());
        // The first saved row is 301, the video collected later, and it opens the horizontal
        // player; the second row opens the comment page instead.
        saved.getChildAt(0).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(HorizontalVideoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("301", open.getStringExtra("id"));
        saved.getChildAt(1).performClick();
        assertEquals(CommentActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        tab(main, 3);
        RecyclerView watched = listOf(main, "&a=history_video_list&");
        // One watched entry is expected, matching the single video_get_url call above.
        StandIn.await(() -> watched.getAdapter().getItemCount() == 1);
    }

    /** A profile edit refreshes the tab; after logout it is emptied and needs a login; the next user's login fills it anew. */
    @Test
    public void profileEditAndLogoutRefreshTheTab() throws Exception {
        // The returned bean gives the level name that the header shows as the name while no name
        // has been set.
        LoginBean me = Viewer.login();
        Viewer.post("video_add_url", Map.of("title", "Mine", "url", "http://video.example/m.mp4"));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        Viewer.tap(main.findViewById(R.id.mine_layout));
        TextView name = main.findViewById(R.id.userName);
        StandIn.await(() -> name.getText().toString().equals(me.getAccount().getLevel_name()));
        RecyclerView films = listOf(main, "&a=home_video_list_vertical_v122&");
        StandIn.await(() -> films.getAdapter().getItemCount() == 1);

        // back from adding a video: the list is emptied at once, then refreshed
        List<String> said = Viewer.announced(films);
        // Setting ADD_VIDEO_SUCCESS between pause and resume makes the resume clear the list and
        // reload it: two "changed" notices, and the single film comes back.
        controller.pause();
        ApiConfig.ADD_VIDEO_SUCCESS = "add";
        controller.resume();
        StandIn.await(() -> films.getAdapter().getItemCount() == 1 && said.equals(List.of("changed", "changed")));

        // a new name in the profile shows on return
        while (shadowOf(main).getNextStartedActivity() != null) ;
        Viewer.tap(main.findViewById(R.id.userAvatar));
        controller.pause();
        // Main is paused while the profile screen is built from the intent it started, following
        // the platform's order when one screen covers another.
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        Viewer.tap(profile.findViewById(R.id.userNameLayout));
        android.app.Dialog edit = ShadowDialog.getLatestDialog();
        ((android.widget.EditText) edit.findViewById(R.id.userNameEdit)).setText("Renamed");
        // Submitting closes the dialog after the reply; on resume the header reloads and shows the
        // new name.
        Viewer.tap(edit.findViewById(R.id.editSubmitTv));
        StandIn.await(() -> !edit.isShowing());
        controller.resume();
        StandIn.await(() -> name.getText().toString().equals("Renamed"));

        while (shadowOf(main).getNextStartedActivity() != null) ;
        Viewer.tap(main.findViewById(R.id.settingLayout));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        controller.pause();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        Viewer.tap(settings.findViewById(R.id.logoutTvBtn));
        // Logout from settings finishes that screen, and main resumes only after it has finished.
        StandIn.await(settings::isFinishing);
        controller.resume();
        StandIn.await(() -> true);
        // After the logout the films list is empty and the pager is back on its first page.
        assertEquals(0, films.getAdapter().getItemCount());
        assertEquals(0, ((android.support.v4.view.ViewPager) main.findViewById(R.id.main_viewPager)).getCurrentItem());

        Viewer.tap(main.findViewById(R.id.mine_layout));
        // Tapping mine with no one logged in leaves the pager on page 0.
        assertEquals(0, ((android.support.v4.view.ViewPager) main.findViewById(R.id.main_viewPager)).getCurrentItem());

        LoginBean next = Viewer.login();
        Viewer.tap(main.findViewById(R.id.mine_layout));
        // A new login followed by a tap shows the next user's header, and that user's films list
        // has no rows.
        StandIn.await(() -> name.getText().toString().equals(next.getAccount().getLevel_name()));
        Viewer.layout(main.getWindow().getDecorView());
        RecyclerView nextFilms = listOf(main, "&a=home_video_list_vertical_v122&");
        StandIn.await(() -> nextFilms.getAdapter().getItemCount() == 0);
    }

    /** The saved list loads its next page at its end. */
    @Test
    public void savedListLoadsItsNextPage() throws Exception {
        // Collecting each listed video, up to 30, makes the saved list longer than its first page
        // of 24.
        Viewer.reset().addVideos("1", "19", "", 20);
        Viewer.login();
        // Ids are taken from the raw JSON reply with a regular expression, one capture for each
        // quoted numeric "id" value.
        Matcher id = Pattern.compile("\"id\":\"(\\d+)\"").matcher(Viewer.post("video_list_vertical", Map.of("limit", "30")));
        while (id.find()) Viewer.post("collection_video_add", Map.of("id", id.group(1)));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Viewer.tap(main.findViewById(R.id.mine_layout));
        tab(main, 2);
        RecyclerView saved = listOf(main, "&a=collection_video_list&");
        StandIn.await(() -> saved.getAdapter().getItemCount() == 24);
        List<String> said = Viewer.announced(saved);
        Viewer.pullUp(saved);
        StandIn.await(() -> saved.getAdapter().getItemCount() > 24);
        // The next page arrives as one insertion after row 24, whose size is the number of rows
        // added.
        assertEquals(List.of("inserted 24+" + (saved.getAdapter().getItemCount() - 24)), said);
    }

    /** A token the server no longer knows: the reply asks for a login, and the header's loader goes. */
    @Test
    public void staleTokenTakesTheHeaderLoaderAway() throws Exception {
        Viewer.login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A visible badge means requests carrying the token have already returned.
        StandIn.await(() -> main.findViewById(R.id.pushTotal).getVisibility() == View.VISIBLE);
        // The token is dropped on the server only, so the mine tab's next request gets a reply
        // asking for a login and its loadingView must end up with no children.
        Viewer.post("login_out", Map.of());
        Viewer.tap(main.findViewById(R.id.mine_layout));
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) StandIn.await(() -> ((ViewGroup) ((MineFragment) f).loadingView).getChildCount() == 0);
        }
    }

    private static void tab(MainActivity main, int i) {
        // The indicator's first child holds the tab views, so index i is the i-th tab; the layout
        // afterwards binds the newly shown page's list.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.mine_tabIndicator)).getChildAt(0);
        Viewer.tap(tabs.getChildAt(i));
        Viewer.layout(main.getWindow().getDecorView());
    }
}
