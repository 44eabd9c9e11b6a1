/*
 * A JiaoZi standard player with a silence mode, progress reports in whole seconds, and start/stop
 * methods for outside callers. The shared state is isSilencePattern. startVideo, onStatePlaying,
 * startWindowFullscreen and playOnThisJzvd read it to drop or take audio focus and to mute or
 * unmute the MediaPlayer held by JZMediaManager. When the player is not paused, start builds the
 * data source again from video_url, so video_url must be set before start is called.
 * setProgressAndText passes each progress update to the listener registered through setProgress.
 */
package com.ralvera.video.widget.videoPlayer;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.jzvd.JZMediaSystem;
import cn.jzvd.JZUserAction;
import cn.jzvd.JZUserActionStandard;
import cn.jzvd.JZVideoPlayerStandard;

import com.ralvera.video.R;
import com.ralvera.video.interfaces.OnItemClickListener;
import com.ralvera.video.utils.LogUtils;

import java.util.LinkedHashMap;

public class MyJZVideoPlayerControl extends JZVideoPlayerStandard {
    /**
     * Receives the playback position in whole seconds from setProgressAndText. It is set through
     * setProgress and stays null until then.
     */
    public OnItemClickListener onItemClickListener;
    public boolean isSilencePattern = false;//静音模式
    /**
     * The only source start uses when it sets the player up again. It is empty by default.
     */
    public String video_url = "";

    Context context;

    public MyJZVideoPlayerControl(Context context) {
        super(context);
        this.context = context;
    }

    public MyJZVideoPlayerControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public void init(Context context) {
        super.init(context);
    }

    @Override
    public void startVideo() {
        super.startVideo();
        // In silence mode, audio focus is given back right after the base class starts playback.
        if (isSilencePattern) {
            setAudioFocus(false);
        }
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        // Muting here happens only on the list screen; other screens keep their volume.
        if (isSilencePattern && currentScreen == SCREEN_WINDOW_LIST) {
            setVolume(true);
        }
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        // Completion drops focus and mutes whether or not silence mode is on.
        setAudioFocus(false);
        setVolume(true);
        Log.e("onStateAutoComplete", "onStateAutoComplete:" + this.isSilencePattern);
    }

    @Override
    public void startWindowFullscreen() {
        super.startWindowFullscreen();
        // Fullscreen in silence mode takes transient focus and restores full volume, which
        // reverses the list-screen muting.
        if (isSilencePattern) {
            setAudioFocus(true);
            setVolume(false);
        }
    }

    @Override
    public void playOnThisJzvd() {
        super.playOnThisJzvd();
        // Coming back to this player in silence mode drops focus and mutes again.
        if (isSilencePattern) {
            setAudioFocus(false);
            setVolume(true);
        }
    }

    @Override
    public void onStateError() {
        super.onStateError();
        // After an error, the thumbnail is kept visible over the failed video.
        thumbImageView.setVisibility(VISIBLE);
    }

    /**
     * @param silencePattern true 静音模式  false 有声音模式
     */
    public void setSilencePattern(boolean silencePattern) {
        isSilencePattern = silencePattern;
    }

    public boolean getSilencePattern() {
        return isSilencePattern;
    }

    @Override
    public int getLayoutId() {
        return R.layout.jz_layout_standard_control;
    }

