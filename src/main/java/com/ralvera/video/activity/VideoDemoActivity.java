/*
 * Plays one fixed remote video through the shared MediaPlayer from MediaHelp, driven by a
 * VideoControllerView. The controller calls back into this activity. When a surface becomes
 * available, the player is pointed at it; only the first time is it given the source and prepared
 * asynchronously. Once prepared, the controller is resized to the video's aspect ratio at full
 * screen width and playback starts. Progress passes between controller and player as a percentage
 * from 0 to 100.
 */
package com.ralvera.video.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Surface;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ralvera.video.R;
import com.ralvera.video.widget.video.MediaHelp;
import com.ralvera.video.widget.video.OnControllerCallBack;
import com.ralvera.video.widget.video.VideoControllerView;

import java.io.IOException;

public class VideoDemoActivity extends AppCompatActivity {

    private final static String VIDEO = "http://video.example:5701/videofile/2018/1023/21505890497977723992637" +
            ".mp4";

    private VideoControllerView controllerView;

    /**
     * Becomes true on the first available surface and is never reset, so later surfaces only
     * rebind the player.
     */
    private boolean isLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_demo);
        controllerView = findViewById(R.id.controller);
        controllerView.setControllerCallBack(new OnControllerCallBack() {
            @Override
            public void play() {
                MediaHelp.start();
            }

            @Override
            public void pause() {
                MediaHelp.pause();
            }

            @Override
            public void updateProgress() {
                // The duration is 0 before preparation; returning here avoids dividing by a zero
                // duration.
                if(MediaHelp.getInstance().getDuration()==0){
                    return;
                }
                // Example: position 30000 ms in a 120000 ms video gives 0.25 × 100 = 25.
                int progress = (int)(((float)MediaHelp.getInstance().getCurrentPosition() / (float)MediaHelp.getInstance().getDuration()) * 100f);
                controllerView.setPlayProgress(progress);
                controllerView.setPlayTime(MediaHelp.getInstance().getDuration(),MediaHelp.getInstance().getCurrentPosition());
            }

            @Override
            public void seekTo(int progress) {
                // Example: progress 40 in a 90000 ms video gives 40 × 90000 / 100 = 36000 ms;
                // multiplying first keeps the integer result exact.
                int time = progress * MediaHelp.getInstance().getDuration() / 100;
                MediaHelp.getInstance().seekTo(time);
                controllerView.setPlayTime(MediaHelp.getInstance().getDuration(),MediaHelp.getInstance().getCurrentPosition());
            }

            @Override
            public void available(Surface surface) {
                try {
                    MediaPlayer mediaPlayer = MediaHelp.getInstance();
                    // Set on every availability, so a newly created surface replaces the previous
                    // one.
                    mediaPlayer.setSurface(surface);
                    if(!isLoaded){
                        isLoaded = true;
                        mediaPlayer.setDataSource(VIDEO);
                        mediaPlayer.prepareAsync();
                        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                // Example: a 1280×720 video on a 1080-pixel-wide screen gives 720
                                // × 1080 / 1280 = 607 pixels of height.
                                int height = mp.getVideoHeight()*(getResources().getDisplayMetrics().widthPixels) / mp.getVideoWidth();
                                ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                                controllerView.setLayoutParams(layoutParams);
                                // The controller's progress updates start just before playback
                                // starts.
                                controllerView.startProgress();
                                mp.start();
                            }
                        });
                    }
                    // Called on each availability; while the duration is still 0 it returns
                    // without updating.
                    updateProgress();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void close() {

            }

            @Override
            public void destroy(Surface surface) {
                // The surface passed in by the controller is released here once it is destroyed.
                surface.release();
            }

            @Override
            public void expand() {

            }

            @Override
            public void shrink() {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // MediaHelp's player outlives this screen: reset stops it and its stream, and leaves it
        // ready for the next opening's data source.
        MediaHelp.getInstance().reset();
        super.onDestroy();
    }
}
