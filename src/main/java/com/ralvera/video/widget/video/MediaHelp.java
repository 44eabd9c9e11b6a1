package com.ralvera.video.widget.video;

import android.media.MediaPlayer;

/**
 * Holds one MediaPlayer shared by its callers; it is created on first use.
 */
public class MediaHelp {
    private static MediaPlayer mediaPlayer;

    public static MediaPlayer getInstance() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        return mediaPlayer;
    }

    public static void start() {
        getInstance().start();
    }

    public static void pause() {
        getInstance().pause();
    }
}
