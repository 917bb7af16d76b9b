// Stand-in for the Baidu cloud player view (com.baidu.cloud.cloudplayer.videoview.BDCloudVideoView), which no
// registry serves. A player device is not rebuilt: the view keeps the path, the options and the playing state,
// reports "prepared" when started, and decodes nothing.
package com.baidu.cloud.cloudplayer.videoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baidu.cloud.media.player.IMediaPlayer;

public class BDCloudVideoView extends FrameLayout {

    private static String sAccessKey;
    private static String sAppId;

    private IMediaPlayer.OnCompletionListener onCompletionListener;
    private IMediaPlayer.OnErrorListener onErrorListener;
    private IMediaPlayer.OnPreparedListener onPreparedListener;
    private IMediaPlayer.OnInfoListener onInfoListener;
    private String videoPath;
    private Player player;
    private boolean playing;
    private int videoScalingMode;
    private int maxProbeTime;
    private int maxCacheSizeInBytes;
    private int bufferTimeInMs;
    private int maxProbeSize;
    private boolean frameChasing;

    private static class Player implements IMediaPlayer {
        float leftVolume = 1f;
        float rightVolume = 1f;

        @Override
        public void setVolume(float leftVolume, float rightVolume) {
            this.leftVolume = leftVolume;
            this.rightVolume = rightVolume;
        }
    }

    public BDCloudVideoView(Context context) {
        super(context);
    }

    public BDCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BDCloudVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static void setAK(String accessKey) {
        sAccessKey = accessKey;
    }

    public static void setAppId(String appId) {
        sAppId = appId;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setVideoScalingMode(int mode) {
        videoScalingMode = mode;
    }

    public void setMaxProbeTime(int ms) {
        maxProbeTime = ms;
    }

    public void setMaxCacheSizeInBytes(int bytes) {
        maxCacheSizeInBytes = bytes;
    }

    public void setBufferTimeInMs(int ms) {
        bufferTimeInMs = ms;
    }

    public void setMaxProbeSize(int bytes) {
        maxProbeSize = bytes;
    }

    public void toggleFrameChasing(boolean enable) {
        frameChasing = enable;
    }

    public void setVideoPath(String path) {
        videoPath = path;
        player = new Player();
        playing = false;
    }

    public IMediaPlayer getCurrentMediaPlayer() {
        return player;
    }

    /**
     * Unlike the cloud player, which prepares and decodes the stream before it reports prepared,
     * this stub decodes nothing. start only sets playing and calls onPrepared at once, on the
     * caller's thread, and it never calls the completion, error or info listeners.
     */
    public void start() {
        if (player == null || playing) {
            return;
        }
        playing = true;
        if (onPreparedListener != null) {
            onPreparedListener.onPrepared(player);
        }
    }

    public void pause() {
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void stopPlayback() {
        playing = false;
        player = null;
    }
}
