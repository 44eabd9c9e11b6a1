/*
 * Plays a video from a URL onto a TextureView, under a control bar with a play button, seek bar,
 * time text and expand button. The bar slides away five seconds after the last interaction and
 * slides back on touch. A MediaPlayer is built when the texture's surface becomes available, or
 * when setUrl first runs or play is called. Every control action goes through an
 * OnControllerCallBack; if none was set, a default one that drives the internal player is
 * installed. A main-thread Handler carries two messages: one that hides the bar and one that
 * refreshes progress each second. When the surface is destroyed the player is released and set to
 * null, so the next surface builds a fresh one.
 */
package com.ralvera.video.widget.video;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ralvera.video.R;
import com.ralvera.video.widget.MyZoomImageView;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class VideoControllerView extends FrameLayout implements TextureView.SurfaceTextureListener {

    /**
     * Delay in ms before the control bar hides after a touch, a click or the end of a seek drag.
     */
    private final static int TIME_SHOW=5000;
    /**
     * Interval in ms between progress refreshes while playback is polled.
     */
    private final static int TIME_PROGRESS=1000;

    /**
     * Message codes for the handler: MSG_HIDE starts the exit animation, and MSG_PROGRESS asks the
     * callback to refresh the seek bar and time.
     */
    private final static int MSG_HIDE=1;
    private final static int MSG_PROGRESS=2;

    private Context mContext;
    private TextureView textureView;
    private LinearLayout linearController;
    private ImageView ivPlay;

    private SeekBar seekBar;
    private TextView tvTime;
    private ImageView ivExpand;

    private ControlClickListener itemOnClickListener;

    private OnControllerCallBack controllerCallBack;

    /**
     * isPauseIcon true means the button shows the pause image, so playback is taken to be running;
     * isExpandIcon true means the next expand click calls expand rather than shrink.
     */
    private boolean isPauseIcon=true;
    private boolean isExpandIcon=true;

    public VideoControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The four-argument FrameLayout constructor needs API 21.
     */
    @TargetApi(21)
    public VideoControllerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public VideoControllerView(Context context) {
        this(context,null);
    }

    public VideoControllerView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    /**
     * Inflates the layout with this view as root and looks up its children. It then routes the
     * play and expand clicks through one shared listener and the seek bar through an inline
     * listener.
     */
    private void init(Context context){
        mContext=context;
        itemOnClickListener=new ControlClickListener();
        View view=View.inflate(mContext, R.layout.layout_videocontroller,this);
        textureView=view.findViewById(R.id.texture_video);
        linearController=view.findViewById(R.id.linear_controller);
        ivPlay=view.findViewById(R.id.pause);
        seekBar=view.findViewById(R.id.media_controller_progress);
        tvTime=view.findViewById(R.id.time);
        ivExpand=view.findViewById(R.id.expand);
        textureView.setSurfaceTextureListener(this);
        ivPlay.setOnClickListener(itemOnClickListener);
        ivExpand.setOnClickListener(itemOnClickListener);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // setProgress calls from polling also reach here with fromUser false. The check
                // keeps those from seeking the player to where it already is.
                if (fromUser){
                    if (null!=controllerCallBack)
                    controllerCallBack.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Holding the thumb cancels the pending hide so the bar stays while dragging;
                // letting go schedules a fresh five-second hide.
                handler.removeMessages(MSG_HIDE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                handler.sendEmptyMessageDelayed(MSG_HIDE,TIME_SHOW);
            }
        });
    }

    /**
     * A Handler built without a Looper binds to the thread that constructs the view, so both
     * messages run on that thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what==MSG_HIDE){
                // Stops any entry animation still running before the exit animation starts.
                linearController.clearAnimation();
                Animation animation=AnimationUtils.loadAnimation(mContext,R.anim.anim_exit_from_bottom);
                animation.setAnimationListener(new AnimationImp(){
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        super.onAnimationEnd(animation);
                        // GONE is set only when the animation ends, so onTouchEvent sees GONE only
                        // once the bar is fully out.
                        linearController.setVisibility(View.GONE);
                    }
                });
                linearController.startAnimation(animation);
            }else if (msg.what==MSG_PROGRESS){
                if (null!=controllerCallBack){
                    controllerCallBack.updateProgress();
                }
                // Reschedules itself every second until MSG_PROGRESS is removed; startProgress
                // replaces a running chain rather than adding another.
                this.sendEmptyMessageDelayed(MSG_PROGRESS,TIME_PROGRESS);
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Removes a queued tick first, so repeated calls keep a single one-second chain.
     */
    public void startProgress(){
        handler.removeMessages(MSG_PROGRESS);
        handler.sendEmptyMessageDelayed(MSG_PROGRESS,TIME_PROGRESS);
    }

    /**
     * Both values are in ms, and non-positive ones show as 00:00; for example, duration 95000 and
     * time 4000 give "00:04/01:35".
     */
    public void setPlayTime(int duration,int time){
        String timeStr=time>0?formatPlayTime(time):"00:00";
        String durationStr=duration>0?formatPlayTime(duration):"00:00";
        tvTime.setText(timeStr+"/"+durationStr);
    }

    /**
     * The default callback passes a whole percentage computed from position over duration.
     */
    public void setPlayProgress(int progress){
        seekBar.setProgress(progress);
    }

    @SuppressLint("SimpleDateFormat")
    private String formatPlayTime(long duration){
        // Only minutes and seconds are printed, so minutes wrap at 60: 3725000 ms shows as 02:05.
        // UTC, so that a zone's offset does not shift the minutes.
        SimpleDateFormat format=new SimpleDateFormat("mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(duration));
    }

    /**
     * The last surface and its size, saved by onSurfaceTextureAvailable so that setUrl and play
     * can run it again.
     */
    private SurfaceTexture surfaceTexture;
    private int surfaceW;
    private int surfaceH;

    private MyZoomImageView img_thumb;
    private ProgressBar loading;

    /**
     * Read by the default callback's available when it sets the data source.
     */
    private String videoUrl;

    /**
     * Stores the URL and the thumbnail and loading views that fade out once playback starts. Only
     * the first call runs the surface setup; later calls only swap the URL, which is used on the
     * next play or surface. Errors inside the setup are caught and printed there.
     */
    public void setUrl(String url, MyZoomImageView img_thumb, ProgressBar loading){
        videoUrl=url;
        this.img_thumb=img_thumb;
        this.loading=loading;
        if (isFirst){
            onSurfaceTextureAvailable(surfaceTexture,surfaceW,surfaceH);
            isFirst=false;
        }
    }

    /**
     * Any exception from the player is printed and swallowed; the player object is kept, so play
     * can prepare it again.
     */
    public void stop(){
        if (null!=player) {
            try {
                player.reset();
                player.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reruns the surface setup with the saved surface, so the callback's available resets the
     * player and prepares videoUrl from the start.
     */
    public void play(){
        onSurfaceTextureAvailable(surfaceTexture,surfaceW,surfaceH);
    }

    public void setControllerCallBack(OnControllerCallBack controllerCallBack){
        this.controllerCallBack=controllerCallBack;
    }

    /**
     * Each click restarts the five-second hide timer before toggling play/pause or expand/shrink.
     */
    private class ControlClickListener implements View.OnClickListener{

        @Override
        public void onClick(View view) {
            handler.removeMessages(MSG_HIDE);
            handler.sendEmptyMessageDelayed(MSG_HIDE,TIME_SHOW);

            switch (view.getId()){
                case R.id.pause:
                    // Pausing swaps in the play image and stops polling; the other branch swaps in
                    // the pause image, resumes and restarts the one-second refresh.
                    if (isPauseIcon) {
                        isPauseIcon=false;
                        ivPlay.setImageResource(R.mipmap.biz_video_play);
                        if (null!=controllerCallBack){
                            controllerCallBack.pause();
                        }
                        handler.removeMessages(MSG_PROGRESS);
                    }
                    else{
                        isPauseIcon=true;
                        ivPlay.setImageResource(R.mipmap.biz_video_pause);
                        if (null!=controllerCallBack){
                            controllerCallBack.play();
                        }

                        handler.sendEmptyMessageDelayed(MSG_PROGRESS,TIME_PROGRESS);
                    }
                    break;
                case R.id.expand:
                    // Alternates between expand and shrink on each click, starting with expand.
                    if (isExpandIcon){
                        isExpandIcon=false;
                        if (null!=controllerCallBack){
                            controllerCallBack.expand();
                        }
                    }
                    else{
                        isExpandIcon=true;
                        if (null!=controllerCallBack){
                            controllerCallBack.shrink();
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A press while the bar is gone slides it in and schedules its hide. A press during the
        // exit animation does nothing, as the bar is still VISIBLE then.
        if (event.getAction()==MotionEvent.ACTION_DOWN){
            if (linearController.getVisibility()==View.GONE){
                linearController.clearAnimation();
                linearController.setVisibility(View.VISIBLE);
                Animation animation=AnimationUtils.loadAnimation(mContext,R.anim.anim_enter_from_bottom);
                linearController.startAnimation(animation);
                handler.sendEmptyMessageDelayed(MSG_HIDE,TIME_SHOW);
            }
        }
        return super.onTouchEvent(event);
    }

    private Surface mSurface;

    /**
     * player is the current MediaPlayer; mp_player is the same instance, recorded in onPrepared
     * and used for looping and restarting at 100%.
     */
    private MediaPlayer player,mp_player;

    /**
     * Stays true until the first setUrl, which triggers the initial setup.
     */
    private boolean isFirst=true;

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        try {

            surfaceTexture=surface;
            surfaceW=width;
            surfaceH=height;

            // A player is created each time the surface comes, as the last was released when it went.
            if (null==player) {
                player = new MediaPlayer();
                // The default callback's available installs its own prepared listener afterwards,
                // replacing this one.
                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        player.setVolume(1, 1);
                    }
                });
                player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                        return false;
                    }
                });
                player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                    @Override
                    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
                        Log.e("-------", "缓冲中:" + percent);
                    }
                });
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                    }
                });
            }

            // A new Surface wraps the texture on every run; destroy releases it when the texture
            // goes.
            mSurface = new Surface(surface);

            // Without a callback given through setControllerCallBack, the controls drive this
            // view's own player.
            if (controllerCallBack==null) controllerCallBack=new OnControllerCallBack() {
                @Override
                public void play() {
                    try {
                        // Resumes where the pause left off.
                        player.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void pause() {
                    // Acts as a toggle: it pauses a playing player, or starts a stopped one and
                    // refreshes the display at once.
                    if (player.isPlaying()) {
                        player.pause();
                    } else {
                        player.start();
                        updateProgress();
                    }
                }

                @Override
                public void close() {
                    player.release();
                }

                @Override
                public void updateProgress() {
                    // Returns early when no duration is reported, so the percentage is never
                    // divided by zero.
                    if(player.getDuration()==0){
                        return;
                    }
                    // Truncated percentage: 30000 ms of 120000 gives 25, and 100 is reached only
                    // when position equals duration.
                    int percent = (int) ((float) player.getCurrentPosition()/player.getDuration()*100);
                    setPlayProgress(percent);
                    setPlayTime(player.getDuration(), player.getCurrentPosition());
                    // At the end, the player recorded in onPrepared is started again.
                    if (percent==100){
                        mp_player.start();
                    }
                }

                @Override
                public void seekTo(int progress) {
                    // Turns a percentage into ms, multiplying first so integer division loses
                    // little: 25 of a 120000 ms duration gives 30000.
                    progress = progress * player.getDuration() / 100;
                    player.seekTo(progress);
                    setPlayTime(player.getDuration(), player.getCurrentPosition());
                }

                @Override
                public void available(Surface surface) {

                    try {
                        player.setSurface(surface);
                        // reset returns the player to idle so a new data source can be set. The
                        // prepared listener is installed after prepareAsync and is in place before
                        // the callback is delivered.
                        player.reset();
                        player.setDataSource(videoUrl);
                        player.prepareAsync();
                        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer player) {
                                mp_player = player;

                                // Gives the view the screen width and a height with the video's
                                // aspect: a 1280x720 video on a 1080-pixel screen gets
                                // 1080*720/1280 = 607.
                                int width = getResources().getDisplayMetrics().widthPixels;

                                int height = width * player.getVideoHeight() / player.getVideoWidth();
                                ViewGroup.LayoutParams params;
                                // Height over width is rounded to one decimal, so 1920x1080 gives
                                // 1.8 and counts as tall. Tall video fills the parent with 23dp
                                // negative side margins and a 47dp bottom margin; other video
                                // keeps the computed height, centered.
                                if (div(player.getVideoHeight(), player.getVideoWidth(), 1)>=1.8){
                                    params=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                                    ((LayoutParams) params).setMargins(-DensityUtil.dp2px(23),0,-DensityUtil.dp2px(23),DensityUtil.dp2px(47));
                                    VideoControllerView.this.setTranslationY(0);
                                }
                                else{
                                    params=new LayoutParams(LayoutParams.WRAP_CONTENT, height);
                                    ((FrameLayout.LayoutParams) params).gravity= Gravity.CENTER;
                                }
                                VideoControllerView.this.setLayoutParams(params);

                                // Starts the one-second chain that keeps the seek bar and time
                                // text current.
                                startProgress();
                                try {
                                    player.prepare();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // Keeps the screen awake while this view is shown.
                                VideoControllerView.this.setKeepScreenOn(true);
                                player.start();
                                // Looping makes playback restart by itself at the end instead of
                                // stopping.
                                mp_player.setLooping(true);

                                // After 180 ms the thumbnail and spinner fade to transparent over
                                // 200 ms, revealing the video; both must have been given through
                                // setUrl.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        img_thumb.animate()
                                                .alpha(0)
                                                .setDuration(200)
                                                .start();

                                        loading.animate()
                                                .alpha(0)
                                                .setDuration(200)
                                                .start();

                                    }
                                }, 180);

                            }
                        });

                        // Refreshes the display once right away.
                        updateProgress();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void destroy(Surface surface) {
                    // Releases the Surface wrapper created in onSurfaceTextureAvailable.
                    surface.release();
                }

                @Override
                public void expand() {

                }

                @Override
                public void shrink() {

                }
            };
            controllerCallBack.available(mSurface);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 提供（相对）精确的除法运算。<br/>
     * 当发生除不尽的情况时，由scale参数指定精度，以后的数字四舍五入
     *
     * @param dividend 被除数
     * @param divisor  除数
     * @param scale    表示需要精确到小数点以后几位
     * @return 两个参数的商
     */
    public double div(double dividend, double divisor, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
        }
        // Double.toString keeps the short decimal form, so BigDecimal divides 1920 by 1080 rather
        // than binary expansions. HALF_UP at scale 1 then turns 1.777… into 1.8, and a zero
        // divisor makes divide throw ArithmeticException.
        BigDecimal b1 = new BigDecimal(Double.toString(dividend));
        BigDecimal b2 = new BigDecimal(Double.toString(divisor));
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * The saved width and height are not updated here; they keep the values from the last
     * available call.
     */
    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    /**
     * Tears the player down fully and nulls it, stops the progress chain and lets the callback
     * release the Surface. Returning true lets the TextureView release the SurfaceTexture itself.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        player.pause();
        player.stop();
        player.reset();
        player.release();
        player=null;
        handler.removeMessages(MSG_PROGRESS);
        if (null != controllerCallBack) {
            controllerCallBack.destroy(mSurface);
        }
        return true;
    }

    /**
     * Nothing is done per frame.
     */
    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }
}
