/*
 * Plays one slide video through a FilterVideoPlayer whose SimpleExoPlayer is drawn by an
 * EPlayerView, with a cover image, a play/pause button and a progress bar. autoPlay reads
 * videoUrl, slideView and extensionStyle, so their setters must run first; it prefers a locally
 * cached file, prepares the player paused and attaches the GL view. Taps and the public play,
 * pause and section methods move mMediaState through idle, prepared, started, paused and finished.
 * Each entry into playback starts a 100 ms Timer whose ticks are posted to the main thread to move
 * the bar, report progress to the slide and stop at a section end. Detaching from the window
 * releases everything.
 */
package com.pelbelor.courseware;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.daasuu.epf.EPlayerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.pelbelor.android.exoplayer2.util.Log;
import com.pelbelor.courseware.entity.Presentation;
import com.pelbelor.courseware.filtervideo.FilterType;
import com.pelbelor.courseware.filtervideo.FilterVideoPlayer;
import com.pelbelor.courseware.filtervideo.IFilterVideoListener;
import com.pelbelor.courseware.filtervideo.MovieWrapperView;
import com.pelbelor.courseware.util.PPTAudioPlayer;
import com.pelbelor.courseware.util.PPTUtils;

import java.util.Timer;
import java.util.TimerTask;

public class PPTVideoView extends RelativeLayout {

    /**
     * Created in autoPlay and set back to null by releaseVideo, so coverBitmap works only between
     * those two calls.
     */
    private EPlayerView ePlayerView;
    /**
     * Null until autoPlay runs with a non-empty URL, and null again after release; most controls
     * return early while it is null.
     */
    private FilterVideoPlayer player;

    public MovieWrapperView movieWrapperView;
    public ImageView ivCover;
    public ImageView ivPlayPause;
    public View vClick;
    public Presentation.Slide.Shape.ExtensionStyleBean extensionStyle;
    private CoursewareSlideView slideView;
    public String videoUrl;
    public String coverImageUrl;
    private int videoOrder;
    /**
     * Starts at MEDIA_IDE. onPrepared moves IDE to PREPARED, whenVideoPlaying sets STARTED, pause
     * moves STARTED to PAUSED, completion and stop set FINISHED, and release returns to IDE.
     */
    public PPTAudioPlayer.MediaState mMediaState = PPTAudioPlayer.MediaState.MEDIA_IDE;
    public LinearLayout layout_bottom;
    public TextView current;
    public TextView total;
    public SeekBar progress;
    private Timer mTimer;
    private TimerTask mTimerTask;
    private boolean isStartedPlaySection; //是否开始播放分段的视频
    private long sectionEnd; //分段播放的结束时间

    private boolean isHideOnce = false;
    /**
     * Position seen by the previous tick. Paired with the current position, it detects a crossing
     * of sectionEnd and is passed to the slide's progress check.
     */
    private long lastVideoPosition;
    /**
     * Posted 2000ms after the bar is shown, and removed on a pause tap and in releaseVideo.
     */
    private Runnable barRunnable = new Runnable() {
        @Override
        public void run() {
            layout_bottom.setVisibility(INVISIBLE);
        }
    };

    public PPTVideoView(Context context) {
        super(context);
        initView(context);
    }

