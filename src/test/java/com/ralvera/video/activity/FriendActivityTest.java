/*
 * Checks the follow and fan list screen under Robolectric. The screen is reached from the main
 * screen's mine tab or built from an intent carrying "type" and "title" extras. Its rows toggle
 * following through a button and open a user's page, and the fan list loads further pages on
 * pull-up. Accounts and follows are created on the server through Viewer before any screen opens,
 * and open() waits for the first load and lays out the window so rows can be read as children.
 */
package com.ralvera.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralvera.video.R;
import com.ralvera.video.Viewer;
import com.ralvera.video.bean.LoginBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.Map;

import stub.StandIn;

@RunWith(RobolectricTestRunner.class)
public class FriendActivityTest {

    @Before
    public void setUp() throws Exception {
        Viewer.reset();
    }

    private static FriendActivity open(Intent intent) throws Exception {
        FriendActivity activity = Robolectric.buildActivity(FriendActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.friend_recycler);
        // The screen is ready once rows exist or the empty view shows, and the layout after it
        // gives the RecyclerView children to read.
        StandIn.await(() -> list.getAdapter().getItemCount() > 0
                || activity.findViewById(R.id.noDatLayout).getVisibility() == View.VISIBLE);
        Viewer.layout(activity.getWindow().getDecorView());
        return activity;
    }

    /** The mine tab opens the follow list; a row's button unfollows on the stand-in; a row opens that user; the count follows. */
    @Test
    public void followListFromTheMineTab() throws Exception {
        Viewer.login();
        // Two follows are made on the server before the main screen starts, so the mine tab's
        // count must read 2.
        Viewer.post("follow_add", Map.of("userid", "1"));
        Viewer.post("follow_add", Map.of("userid", "2"));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        Viewer.tap(main.findViewById(R.id.mine_layout));
        TextView follows = main.findViewById(R.id.iAddMeTvSize);
        StandIn.await(() -> follows.getText().toString().equals("2"));
        while (shadowOf(main).getNextStartedActivity() != null) ;

        // The loop before this drains the intents started so far, so the next intent taken is the
        // one this tap starts.
        Viewer.tap(main.findViewById(R.id.addMine_layout));
        controller.pause();
        FriendActivity activity = open(shadowOf(main).getNextStartedActivity());
        RecyclerView list = activity.findViewById(R.id.friend_recycler);
        assertEquals(2, list.getAdapter().getItemCount());
        View first = list.getChildAt(0);
        assertEquals("Alim", ((TextView) first.findViewById(R.id.friend_userTv)).getText().toString());
        // A selected add_friendImg marks a user this account follows. The button click flips the
        // follow on the server, and the await waits for the row to show the change.
        assertTrue(first.findViewById(R.id.add_friendImg).isSelected());

        first.findViewById(R.id.friendBtn).performClick();
        StandIn.await(() -> !first.findViewById(R.id.add_friendImg).isSelected());

        first.performClick();
        Intent user = shadowOf(activity).getNextStartedActivity();
        // The first row belongs to user 1, so the page it opens must carry that id.
        assertEquals(HorizontalVideoActivity.class.getName(), user.getComponent().getClassName());
        assertEquals("1", user.getStringExtra("id"));

        controller.resume();
        // Resuming the main screen reloads the count, which is one less after the unfollow.
        StandIn.await(() -> follows.getText().toString().equals("1"));
    }

    /** The fan list pages by 20; a fan can be followed back; a user without follows sees the empty view. */
    @Test
    public void fanListPagesAndFollowsBackAndAnEmptyList() throws Exception {
        LoginBean me = Viewer.login();
        // Creates 21 new accounts, each following this user. The list is expected to show 20 rows
        // from the first load and gain the 21st on pull-up.
        for (int i = 0; i < 21; i++) {
            Viewer.post("follow_add", Map.of("access_token", Viewer.register().getAccess_token(), "userid", me.getAccount().getUserid()));
        }
        Intent fans = new Intent(RuntimeEnvironment.getApplication(), FriendActivity.class)
                .putExtra("type", "addMe").putExtra("title", "fans");
        FriendActivity activity = open(fans);
        RecyclerView list = activity.findViewById(R.id.friend_recycler);
        assertEquals(20, list.getAdapter().getItemCount());
        View first = list.getChildAt(0);
        // A fan who is not followed back starts unselected, and the click follows them back.
        assertFalse(first.findViewById(R.id.add_friendImg).isSelected());
        first.findViewById(R.id.friendBtn).performClick();
        StandIn.await(() -> first.findViewById(R.id.add_friendImg).isSelected());
        List<String> said = Viewer.announced(list);
        Viewer.pullUp(list);
        StandIn.await(() -> list.getAdapter().getItemCount() == 21);
        // The only notice recorded for the pull-up must be this single insertion string.
        assertEquals(List.of("inserted 20+1"), said);

        Intent follows = new Intent(RuntimeEnvironment.getApplication(), FriendActivity.class)
                .putExtra("type", "iAdd").putExtra("title", "follows");
        // Logs in again before the follow list opens. The first user has just followed a fan back,
        // so the empty list is expected only for the user logged in here.
        Viewer.login();
        FriendActivity empty = open(follows);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.noDatLayout).getVisibility());
        assertEquals(0, ((RecyclerView) empty.findViewById(R.id.friend_recycler)).getAdapter().getItemCount());
    }
}
