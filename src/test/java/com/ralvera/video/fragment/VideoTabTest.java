/*
 * Checks the video tab of MainActivity: category tabs, list rows with an ad, inline playback,
 * liking, and the screens a row opens, then how saved tab titles give way to a fresh reply. Each
 * category list lives in a VideoFragment found by its id argument, and rows are reached by
 * scrolling and laying out so that their holders exist.
 */
package com.ralvera.video.fragment;

import static com.ralvera.video.Viewer.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralvera.video.R;
import com.ralvera.video.Viewer;
import com.ralvera.video.activity.CommentActivity;
import com.ralvera.video.activity.HorizontalVideoActivity;
import com.ralvera.video.activity.MainActivity;
import com.ralvera.video.activity.SplashActivity;
import com.ralvera.video.activity.WelcomeWebActivity;
import com.ralvera.video.widget.videoPlayer.MyJZVideoPlayerNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.time.Duration;

import stub.StandIn;

@RunWith(RobolectricTestRunner.class)
public class VideoTabTest {

    private static RecyclerView list(MainActivity main, String catId) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // A fragment counts only once its view exists; until then the search goes on, and null
            // is returned, which the waits poll on.
            if (f instanceof VideoFragment && catId.equals(f.getArguments().getString("id")) && f.getView() != null) {
                return f.getView().findViewById(R.id.video_recycler);
            }
        }
        return null;
    }

    private static View row(MainActivity main, RecyclerView list, int position) {
        list.scrollToPosition(position);
        // scrollToPosition only requests a scroll; the layout attaches the row, so
        // findViewHolderForAdapterPosition does not return null.
        Viewer.layout(main.getWindow().getDecorView());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Category tabs and rows from the stand-in, with the category's ad; a row plays inline, likes, opens comments and the uploader. */
    @Test
    public void videoTabListsPlaysLikesAndOpens() throws Exception {
        Viewer.reset();
        Viewer.login();
        // The splash of the last launch kept the category ads.
        Robolectric.buildActivity(SplashActivity.class).setup();
        StandIn.await(() -> Viewer.app().getSharedPreferences("videoCategory", 0).getAll().size() > 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Viewer.tap(main.findViewById(R.id.video_layout));
        // Category 1 holds four rows, and the last of them is the ad.
        StandIn.await(() -> list(main, "1") != null && list(main, "1").getAdapter().getItemCount() == 4);
        RecyclerView news = list(main, "1");
        View ad = row(main, news, 3);
        assertEquals("Spring sale", text(ad, R.id.advertTitle));
        Viewer.tap(ad.findViewById(R.id.advert_titleBox));
        assertEquals("http://media.example/ad/page.html", Viewer.started(main, WelcomeWebActivity.class).getStringExtra("url"));

        View first = row(main, news, 0);
        assertEquals("Weather week", text(first, R.id.video_title));
        assertEquals("Dilnur", text(first, R.id.video_userTv));
        Viewer.tap(first.findViewById(R.id.video_image));
        MyJZVideoPlayerNew player = first.findViewById(R.id.video_videoPlayer);
        // Tapping the cover starts the inline player; it is ready once it has data sources and its
        // URL ends in id 103.
        StandIn.await(() -> player.dataSourceObjects != null && String.valueOf(player.getCurrentUrl()).endsWith("/video/h.mp4?id=103"));

        int likes = Integer.parseInt(text(first, R.id.video_likeTv));
        Viewer.tap(first.findViewById(R.id.video_likeLayout));
        StandIn.await(() -> text(first, R.id.video_likeTv).equals(String.valueOf(likes + 1)));
        // The like also adds the video to the saved list on the server.
        StandIn.await(() -> Viewer.post("collection_video_list", Map.of()).contains("\"id\":\"103\""));
        news.getAdapter().notifyDataSetChanged();
        // After the rebind the count still shows the like, so it comes from the row's data.
        assertEquals(String.valueOf(likes + 1), text(row(main, news, 0), R.id.video_likeTv));
        // Bound again, an unlike takes the video out of the saved list.
        Viewer.tap(row(main, news, 0).findViewById(R.id.video_likeLayout));
        StandIn.await(() -> !Viewer.post("collection_video_list", Map.of()).contains("\"id\":\"103\""));

        Viewer.tap(first.findViewById(R.id.video_commentLayout));
        assertEquals("103", Viewer.started(main, CommentActivity.class).getStringExtra("id"));
        Viewer.tap(first.findViewById(R.id.video_userImage));
        Intent uploader = Viewer.started(main, HorizontalVideoActivity.class);
        // The uploader's avatar opens HorizontalVideoActivity with the uploader id 3 and the image
        // extra "video".
        assertEquals("3", uploader.getStringExtra("id"));
        assertEquals("video", uploader.getStringExtra("image"));

        // Switching to the second tab loads category 2, whose list holds three rows.
        Viewer.tab(main.findViewById(R.id.singleTab_reyclerIndicatorView), 1);
        StandIn.await(() -> list(main, "2") != null && list(main, "2").getAdapter().getItemCount() == 3);
    }

    /** With titles saved by an earlier launch, a reply that comes first builds the tabs; a tab left before the saved titles are used is safe. */
    @Test
    public void savedTitlesGiveWayToAnEarlyReply() throws Exception {
        Viewer.reset();
        // Seeds the titles an earlier launch would have saved: a single tab titled Old, with id 1.
        Viewer.app().getSharedPreferences("videoTitle", 0).edit().putString("videoTitle", "{\"list\":[{\"title\":\"Old\",\"id\":\"1\"}]}").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Viewer.tap(main.findViewById(R.id.video_layout));
        ViewPager pager = main.findViewById(R.id.video_pager);
        StandIn.await(() -> pager.getAdapter() != null);
        // A second MainActivity goes through its whole lifecycle and is destroyed, so a tab is
        // left before the saved titles are used.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        // Lets one second of delayed main-thread work run, so both the reply and the saved titles
        // have had their turn.
        shadowOf(main.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Three tabs mean the reply's titles won over the single saved one.
        assertEquals(3, pager.getAdapter().getCount());
    }
}
