/*
 * A JiaoZi standard player with a silence mode but no outside start or progress hooks.
 * isSilencePattern is read by startVideo, onStatePlaying, startWindowFullscreen and
 * playOnThisJzvd. It decides whether audio focus is dropped and the MediaPlayer held by
 * JZMediaManager is muted. Entering fullscreen in silence mode takes focus back and restores full
 * volume. setVolume does not catch exceptions from the media engine, so they reach whichever of
 * these callers invoked it.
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
import cn.jzvd.JZUserActionStandard;
import cn.jzvd.JZVideoPlayerStandard;

import com.ralvera.video.R;
import com.ralvera.video.utils.LogUtils;

public class MyJZVideoPlayerVol extends JZVideoPlayerStandard {
    /**
     * Set through setSilencePattern. showWifiDialog clears it before starting playback.
     */
    public boolean isSilencePattern = false;//静音模式

    Context context;

    public MyJZVideoPlayerVol(Context context) {
        super(context);
        this.context = context;
    }

    public MyJZVideoPlayerVol(Context context, AttributeSet attrs) {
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
        // Mutes only on the list screen.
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
        return R.layout.jz_layout_standard_mine;
    }

    /**
     * Sets both channels of the engine's MediaPlayer to gain 0 when mute is true and to gain 1
     * otherwise. If the engine is not a JZMediaSystem, or its player is null, the exception
     * propagates to the caller.
     */
    public void setVolume(boolean mute) {
        if (mute) {
            ((JZMediaSystem) cn.jzvd.JZMediaManager.instance().jzMediaInterface).mediaPlayer.setVolume(0, 0);
        } else {
            ((JZMediaSystem) cn.jzvd.JZMediaManager.instance().jzMediaInterface).mediaPlayer.setVolume(1, 1);
        }
    }

    /**
     * true requests transient focus on the music stream through the base class's listener. false
     * abandons focus with that same listener.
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
        // Silence mode is cleared before startVideo, so startVideo does not drop focus. The flag
        // is then set so the tip counts as shown.
        onEvent(101);
        setSilencePattern(false);
        startVideo();
        WIFI_TIP_DIALOG_SHOWED = true;
    }

    /**
     * Puts fixed strings into the first TextView child of the retry layout, the retry button and
     * the replay text. It returns when there is no retry layout, and exceptions are only logged.
     */
    public void reSetRetryLayout() {
        try {
            if (mRetryLayout == null)
                return;
            for (int i = 0, len = mRetryLayout.getChildCount(); i < len; i++) {
                View v = mRetryLayout.getChildAt(i);
                if (v instanceof TextView) {
                    ((TextView) v).setText("فىلم قويۇش مەغلۇپ بولدى");
                    // Only the first TextView child is changed.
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
                    // Lifting a finger from the video surface restarts the auto-hide timer.
                    startDismissControlViewTimer();
                    if (mChangePosition) {
                        long duration = getDuration();
                        // Gives the seek target as a percent of the duration. For example, 45000
                        // ms of 90000 ms gives 50. A duration of 0 is treated as 1 so the division
                        // cannot fail.
                        int progress = (int) (mSeekTimePosition * 100 / (duration == 0 ? 1 : duration));
                        bottomProgressBar.setProgress(progress);
                    }
                    if (!mChangePosition && !mChangeVolume) {
                        // A plain tap toggles the controls only on the list screen.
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

    public boolean isAutoPlay = true;
}
