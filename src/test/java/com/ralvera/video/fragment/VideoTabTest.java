package com.ralvera.video.fragment;

import static org.junit.Assert.assertEquals;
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
import com.ralvera.video.activity.SplashActivity;
import com.ralvera.video.activity.WelcomeWebActivity;
import com.ralvera.video.widget.videoPlayer.MyJZVideoPlayerNew;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.StandIn;

@RunWith(RobolectricTestRunner.class)
public class VideoTabTest {

    @Before
    public void setUp() throws Exception {
        StandIn.server();
        Viewer.reset();
    }

    private static RecyclerView list(MainActivity main, String catId) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof VideoFragment && catId.equals(f.getArguments().getString("id")) && f.getView() != null) {
                return f.getView().findViewById(R.id.video_recycler);
            }
        }
        return null;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static Intent started(MainActivity main, Class<?> type) {
        Intent next;
        do {
            next = shadowOf(main).getNextStartedActivity();
        } while (next != null && !next.getComponent().getClassName().equals(type.getName()));
        return next;
    }

    /** J15: category tabs and rows from the stand-in, with the category's ad; a row plays inline, likes, opens comments and the uploader. */
    @Test
    public void videoTabListsPlaysLikesAndOpens() throws Exception {
        Viewer.login();
        // The splash of the last launch kept the category ads.
        Robolectric.buildActivity(SplashActivity.class).setup();
        StandIn.await(() -> Viewer.app().getSharedPreferences("videoCategory", 0).getAll().size() > 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Viewer.tap(main.findViewById(R.id.video_layout));
        StandIn.await(() -> list(main, "1") != null && list(main, "1").getAdapter().getItemCount() == 4);
        RecyclerView news = Viewer.layout(list(main, "1"));
        Viewer.layout(main.getWindow().getDecorView());
        View row = news.getChildAt(0);
        assertEquals("Weather week", text(row, R.id.video_title));
        assertEquals("Dilnur", text(row, R.id.video_userTv));
        news.scrollToPosition(3);
        Viewer.layout(main.getWindow().getDecorView());
        View ad = news.findViewHolderForAdapterPosition(3).itemView;
        assertEquals("Spring sale", text(ad, R.id.advertTitle));
        Viewer.tap(ad.findViewById(R.id.advert_titleBox));
        assertEquals("http://media.example/ad/page.html", started(main, WelcomeWebActivity.class).getStringExtra("url"));

        news.scrollToPosition(0);
        Viewer.layout(main.getWindow().getDecorView());
        View first = news.findViewHolderForAdapterPosition(0).itemView;
        Viewer.tap(first.findViewById(R.id.video_image));
        MyJZVideoPlayerNew player = first.findViewById(R.id.video_videoPlayer);
        StandIn.await(() -> player.dataSourceObjects != null && String.valueOf(player.getCurrentUrl()).endsWith("/video/h.mp4?id=103"));

        int likes = Integer.parseInt(text(first, R.id.video_likeTv));
        Viewer.tap(first.findViewById(R.id.video_likeLayout));
        StandIn.await(() -> text(first, R.id.video_likeTv).equals(String.valueOf(likes + 1)));

        Viewer.tap(first.findViewById(R.id.video_commentLayout));
        assertEquals("103", started(main, CommentActivity.class).getStringExtra("id"));
        Viewer.tap(first.findViewById(R.id.video_userImage));
        Intent uploader = started(main, HorizontalVideoActivity.class);
        assertEquals("3", uploader.getStringExtra("id"));
        assertEquals("video", uploader.getStringExtra("image"));

        View tabs = main.findViewById(R.id.singleTab_reyclerIndicatorView);
        Viewer.tap(((ViewGroup) ((ViewGroup) tabs).getChildAt(0)).getChildAt(1));
        StandIn.await(() -> list(main, "2") != null && list(main, "2").getAdapter().getItemCount() == 3);
    }
}
