package com.ralvera.video.widget.video;

import android.view.Surface;

/**
 * What VideoControllerView asks of the player behind it.
 */
public interface OnControllerCallBack {

    void play();

    void pause();

    void close();

    /**
     * Called every second while playing, to refresh the bar and the time.
     */
    void updateProgress();

    /**
     * @param progress position on the bar, 0 to 100
     */
    void seekTo(int progress);

    void available(Surface surface);

    void destroy(Surface surface);

    void expand();

    void shrink();
}
