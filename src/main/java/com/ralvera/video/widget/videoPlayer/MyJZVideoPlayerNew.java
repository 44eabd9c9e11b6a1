/*
 * A JiaoZi standard player with its own layout and start-button images, a completion callback, and
 * position reports in whole seconds. setComplateListener and setProgress each store one listener,
 * and onStateAutoComplete and setProgressAndText call that listener only when it is set. The Wi-Fi
 * tip is replaced by starting playback at once. stop pauses a playing video and releases all
 * videos in any other state.
 */
package com.ralvera.video.widget.videoPlayer;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.jzvd.JZUserAction;
import cn.jzvd.JZVideoPlayerStandard;

import com.ralvera.video.R;
import com.ralvera.video.interfaces.ComplateListener;
import com.ralvera.video.interfaces.OnItemClickListener;
import com.ralvera.video.utils.LogUtils;

public class MyJZVideoPlayerNew extends JZVideoPlayerStandard {
    Context context;

    public MyJZVideoPlayerNew(Context context) {
        super(context);
        this.context = context;
    }

    public MyJZVideoPlayerNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public void init(Context context) {
        super.init(context);
    }

    @Override
    public void onClick(View v) {
        // The base class handles every click first.
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.fullscreen) {
            if (currentScreen == SCREEN_WINDOW_LIST) {
            } else {
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.jz_layout_standard_mine;
    }

    /**
     * 播放完成回调
     */
    private ComplateListener complateListener;

    /**
     * Replaces any earlier listener. Passing null turns off the completion callback.
     */
    public void setComplateListener(ComplateListener l) {
        complateListener = l;
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        // Runs after the base class has finished its own completion handling.
        if (complateListener != null) {
            complateListener.onComplate();
        }
    }

    @Override
    public void showWifiDialog() {
        // No tip is shown: playback starts, as in the other players, and the tip is not asked for again.
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            LayoutInflater inflater = LayoutInflater.from(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Event 101 is reported before playback starts.
        onEvent(101);
        startVideo();
        WIFI_TIP_DIALOG_SHOWED = true;
    }

    @Override
    public void updateStartImage() {
        // Replay text is visible only after completion. Playing shows the start icon, an error hides the
        // button, and every other state shows the stop icon.
        if (currentState == CURRENT_STATE_PLAYING) {
            startButton.setVisibility(VISIBLE);
            startButton.setImageResource(R.mipmap.ic_video_start);
            replayTextView.setVisibility(View.INVISIBLE);
        } else if (currentState == CURRENT_STATE_ERROR) {
            startButton.setVisibility(View.INVISIBLE);
            replayTextView.setVisibility(View.INVISIBLE);
        } else if (currentState == CURRENT_STATE_AUTO_COMPLETE) {
            startButton.setVisibility(View.VISIBLE);
            // After completion, the start button shows the replay selector drawable instead of a
            // mipmap icon.
            startButton.setImageResource(R.drawable.jz_click_replay_selector);
            replayTextView.setVisibility(View.VISIBLE);
        } else {
            startButton.setImageResource(R.mipmap.ic_video_stop);
            replayTextView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Puts fixed strings into the first TextView child of the retry layout, the retry button and
     * the replay text. It does nothing when there is no retry layout, and exceptions are only
     * logged.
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

    public void stop() {
        // While playing this pauses in place. Any other state releases all videos, with exceptions
        // printed.
        if (currentState == CURRENT_STATE_PLAYING) {
            onEvent(JZUserAction.ON_CLICK_PAUSE);
            Log.d("JiaoZiVideoPlayer", "pauseVideo [" + this.hashCode() + "] ");
            // The shared engine is paused before onStatePause updates this player's UI.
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

    @Override
    public void setProgressAndText(int progress, long position, long duration) {
        super.setProgressAndText(progress, position, duration);
        // Milliseconds become whole seconds by truncation, so 1500 ms is reported as 1.
        int currentSeconds = (int) (position / 1000);
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(currentSeconds);
        }
    }

    /**
     * While this is null, progress updates go only to the base class.
     */
    private OnItemClickListener onItemClickListener;

    /**
     * 视频播放进度回调
     */
    public void setProgress(OnItemClickListener onItemClickListener) {
        // Replaces any earlier progress listener. Passing null stops the callbacks.
        this.onItemClickListener = onItemClickListener;
    }
}
