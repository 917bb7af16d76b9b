/*
 * Plays a video from a Uri through an ExoPlayer instance and reports preparation and completion to
 * an IFilterVideoListener. The constructor builds a progressive media source and the player and
 * registers itself for player events. Nothing plays until prepare() feeds that source to the
 * player and setPlayWhenReady(true) is called, and reSetUri only swaps the stored source, so
 * prepare() must follow it. onPlayerStateChanged turns the player's state reports into at most one
 * onPrepared per instance and an onCompletion each time playback reaches the end.
 */
package com.pelbelor.courseware.filtervideo;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;

import com.pelbelor.android.exoplayer2.ExoPlayerFactory;
import com.pelbelor.android.exoplayer2.Player;
import com.pelbelor.android.exoplayer2.SimpleExoPlayer;
import com.pelbelor.android.exoplayer2.source.MediaSource;
import com.pelbelor.android.exoplayer2.source.ProgressiveMediaSource;
import com.pelbelor.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.pelbelor.android.exoplayer2.util.Util;

import java.io.File;
import java.io.IOException;

/**
 * @desc PPTFilterVideoPlayer
 */
public class FilterVideoPlayer implements Player.EventListener {

    protected MediaPlayer mediaPlayer;
    protected boolean isMediaPlayerPrepared;
    protected IFilterVideoListener videoListener;
    /**
     * Starts true and is only ever set false, so onPrepared fires at most once per instance, even
     * across reSetUri and a new prepare.
     */
    protected boolean isPreparing = true;
    protected boolean isBuffering = false;
    protected Context mAppContext;
    protected SimpleExoPlayer player;
    protected boolean isLastReportedPlayWhenReady;
    /**
     * Starts at 0, which is none of ExoPlayer's state values (1 to 4), so the first state report
     * always passes the change check.
     */
    protected int lastReportedPlaybackState;
    protected MediaSource videoSource;

    /**
     * Holds the application context rather than the caller's. The player is created here but not
     * prepared.
     */
    public FilterVideoPlayer(Context context, Uri uri, String path) {
        mAppContext = context.getApplicationContext();
        String userAgent = Util.getUserAgent(mAppContext, "yourApplicationName");
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(mAppContext, userAgent);
        videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri);

        //创建SimpleExoPlayer
        player = ExoPlayerFactory.newSimpleInstance(mAppContext);
        player.addListener(this);
    }

    /**
     * Sets a data source only if the file exists at that path; otherwise the MediaPlayer gets its
     * listeners but no source. Its prepare and completion events go to the same videoListener as
     * the ExoPlayer path.
     */
    private void intMediaPlayer(String playurl) {
        mediaPlayer = new MediaPlayer();

        try {
            //重置
            mediaPlayer.reset();

            File file = new File(playurl);
            if (file.exists()) {
                mediaPlayer.setDataSource(playurl);
                new MediaMetadataRetriever().setDataSource(playurl);
            }

            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    isMediaPlayerPrepared = true;
                    if (videoListener != null) {
                        videoListener.onPrepared();
                    }
                }
            });

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (videoListener != null) {
                        videoListener.onCompletion();
                    }
                }
            });

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public MediaPlayer geMediaPlayer() {
        return mediaPlayer;
    }

    /**
     * 播放当前帧时间
     */
    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    /**
     * 视频总时长
     */
    public long getDuration() {
        // Milliseconds; before the length is known ExoPlayer returns C.TIME_UNSET instead.
        return player.getDuration();
    }

    public SimpleExoPlayer getSimpleExoPlayer() {
        return this.player;
    }

    /**
     * Only BUFFERING and READY can count as playing, and then only with playWhenReady set. For
     * example, READY with playWhenReady false (paused) gives false, while BUFFERING with true
     * gives true. After release this returns false.
     */
    public boolean isPlaying() {
        if (player == null) {
            return false;
        }
        int state = player.getPlaybackState();
        switch (state) {
            case Player.STATE_BUFFERING:
            case Player.STATE_READY:
                return player.getPlayWhenReady();
            case Player.STATE_IDLE:
            case Player.STATE_ENDED:
            default:
                return false;
        }
    }



    public void setPlayWhenReady(boolean playWhenReady) {
        player.setPlayWhenReady(playWhenReady);
    }

    /**
     * 准备播放视频
     */
    public void prepare() {
        player.prepare(videoSource);
    }


    /**
     * Replaces only videoSource; the player keeps its current media until prepare() is called
     * again.
     */
    public void reSetUri(Uri uri) {
        // 修改为你自己的application 名字
        String userAgent = Util.getUserAgent(mAppContext, "yourApplicationName");
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(mAppContext, userAgent);
        videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
    }

    /**
     * Every method here except isPlaying and setVideoListener dereferences player, so none of the
     * others may be called after this.
     */
    public void release() {
        //释放player
        player.release();
        player = null;
    }

    public void seekTo(long positionMs) {
        player.seekTo(positionMs);
    }

    public void setVideoListener(IFilterVideoListener videoListener) {
        this.videoListener = videoListener;
    }

    public void stop() {
        player.stop();
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Only a change in either value is handled. For example, (true, BUFFERING) sets
        // isBuffering, then the first (true, READY) clears it and fires onPrepared. A later
        // (false, READY) pause passes the check but triggers nothing, and (true, ENDED) fires
        // onCompletion.
        if (isLastReportedPlayWhenReady != playWhenReady || lastReportedPlaybackState != playbackState) {
            if (isBuffering && (playbackState == Player.STATE_READY || playbackState == Player.STATE_ENDED)) {
                isBuffering = false;
            }
            if (isPreparing && playbackState == Player.STATE_READY) {
                if (videoListener != null) {
                    videoListener.onPrepared();
                }
                isPreparing = false;
            }
            switch (playbackState) {
                case Player.STATE_BUFFERING:
                    //缓冲
                    isBuffering = true;
                    break;
                case Player.STATE_READY:
                    break;
                case Player.STATE_ENDED:
                    if (videoListener != null) {
                        videoListener.onCompletion();
                    }
                    break;
            }
        }
        // Recorded even when nothing changed, so each report is compared with the one just before
        // it.
        isLastReportedPlayWhenReady = playWhenReady;
        lastReportedPlaybackState = playbackState;
    }

}