    /**
     * Sets both channels of the engine's MediaPlayer to gain 0 when mute is true and to gain 1
     * otherwise. If the engine is not a JZMediaSystem, or its player is null, the exception is
     * printed and the volume is left as it was.
     */
    public void setVolume(boolean mute) {
        try {
            if (mute) {
                ((JZMediaSystem) cn.jzvd.JZMediaManager.instance().jzMediaInterface).mediaPlayer.setVolume(0, 0);
            } else {
                ((JZMediaSystem) cn.jzvd.JZMediaManager.instance().jzMediaInterface).mediaPlayer.setVolume(1, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * true requests transient focus on the music stream through the base class's focus listener.
     * false abandons focus with that same listener, which Android uses to match the earlier
     * request.
     */
    public void setAudioFocus(boolean focus) {
        AudioManager mAudioManager =
                (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        if (focus) {
            mAudioManager.requestAudioFocus(onAudioFocusChangeListener,
                    AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        } else {
            mAudioManager.abandonAudioFocus(onAudioFocusChangeListener);
        }
    }

    @Override
    public void showWifiDialog() {
        // Reports event 101 without showing a tip. Silence mode is cleared before startVideo so
        // that startVideo keeps audio focus; the flag is then set so the tip counts as shown.
        onEvent(101);
        setSilencePattern(false);
        startVideo();
        WIFI_TIP_DIALOG_SHOWED = true;
    }

    /**
     * Puts fixed strings into the first TextView child of the retry layout, the retry button and
     * the replay text. It returns at once when there is no retry layout, and any exception, such
     * as a null button, is only logged.
     */
    public void reSetRetryLayout() {
        try {
            if (mRetryLayout == null)
                return;
            for (int i = 0, len = mRetryLayout.getChildCount(); i < len; i++) {
                View v = mRetryLayout.getChildAt(i);
                if (v instanceof TextView) {
                    ((TextView) v).setText("فىلم قويۇش مەغلۇپ بولدى");
                    // Stops after the first TextView, so any later text children keep their text.
                    break;
                }
            }

            mRetryBtn.setText("قايتا سىناش");
            replayTextView.setText("قايتا قويۇش");
        } catch (Exception ex) {
            LogUtils.e("------" + ex);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int id = v.getId();
        if (id == R.id.surface_container) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    // Lifting a finger from the video surface restarts the auto-hide timer for the
                    // controls.
                    startDismissControlViewTimer();
                    if (mChangePosition) {
                        long duration = getDuration();
                        // Gives the seek target as a percent of the duration. For example, 30000
                        // ms of 120000 ms gives 30. A duration of 0 is treated as 1 so the
                        // division cannot fail.
                        int progress = (int) (mSeekTimePosition * 100 / (duration == 0 ? 1 : duration));
                        bottomProgressBar.setProgress(progress);
                    }
                    // A plain tap, with no seek or volume drag, toggles the controls only on
                    // the list screen.
                    if (!mChangePosition && !mChangeVolume) {
                        if (currentScreen == SCREEN_WINDOW_LIST) {
                            onEvent(JZUserActionStandard.ON_CLICK_BLANK);
                            onClickUiToggle();
                        }
                    }
                    break;
            }
        } else if (id == R.id.bottom_seek_progress) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // While the seek bar is held, the controls do not auto-hide. Lifting the
                    // finger restarts the timer.
                    cancelDismissControlViewTimer();
                    break;
                case MotionEvent.ACTION_UP:
                    startDismissControlViewTimer();
                    break;
            }

        }
        // The base class still handles every event after these additions.
        return super.onTouch(v, event);
    }

    public void stop() {
        // While playing this pauses in place. Any other state releases all videos, and exceptions
        // there are only printed.
        if (currentState == CURRENT_STATE_PLAYING) {
            onEvent(JZUserAction.ON_CLICK_PAUSE);
            Log.d("JiaoZiVideoPlayer", "pauseVideo [" + this.hashCode() + "] ");
            // The shared engine is paused first, and then onStatePause updates this player's state
            // and UI.
            cn.jzvd.JZMediaManager.pause();
            onStatePause();
        } else {
            try {

                releaseAllVideos();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void start() {
        // A paused player resumes. Otherwise video_url is set up again under
        // URL_KEY_DEFAULT and saved progress is cleared before starting.
        if (currentState == CURRENT_STATE_PAUSE) {
            onEvent(JZUserAction.ON_CLICK_RESUME);

            cn.jzvd.JZMediaManager.start();
            // onStatePlaying also mutes again when silence mode is on and this is the list screen.
            onStatePlaying();
        } else {
            LinkedHashMap urlMap = new LinkedHashMap();
            urlMap.put(URL_KEY_DEFAULT, video_url);
            // The data source array holds the URL map and true. Playback starts at map index 0 on
            // the list screen, with an empty title.
            setUp(
                    new Object[]{
                            urlMap,
                            true,
                    },
                    0,
                    SCREEN_WINDOW_LIST, "");

            // Clears any position stored for this URL, so the new start does not resume from it.
            JZVideoPlayerStandard.clearSavedProgress(getContext(), video_url);
            startVideo();
        }
    }

    @Override
    public void setProgressAndText(int progress, long position, long duration) {
        super.setProgressAndText(progress, position, duration);
        // position is in milliseconds, and integer division truncates it, so 65999 ms is reported
        // as 65.
        int currentSeconds = (int) (position / 1000);
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(currentSeconds);
        }
    }

    /**
     * 视频播放进度回调
     */
    public void setProgress(OnItemClickListener onItemClickListener) {
        // Replaces any earlier listener. Passing null stops the callbacks.
        this.onItemClickListener = onItemClickListener;
    }
}
