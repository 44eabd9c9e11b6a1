/*
 * Tests HorizontalVideoActivity, a ViewPager that holds a vertical RecyclerView of video pages on
 * its first item and the uploader's profile fragment on its second. open starts the activity with
 * "id" and "image" extras and lays it out. page lays it out again and takes the first child of
 * demoRecycler as the page on screen. playing reads that page's player URL, and playsOwnTitle ties
 * a page's title to the URL it plays. The tests cover likes and the collection, follows, comment
 * sheets and their paging, loading the next page at the end, the advert page, login and phone
 * gates, and the uploader page's counts and lists. They also check that follows saved through
 * SpVInfoUtils from both places are kept together.
 */
package com.ralvera.video.activity;

import static com.ralvera.video.Viewer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ralvera.video.R;
import com.ralvera.video.Viewer;
import com.ralvera.video.config.ApiConfig;
import com.ralvera.video.fragment.HorizontalUserInfoFragment;
import com.ralvera.video.fragment.UserHorizontalVideoFragment;
import com.ralvera.video.fragment.UserVideoFragment;
import com.ralvera.video.utils.SpVInfoUtils;
import com.ralvera.video.widget.videoPlayer.MyJZVideoPlayerControl;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import java.util.List;
import java.util.Map;

import stub.StandIn;

@RunWith(RobolectricTestRunner.class)
public class VerticalPagerTest {

    @Before
    public void setUp() throws Exception {
        // setUp adds videos to the server listing; later pages past the first load come from
        // these.
        Viewer.reset().addVideos("1", "19", "", 20);
    }

    private static HorizontalVideoActivity open(String id, String image) {
        Intent intent = new Intent(Viewer.app(), HorizontalVideoActivity.class).putExtra("id", id).putExtra("image", image);
        HorizontalVideoActivity activity = Robolectric.buildActivity(HorizontalVideoActivity.class, intent).setup().get();
        // Laying out right away gives the RecyclerView attached children that the helpers can
        // read.
        Viewer.layout(activity.getWindow().getDecorView());
        return activity;
    }

    private static View page(HorizontalVideoActivity activity) {
        Viewer.layout(activity.getWindow().getDecorView());
        // The page on screen is taken as the first attached child; the layout before it makes the
        // child reflect the latest scroll.
        return ((RecyclerView) activity.findViewById(R.id.demoRecycler)).getChildAt(0);
    }

    private static String playing(View page) {
        MyJZVideoPlayerControl player = page.findViewById(R.id.controller);
        // dataSourceObjects is null until the player is given a URL, and "" keeps the endsWith
        // checks false instead of throwing.
        return player.dataSourceObjects == null ? "" : String.valueOf(player.getCurrentUrl());
    }

    private static void playsOwnTitle(HorizontalVideoActivity activity) throws Exception {
        // Titles past the first load read "Extra <id>": for "Extra 345", this waits until the page
        // plays a URL ending "/video/v.mp4?id=345".
        String id = text(page(activity), R.id.text).replace("Extra ", "");
        StandIn.await(() -> playing(page(activity)).endsWith("/video/v.mp4?id=" + id));
    }