    public PPTVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PPTVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PPTVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }


    private void initView(Context context) {
        GSYVideoType.setRenderType(2);
        // Inflating with this view as root attaches the layout's children here, so the lookups
        // below find them.
        View view = View.inflate(context, R.layout.video_view_layout, this);
        movieWrapperView = view.findViewById(R.id.layout_movie_wrapper);
        ivCover = view.findViewById(R.id.iv_cover);
        ivPlayPause = view.findViewById(R.id.iv_play_pause);
        vClick = view.findViewById(R.id.v_click);
        layout_bottom = view.findViewById(R.id.layout_bottom);
        current = view.findViewById(R.id.current);
        total = view.findViewById(R.id.total);
        progress = view.findViewById(R.id.progress);
        // Both labels stay at zero until onPrepared fills in the total and the timer fills in the
        // current time.
        current.setText("00:00");
        total.setText("00:00");
        progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            @SensorsDataInstrumented
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks only when the drag ends, not on every progress change. seekTo also resumes
                // playback, so releasing the thumb while paused starts the video.
                seekTo(seekBar.getProgress());
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }
        });
        ivPlayPause.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                handlePlayer();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        vClick.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The play button and the click overlay share one tap handler, so both follow the
                // same state cycle.
                handlePlayer();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }



    /**
     * A null style keeps the visibilities from the inflated layout. slideView is kept for the
     * cache lookup in autoPlay and for the end and progress reports.
     */
    public void setExtensionStyle(Presentation.Slide.Shape.ExtensionStyleBean extensionStyle, CoursewareSlideView slideView) {
        this.extensionStyle = extensionStyle;
        this.slideView = slideView;
        if (extensionStyle != null) {
            if (extensionStyle.IsHidePlayButton) {
                vClick.setVisibility(View.GONE);
                ivPlayPause.setVisibility(View.INVISIBLE);
            } else {
                vClick.setVisibility(View.VISIBLE);
                ivPlayPause.setVisibility(View.VISIBLE);
            }
            if (extensionStyle.IsHideProgressBar) {
                layout_bottom.setVisibility(INVISIBLE);
            } else {
                layout_bottom.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * A tap while STARTED cancels the pending bar hide and keeps the bar shown while paused.
     * PAUSED shows the bar and hides it again after 2000 ms. FINISHED replays from 0 through
     * seekTo, which starts playback. PREPARED and IDE start; in IDE with no player, only the cover
     * is hidden.
     */
    private void handlePlayer() {
        switch (mMediaState) {
            case MEDIA_STARTED:
                layout_bottom.removeCallbacks(barRunnable);
                showProgressBarAlways();
                pause();
                break;
            case MEDIA_PAUSED:
                showProgressBarThenHide();
                resume();
                break;
            case MEDIA_PREPARED:
                start();
                break;
            case MEDIA_FINISHED:
                showProgressBarAlways();
                restart(0);
                break;
            case MEDIA_IDE:
                start();
                break;
        }

    }
    /**
     * Prepares but never starts playback by itself; playback begins only when onPrepared finds
     * AutoPlay set and simulates a tap. The resolved local path replaces videoUrl, so later calls
     * use it.
     */
    public void autoPlay(){
        String localCacheVideo = "";
        if (slideView != null) {
            localCacheVideo = slideView.getLocalMediaPath(videoUrl, 8);
        }
        if (TextUtils.isEmpty(localCacheVideo)) {
            localCacheVideo = videoUrl;
        }
        videoUrl = localCacheVideo;

        if(TextUtils.isEmpty(videoUrl)){
            return;
        }
        if(videoUrl.startsWith("http")){
            player = new FilterVideoPlayer(getContext(), Uri.parse(videoUrl), videoUrl);
        }else{
            player = new FilterVideoPlayer(getContext(), Uri.parse("file://" + videoUrl), videoUrl);
        }
        player.setVideoListener(new IFilterVideoListener() {
            @Override
            public void onPrepared() {

                // The SeekBar max uses the same units as getCurrentPosition, which the timer
                // passes to setProgress.
                progress.setMax((int) player.getDuration());
                total.setText(PPTUtils.formatSeconds((int) (player.getDuration())));
                // Only the first preparation from IDE changes state, so a tap that already started
                // playback is not overwritten. performClick goes through handlePlayer's PREPARED
                // case.
                if (mMediaState.equals(PPTAudioPlayer.MediaState.MEDIA_IDE)) {
                    mMediaState = PPTAudioPlayer.MediaState.MEDIA_PREPARED;
                    if(extensionStyle!=null && extensionStyle.AutoPlay && ivPlayPause!=null ) {
                        ivPlayPause.performClick();
                    }
                }
            }

            @Override
            public void onCompletion() {
                // Clears any running section, shows the total as the current time, stops the timer
                // and restores the play button before telling the slide that this tagged video
                // ended.
                isStartedPlaySection = false;
                current.setText(total.getText());
                mMediaState = PPTAudioPlayer.MediaState.MEDIA_FINISHED;
                releaseTimer();
                setPause();
                if (slideView != null) {
                    slideView.onVideoEndCheck(getTag());
                }
                doFinishCallback();
            }
        });
        player.prepare();
        // Prepares with playback held, so the first frame waits for a tap or AutoPlay.
        player.setPlayWhenReady(false);
        ePlayerView = new EPlayerView(getContext());

        if(extensionStyle!=null){
            // IsFold takes priority over IsHorizontalFold when both are set.
            if (extensionStyle.IsFold) {
                ePlayerView.setGlFilter(FilterType.createGlFilter(FilterType.ALPHA_FRAME, getContext().getApplicationContext()));
            }else if (extensionStyle.IsHorizontalFold) {
                ePlayerView.setGlFilter(FilterType.createGlFilter(FilterType.ALPHA_FRAME_HORIZONTAL, getContext().getApplicationContext()));
            }
        }
        ePlayerView.setSimpleExoPlayer(player.getSimpleExoPlayer());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        ePlayerView.setLayoutParams(layoutParams);
        ((MovieWrapperView) findViewById(R.id.layout_movie_wrapper)).addView(ePlayerView);
        ePlayerView.onResume();
    }


    private void start() {
        ivCover.setVisibility(View.GONE);
        whenVideoPlaying();
    }

    /**
     * Entry point for other code. Unlike a tap it leaves the progress bar alone, and in STARTED it
     * does nothing.
     */
    public void playVideo() {
        switch (mMediaState) {
            case MEDIA_FINISHED:
                restart(0);
                break;
            case MEDIA_PREPARED:
                Log.d("courseware","播放视频积木");
                start();
                break;
            case MEDIA_PAUSED:
                resume();
                break;
            case MEDIA_IDE:
                Log.d("courseware","播放视频积木");
                start();
                break;
        }
    }

    private void resume() {
        if (player != null) {
            whenVideoPlaying();
        }
    }

    /**
     * Hides the cover and seeks, and the seek starts playback from the given millisecond.
     */
    public void restart(long millis) {
        ivCover.setVisibility(View.GONE);
        if (player != null) {
            seekTo(millis);
        }
    }

    private void stop() {
        if (player != null) {
            player.stop();
            setPause();
            // stop leaves the state at FINISHED; release, called right after it in releaseVideo,
            // resets it to IDE.
            mMediaState = PPTAudioPlayer.MediaState.MEDIA_FINISHED;
        }
    }

    /**
     * Does nothing without a player. lastVideoPosition is set to the target so the next tick measures
     * section crossing from the new position, not the old one.
     */
    private void seekTo(long millis) {
        if (player == null) {
            return;
        }
        player.seekTo(millis);
        lastVideoPosition = millis;
        // Seeking always resumes playback, even from PAUSED or FINISHED.
        whenVideoPlaying();
    }

    private void pause() {
        // Acts only from STARTED. The timer's next tick sees the new state and releases itself.
        if (player != null&&mMediaState.equals(PPTAudioPlayer.MediaState.MEDIA_STARTED)) {
            setPause();
            mMediaState = PPTAudioPlayer.MediaState.MEDIA_PAUSED;
            player.setPlayWhenReady(false);
        }
    }

    private void thenHideProgressBar() {
        // A null extensionStyle leaves the bar alone, as in the other progress-bar helpers.
        if (extensionStyle != null && !extensionStyle.IsHideProgressBar) {
            layout_bottom.postDelayed(barRunnable, 2000);
        }
    }

    private void showProgressBar() {
        // Reads extensionStyle without a null check, so a style must be set first. It acts only
        // when the bar is currently invisible.
        if (!extensionStyle.IsHideProgressBar && layout_bottom.getVisibility() == INVISIBLE) {
            layout_bottom.setVisibility(VISIBLE);
            layout_bottom.postDelayed(barRunnable, 2000);
        }
    }

    private void showProgressBarAlways() {
        if (extensionStyle != null && !extensionStyle.IsHideProgressBar) {
            // Shows the bar with no hide scheduled, so it stays until the next play.
            layout_bottom.setVisibility(VISIBLE);
        }
    }


    private void showProgressBarThenHide() {
        if (extensionStyle != null && !extensionStyle.IsHideProgressBar) {
            layout_bottom.setVisibility(VISIBLE);
            layout_bottom.postDelayed(barRunnable, 2000);
        }
    }


    private void release() {
        if (player != null) {
            player.release();
            player = null;
            // Back to IDE, so the next autoPlay preparation moves the state to PREPARED again.
            mMediaState = PPTAudioPlayer.MediaState.MEDIA_IDE;
        }
    }

    /**
     * 分段播放
     *
     * @param start 开始时间
     * @param end   结束时间
     */
    public void playVideoSection(long start, long end) {
        // An empty or reversed range is ignored. For start 5000 and end 8000, playback seeks to
        // 5000 and pauses on the first tick at or past 8000, so the stop can land up to about one
        // 100 ms tick late.
        if (end <= start) {
            return;
        }
        ivCover.setVisibility(View.GONE);
        isStartedPlaySection = true;
        sectionEnd = end;
        restart(start);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Releases the player and the timer when the view leaves the window, so neither outlives
        // the slide.
        releaseVideo();
        super.onDetachedFromWindow();
    }

    public void cleanBitmap() {
        // Swaps the still cover back for the live video surface; coverBitmap does the reverse with
        // a snapshot of the current frame.
        ivCover.setImageBitmap(null);
        ivCover.setVisibility(View.GONE);
        movieWrapperView.setVisibility(View.VISIBLE);
    }

    public void coverBitmap() {
        Bitmap bitmap = ePlayerView.getBitmap();
        ivCover.setImageBitmap(bitmap);
        ivCover.setVisibility(View.VISIBLE);
        movieWrapperView.setVisibility(View.GONE);
    }

    public void releaseVideo() {
        try {
            // Teardown order: cancel the pending bar hide, stop the timer, pause and detach the GL
            // view, then stop and release the player. Exceptions are swallowed so detaching never
            // throws from here.
            layout_bottom.removeCallbacks(barRunnable);
            releaseTimer();
            if (ePlayerView != null) {
                ePlayerView.onPause();
            }
            if (movieWrapperView != null) {
                movieWrapperView.removeAllViews();
            }
            ePlayerView = null;
            stop();
            release();
        } catch (Exception e) {
        }
    }

    public void releaseTimer() {
        // Safe to call in any state; each part is cancelled and nulled only if present.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    private void handleProgress() {
        // A timer is created only when none exists, so repeated play calls do not stack timers.
        // The first tick runs at once, then every 100 ms.
        if (mTimer == null || mTimerTask == null) {
            mTimer = new Timer();
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the timer thread. Once playback is no longer STARTED or the player
                    // is gone, the timer is released on the main thread, and the next play creates
                    // a new one.
                    if (player == null || !mMediaState.equals(PPTAudioPlayer.MediaState.MEDIA_STARTED)) {
                        final TimerTask self = this;
                        post(new Runnable() {
                            @Override
                            public void run() {
                                // The identity check stops a stale release, posted by an old
                                // timer, from cancelling a newer timer created after playback
                                // resumed.
                                if (mTimerTask == self && (player == null || !mMediaState.equals(PPTAudioPlayer.MediaState.MEDIA_STARTED))) {
                                    releaseTimer();
                                }
                            }
                        });
                        return;
                    }
                    post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The position is read on the main thread inside the posted
                                // runnable, not on the timer thread.
                                long position = player.getCurrentPosition();
                                // Fires once per section on the tick that crosses the end. For end
                                // 8000, last 7950 and position 8040, it triggers and clears
                                // isStartedPlaySection so later ticks skip it.
                                if (isStartedPlaySection && lastVideoPosition < sectionEnd && position >= sectionEnd) {
                                    isStartedPlaySection = false;
                                    doFinishSectionCallback();
                                    // pause changes the state away from STARTED, so the next tick
                                    // also releases the timer.
                                    pause();
                                }
                                if (slideView != null) {
                                    slideView.onVideoProgressCheck(getTag(), lastVideoPosition, position);
                                }
                                lastVideoPosition = position;
                                progress.setProgress((int) position);
                                current.setText(PPTUtils.formatCurrentSeconds((int) position));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            };
            mTimer.schedule(mTimerTask, 0, 100);
        }
    }

    // 为视频项配置视频路径
    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;

    }

    public void setCoverImageUrl(String coverImageUrl) {

    }

    /**
     * Does nothing without a player.
     */
    private void whenVideoPlaying() {
        if (player == null) {
            return;
        }
        player.setPlayWhenReady(true);
        setPlay();
        // The state becomes STARTED before handleProgress schedules the timer. Otherwise the
        // immediate first tick would see a non-started state and release the timer.
        mMediaState = PPTAudioPlayer.MediaState.MEDIA_STARTED;
        if (extensionStyle != null && !extensionStyle.IsHideProgressBar) {
            thenHideProgressBar();
        }
        handleProgress();
    }



    /**
     * Pause for other code: it acts only from STARTED and, unlike a tap, leaves the progress bar
     * unchanged.
     */
    public void pauseVideo() {

        switch (mMediaState) {
            case MEDIA_STARTED:
                pause();
                doPauseCallback();
                break;
        }
    }


    public boolean isPlaying() {
        if (player != null) {
            // Reports the player's own state and returns false when there is no player.
            return player.isPlaying();
        } else {
            return false;
        }
    }


    public void setPause() {
        // Posted to the view's queue, so the button changes on the main thread whatever thread
        // calls this. The button stays hidden when the style hides it.
        post(new Runnable() {
            @Override
            public void run() {
                if (extensionStyle == null || !extensionStyle.IsHidePlayButton) {
                    ivPlayPause.setVisibility(View.VISIBLE);
                }

            }
        });

    }

    public void setPlay() {
        // Posted like setPause, and it hides the button even when the style shows it.
        post(new Runnable() {
            @Override
            public void run() {
                ivPlayPause.setVisibility(View.INVISIBLE);
            }
        });

    }


    /**
     * 完成回调
     */
    private synchronized void doFinishCallback() {

    }

    /**
     * 播放暂停回调
     */
    private synchronized void doPauseCallback() {

    }

    /**
     * 分段播放结束回调
     */
    private void doFinishSectionCallback() {

    }

    public void setVideoOrder(int videoOrder) {

    }
}
