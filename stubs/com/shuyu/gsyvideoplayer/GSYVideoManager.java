// Stand-in for GSYVideoPlayer's GSYVideoManager (com.shuyu:GSYVideoPlayer), not served by any registry.
// A plain player state (url, playing, position, speed) without decoding, so the app's screens run.
package com.shuyu.gsyvideoplayer;

import android.os.SystemClock;

import com.shuyu.gsyvideoplayer.model.VideoOptionModel;

import java.util.ArrayList;
import java.util.List;

public class GSYVideoManager {

    private static GSYVideoManager instance;

    private final List<VideoOptionModel> optionModelList = new ArrayList<>();
    private String url;
    private boolean playing;
    private boolean looping;
    private float speed = 1f;
    private long basePosition;
    private long startedAt;

    public static synchronized GSYVideoManager instance() {
        if (instance == null) {
            instance = new GSYVideoManager();
        }
        return instance;
    }

    /** Stops and forgets the current video. */
    public static void releaseAllVideos() {
        if (instance != null) {
            instance.releaseMediaPlayer();
        }
    }

    public void setOptionModelList(List<VideoOptionModel> options) {
        optionModelList.clear();
        if (options != null) {
            optionModelList.addAll(options);
        }
    }

    public List<VideoOptionModel> getOptionModelList() {
        return optionModelList;
    }

    public void prepare(String url, boolean looping) {
        releaseMediaPlayer();
        this.url = url;
        this.looping = looping;
    }

    public String getPlayUrl() {
        return url;
    }

    public void start() {
        if (!playing && url != null) {
            startedAt = SystemClock.elapsedRealtime();
            playing = true;
        }
    }

    public void pause() {
        if (playing) {
            basePosition = getCurrentPosition();
            playing = false;
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    public void seekTo(long position) {
        basePosition = Math.max(0, position);
        startedAt = SystemClock.elapsedRealtime();
    }

    public long getCurrentPosition() {
        if (!playing) {
            return basePosition;
        }
        // The position comes from the elapsed clock times speed, not from a decoder, and never
        // stops at an end: while playing, seekTo(1000) and then 2000 ms at speed 1.5 give 4000.
        return basePosition + (long) ((SystemClock.elapsedRealtime() - startedAt) * speed);
    }

    public void setSpeed(float speed) {
        long position = getCurrentPosition();
        this.speed = speed;
        seekTo(position);
    }

    public float getSpeed() {
        return speed;
    }

    /**
     * The looping flag is only stored; nothing restarts playback here.
     */
    public boolean isLooping() {
        return looping;
    }

    public void releaseMediaPlayer() {
        url = null;
        playing = false;
        basePosition = 0;
    }
}