    /** The pager plays each page's URL, likes, follows, lists and posts comments, shows an advert's buttons, pages on at the end. */
    @Test
    public void pagerPlaysLikesFollowsCommentsAndPages() throws Exception {
        Viewer.login();
        HorizontalVideoActivity activity = open("301", "http://media.example/img/v/301.png");
        // The page may not exist yet when open returns, so both its presence and its URL are
        // awaited.
        StandIn.await(() -> page(activity) != null && playing(page(activity)).endsWith("/video/v.mp4?id=301"));
        View first = page(activity);
        assertEquals("Dance in the park", text(first, R.id.text));
        int likes = Integer.parseInt(text(first, R.id.hand_count));
        // Two down/up pairs at the same point, 150 ms apart and 50 ms each, make a double tap; it
        // adds one like and puts the video in the collection.
        long t = SystemClock.uptimeMillis();
        for (int down = 0; down < 2; down++) {
            first.dispatchTouchEvent(MotionEvent.obtain(t, t + down * 150, MotionEvent.ACTION_DOWN, 500, 800, 0));
            first.dispatchTouchEvent(MotionEvent.obtain(t, t + down * 150 + 50, MotionEvent.ACTION_UP, 500, 800, 0));
        }
        StandIn.await(() -> text(first, R.id.hand_count).equals(String.valueOf(likes + 1)));
        // saved asks the server's collection list, so this checks the like on the server, not only
        // on screen.
        StandIn.await(() -> saved("301"));
        ((RecyclerView) activity.findViewById(R.id.demoRecycler)).getAdapter().notifyDataSetChanged();
        View rebound = page(activity);
        assertEquals(String.valueOf(likes + 1), text(rebound, R.id.hand_count));
        ViewGroup hearts = rebound.findViewById(R.id.wrapper);
        // Tapping the last child of the wrapper undoes the like, which takes the count back and
        // removes the video from the collection.
        Viewer.tap(hearts.getChildAt(hearts.getChildCount() - 1));
        StandIn.await(() -> text(rebound, R.id.hand_count).equals(String.valueOf(likes)));
        StandIn.await(() -> !saved("301"));

        Viewer.tap(first.findViewById(R.id.addFriendBtn));
        StandIn.await(() -> "Followed".equals(Viewer.toast()));

        Viewer.tap(first.findViewById(R.id.commentBox));
        Dialog sheet = Viewer.dialog(R.id.write_commentRecycler);
        RecyclerView comments = sheet.findViewById(R.id.write_commentRecycler);
        // The sheet opens with the one comment the server already has for this video.
        StandIn.await(() -> comments.getAdapter().getItemCount() == 1);
        Viewer.tap(sheet.findViewById(R.id.write_commentTextBtn));
        Dialog write = Viewer.dialog(R.id.commentEdit);
        ((EditText) write.findViewById(R.id.commentEdit)).setText("So good");
        Viewer.tap(write.findViewById(R.id.commentSubmitTv));
        StandIn.await(() -> "Comment posted".equals(Viewer.toast()));
        Viewer.tap(first.findViewById(R.id.commentBox));
        RecyclerView again = Viewer.dialog(R.id.write_commentRecycler).findViewById(R.id.write_commentRecycler);
        // The sheet is reopened to check that it reloads and now holds the posted comment as well.
        StandIn.await(() -> again.getAdapter().getItemCount() == 2);

        RecyclerView pages = activity.findViewById(R.id.demoRecycler);
        int count = pages.getAdapter().getItemCount();
        // The first load holds 22 pages.
        assertEquals(22, count);
        Viewer.flick(pages);
        // One flick from the first page moves playback to the video with id 303.
        StandIn.await(() -> playing(page(activity)).endsWith("/video/v.mp4?id=303"));
        // Many pages later (jumped to), one more flick reaches the last page of the first load: it plays, the next page loads.
        pages.scrollToPosition(count - 2);
        Viewer.flick(pages);
        assertEquals(count - 1, ((LinearLayoutManager) pages.getLayoutManager()).findFirstVisibleItemPosition());
        StandIn.await(() -> pages.getAdapter().getItemCount() > count);
        playsOwnTitle(activity);
        Viewer.flick(pages);
        // Another flick goes past the first load into the newly added pages, whose titles
        // playsOwnTitle checks.
        assertTrue(((LinearLayoutManager) pages.getLayoutManager()).findFirstVisibleItemPosition() >= count);
        playsOwnTitle(activity);
        // The advert page, after the first related one, shows its see and call buttons instead of comments.
        pages.scrollToPosition(2);
        View ad = page(activity);
        assertEquals("Spring sale", text(ad, R.id.text));
        assertEquals(View.VISIBLE, ad.findViewById(R.id.seeAndTelBox).getVisibility());
        assertEquals(View.GONE, ad.findViewById(R.id.commentBox).getVisibility());
        Viewer.tap(ad.findViewById(R.id.videoTelTvBtn));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The call button opens the dialler with the advert's number; it does not place a call.
        assertEquals("tel:4000000000", dial.getDataString());
        Viewer.tap(ad.findViewById(R.id.videoSeeTvBtn));
        assertEquals("http://media.example/ad/page.html", Viewer.started(activity, WelcomeWebActivity.class).getStringExtra("url"));
        // A holder that showed the advert, bound again to an ordinary video, shows its comments and no advert buttons;
        // binding (as a recycle or prefetch does) publishes no video: the page shown stays the current one.
        String shown = ApiConfig.V_INFO;
        RecyclerView.Adapter adapter = pages.getAdapter();
        // A holder of view type 0 is bound first to the advert at 2 and then to the ordinary video
        // at 3, so any advert-only visibility that is not reset would still show.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(pages, 0);
        adapter.bindViewHolder(holder, 2);
        adapter.bindViewHolder(holder, 3);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.commentBox).getVisibility());
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.seeAndTelBox).getVisibility());
        assertEquals(shown, ApiConfig.V_INFO);
    }

    /** The comment sheet pages by ten: the next page is inserted after the first. */
    @Test
    public void commentSheetPages() throws Exception {
        Viewer.login();
        // Eleven comments make one more than a page of ten, so the sheet shows ten and the pull-up
        // adds the eleventh.
        for (int i = 0; i < 11; i++) Viewer.post("video_comment_post", Map.of("id", "302", "content", "Nice " + i));
        HorizontalVideoActivity activity = open("302", "http://media.example/img/v/302.png");
        StandIn.await(() -> page(activity) != null && playing(page(activity)).endsWith("?id=302"));
        Viewer.tap(page(activity).findViewById(R.id.commentBox));
        RecyclerView comments = Viewer.dialog(R.id.write_commentRecycler).findViewById(R.id.write_commentRecycler);
        StandIn.await(() -> comments.getAdapter().getItemCount() == 10);
        // The adapter notifications are recorded from here on; exactly one insertion after the
        // first ten is expected, not a full refresh.
        List<String> said = Viewer.announced(comments);
        Viewer.pullUp(comments);
        StandIn.await(() -> comments.getAdapter().getItemCount() == 11);
        assertEquals(List.of("inserted 10+1"), said);
        // A comment that fails on the network says so, and its input comes back with the text.
        Viewer.tap(Viewer.dialog(R.id.write_commentRecycler).findViewById(R.id.write_commentTextBtn));
        ((EditText) Viewer.dialog(R.id.commentEdit).findViewById(R.id.commentEdit)).setText("Not lost");
        String port = System.getProperty("http.proxyPort");
        // Proxy port 9 makes the comment post fail on the network; the finally block restores the
        // port.
        System.setProperty("http.proxyPort", "9");
        try {
            Viewer.tap(Viewer.dialog(R.id.commentEdit).findViewById(R.id.commentSubmitTv));
            StandIn.await(() -> Viewer.app().getString(R.string.noNet).equals(Viewer.toast()));
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        // After the failure, the input dialog is back and still holds the typed text.
        assertEquals("Not lost", ((EditText) Viewer.dialog(R.id.commentEdit).findViewById(R.id.commentEdit)).getText().toString());
    }

    /**
     * Lists the collection through a post with no parameters and looks for the quoted id in the
     * JSON text: for "301" it searches for "id":"301".
     */
    private static boolean saved(String id) throws Exception {
        return Viewer.post("collection_video_list", Map.of()).contains("\"id\":\"" + id + "\"");
    }

    /** Commenting needs a token, then a bound phone; the uploader's page needs a token. */
    @Test
    public void commentAndUploaderPageAskForLoginThenPhone() throws Exception {
        // No login here, so there is no token.
        HorizontalVideoActivity activity = open("302", "http://media.example/img/v/302.png");
        StandIn.await(() -> page(activity) != null && playing(page(activity)).endsWith("?id=302"));
        Viewer.tap(page(activity).findViewById(R.id.vertical_videoComment));
        // Commenting without a token shows the phone login dialog, which is dismissed before the
        // avatar check.
        Viewer.dialog(R.id.login_phone).dismiss();
        Viewer.tap(page(activity).findViewById(R.id.userAvatar));
        // Without a token, the avatar tap leaves the pager on item 0 and asks for a login instead
        // of opening the uploader page.
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.horizontal_viewPager)).getCurrentItem());
        assertTrue(Viewer.dialog(R.id.login_phone) != null);

        // A WeChat login with a unique id gives a token but no bound phone, so commenting goes to
        // MobileNumberActivity and no comment editor opens.
        Viewer.logInWeChat("wx-" + System.nanoTime());
        Viewer.tap(page(activity).findViewById(R.id.vertical_videoComment));
        assertTrue(Viewer.started(activity, MobileNumberActivity.class) != null);
        assertEquals(null, Viewer.dialog(R.id.commentEdit));
    }

    private static Fragment fragment(HorizontalVideoActivity activity, Class<?> type) {
        // Returns the first attached support fragment of the given type, or null when there is
        // none.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f;
        }
        return null;
    }

    private static int rows(HorizontalVideoActivity activity, Class<?> type) {
        // Counts the rows in the given fragment's mine_small_recycler list.
        return ((RecyclerView) fragment(activity, type).getView().findViewById(R.id.mine_small_recycler)).getAdapter().getItemCount();
    }

    /** The uploader's page from the avatar: counts, follow and unfollow, videos and short films; "video" opens it alone. */
    @Test
    public void uploaderPageShowsCountsFollowsAndLists() throws Exception {
        Viewer.login();
        HorizontalVideoActivity activity = open("302", "http://media.example/img/v/302.png");
        StandIn.await(() -> page(activity) != null && playing(page(activity)).endsWith("?id=302"));
        Viewer.tap(page(activity).findViewById(R.id.userAvatar));
        // With a token, the avatar tap moves the pager to item 1, the uploader page.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.horizontal_viewPager)).getCurrentItem());
        View user = fragment(activity, HorizontalUserInfoFragment.class).getView();
        StandIn.await(() -> text(user, R.id.userName).equals("Nur"));
        // Four videos and three short films load, and the count of 7 shown is their sum.
        StandIn.await(() -> rows(activity, UserHorizontalVideoFragment.class) == 4 && rows(activity, UserVideoFragment.class) == 3);
        assertEquals("7", text(user, R.id.userVideoCount));
        Viewer.tap(user.findViewById(R.id.addFriendBtn));
        StandIn.await(() -> "Followed".equals(Viewer.toast()));
        Viewer.tap(user.findViewById(R.id.addFriendSuc));
        StandIn.await(() -> "Unfollowed".equals(Viewer.toast()));

        // The image extra "video" opens the uploader page alone, so the pager has one item.
        HorizontalVideoActivity alone = open("3", "video");
        assertEquals(1, ((ViewPager) alone.findViewById(R.id.horizontal_viewPager)).getAdapter().getCount());
        View page = fragment(alone, HorizontalUserInfoFragment.class).getView();
        StandIn.await(() -> text(page, R.id.userName).equals("Dilnur"));
        StandIn.await(() -> rows(alone, UserHorizontalVideoFragment.class) == 4);
        // Selecting tab 1 is what loads the short films list.
        Viewer.tab(page.findViewById(R.id.mine_tabIndicator), 1);
        StandIn.await(() -> rows(alone, UserVideoFragment.class) == 3);
    }

    /** The pager's pages and the uploader's page save follows from lists of their own: a save keeps what the other saved. */
    @Test
    public void followsSavedFromTwoListsAreKept() throws Exception {
        SpVInfoUtils.clearUserInfo(Viewer.app());
        // Two saves of one entry each must leave two entries, so a save adds to what is stored and
        // does not replace it.
        SpVInfoUtils.saveVInfo(Viewer.app(), List.of(new JSONObject().put("vInfo", "a").put("followStatus", "1")));
        SpVInfoUtils.saveVInfo(Viewer.app(), List.of(new JSONObject().put("vInfo", "b").put("followStatus", "1")));
        assertEquals(2, SpVInfoUtils.getVInfo(Viewer.app(), "vInfo").length());
    }

    private static int loader(HorizontalVideoActivity activity) {
        // The fragment's loadingView is read by reflection; a child count of 0 means the loader
        // has been taken away.
        return ((ViewGroup) ReflectionHelpers.getField(fragment(activity, HorizontalUserInfoFragment.class), "loadingView")).getChildCount();
    }

    /** The uploader's page takes its loader away when the server answers with an error or asks for a login. */
    @Test
    public void uploaderPageLoaderGoesOnErrorAndLogin() throws Exception {
        Viewer.login();
        // Id "0" makes the server answer with an error toast.
        HorizontalVideoActivity none = open("0", "video");
        StandIn.await(() -> "No such user".equals(Viewer.toast()));
        assertEquals(0, loader(none));
        HorizontalVideoActivity activity = open("302", "http://media.example/img/v/302.png");
        StandIn.await(() -> page(activity) != null && playing(page(activity)).endsWith("?id=302"));
        // Logging out on the server makes the token stale, so the avatar tap gets a login request.
        Viewer.post("login_out", Map.of());
        Viewer.tap(page(activity).findViewById(R.id.userAvatar));
        StandIn.await(() -> Viewer.dialog(R.id.login_phone) != null);
        assertEquals(0, loader(activity));
    }

    /** The uploader's page, shown for a user without age or sex, shows them for the next user who has them. */
    @Test
    public void uploaderPageShowsTheNextUsersAgeAndSex() throws Exception {
        Viewer.login();
        // The first id in the tag "19" listing is captured as a digit group, naming a video whose
        // uploader has no age or sex.
        Matcher extra = Pattern.compile("\"id\":\"(\\d+)\"").matcher(Viewer.post("video_list_vertical", Map.of("tag", "19")));
        assertTrue(extra.find());
        String id = extra.group(1);
        HorizontalVideoActivity activity = open(id, "http://media.example/img/v/new.png");
        StandIn.await(() -> page(activity) != null && playing(page(activity)).endsWith("?id=" + id));
        Viewer.tap(page(activity).findViewById(R.id.userAvatar));
        View user = fragment(activity, HorizontalUserInfoFragment.class).getView();
        // A name starting "User" marks the profile of this uploader with no age or sex.
        StandIn.await(() -> text(user, R.id.userName).startsWith("User"));
        assertEquals(View.GONE, user.findViewById(R.id.userAge).getVisibility());
        // Going back returns to the pager so that its pages can be flicked.
        activity.onBackPressed();
        // two pages on, the advert's uploader
        RecyclerView pages = activity.findViewById(R.id.demoRecycler);
        // Two flicks reach the advert page, whose uploader has an age and a sex.
        Viewer.flick(pages);
        Viewer.flick(pages);
        Viewer.tap(page(activity).findViewById(R.id.userAvatar));
        // The same uploader view from before is reused, so age and gender must become visible
        // after being hidden.
        StandIn.await(() -> text(user, R.id.userName).equals("Alim"));
        assertEquals(View.VISIBLE, user.findViewById(R.id.userAge).getVisibility());
        assertEquals(View.VISIBLE, user.findViewById(R.id.genderIcon).getVisibility());
    }

    /** A follow on the uploader's page keeps the follows saved before it; the page may be left while its short films load. */
    @Test
    public void uploaderPageKeepsSavedFollowsAndMayBeLeftWhileLoading() throws Exception {
        Viewer.login();
        SpVInfoUtils.clearUserInfo(Viewer.app());
        // One follow for "u2" is saved, and V_INFO is set to "u3" so that the follow made on this
        // page is stored under u3.
        SpVInfoUtils.saveVInfo(Viewer.app(), new ArrayList<>(List.of(new JSONObject("{\"vInfo\":\"u2\",\"followStatus\":\"1\"}"))));
        ApiConfig.V_INFO = "u3";
        ActivityController<HorizontalVideoActivity> alone = Robolectric.buildActivity(HorizontalVideoActivity.class,
                new Intent(Viewer.app(), HorizontalVideoActivity.class).putExtra("id", "3").putExtra("image", "video")).setup();
        Viewer.layout(alone.get().getWindow().getDecorView());
        View page = fragment(alone.get(), HorizontalUserInfoFragment.class).getView();
        StandIn.await(() -> text(page, R.id.userName).equals("Dilnur"));
        Viewer.tap(page.findViewById(R.id.addFriendBtn));
        StandIn.await(() -> "Followed".equals(Viewer.toast()));
        // Both the earlier follow (u2) and the new one (u3) must be kept.
        assertEquals(2, SpVInfoUtils.getVInfo(Viewer.app(), SpVInfoUtils.IS_V_INFO).length());

        ((ViewGroup) ((ViewGroup) page.findViewById(R.id.mine_tabIndicator)).getChildAt(0)).getChildAt(1).performClick();
        alone.pause().stop().destroy();
        // Waiting one second lets any response still in flight arrive after the destroy; the test
        // passes as long as nothing throws.
        long end = System.currentTimeMillis() + 1000;
        StandIn.await(() -> System.currentTimeMillis() > end);
    }
}
