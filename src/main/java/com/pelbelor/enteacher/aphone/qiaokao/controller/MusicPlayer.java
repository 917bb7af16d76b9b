/*
 * Plays local audio files through a single IjkMediaPlayer, with the most recently created instance
 * kept in a static field. prepare and playAt load a file only when its path differs from
 * currentUrl, releasing the old player first. They also register completion, error and prepared
 * listeners, and playback actually begins in onPrepared. While playing, a ProgressThread copies
 * the player position into the static playbackPosition, which PlaybackDispatcher reads to pace
 * stroke replay, and reports it to the ProgressCallback. pause, resume, stop and halt stop or
 * start that thread together with the player.
 */
package com.pelbelor.enteacher.aphone.qiaokao.controller;

import android.content.Context;

import java.io.File;
import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

import zhl.common.utils.DensityUtils;

/**
 * @desc 播放语音
 */
public class MusicPlayer {

    /**
     * Holds the last instance from create(), so the next create() can end that instance's progress
     * loop.
     */
    private static MusicPlayer instance;
    /**
     * Shared playback clock, the player position as reported by getCurrentPosition. It is written
     * by the progress thread, by the completion handlers, by playAt and by PlaybackDispatcher when
     * it applies a point.
     */
    static volatile long playbackPosition;
    private IjkMediaPlayer player;
    private Context context;
    private ProgressCallback progressCallback;

    private MusicPlayer() {
    }

    /**
     * Clearing running is what ends the previous instance's progress loop; any exception from
     * Thread.stop is ignored. The previous player is left as it is.
     */
    public static MusicPlayer create(Context context, int musicType) {
        if (instance != null) {
            try {
                instance.running = false;
                instance.progressThread.stop();
            } catch (Exception e) {
            }
        }
        MusicPlayer musicPlayer = new MusicPlayer();
        musicPlayer.context = context;
        musicPlayer.musicType = musicType;
        instance = musicPlayer;
        return musicPlayer;
    }

    /**
     * This initial thread is never started; startProgressThread replaces it with a fresh one each
     * time.
     */
    private ProgressThread progressThread = new ProgressThread();
    private long savedPosition = 0L;
    private volatile boolean running = true;
    /**
     * An empty string means nothing is loaded. Requests are compared against it after trimming to
     * decide whether to build a new player.
     */
    private String currentUrl = "";
    private int musicType = 0;

    /**
     * While the player is playing, the thread copies the position about every millisecond.
     * Exceptions are swallowed, so only running == false ends the loop.
     */
    private class ProgressThread extends Thread {

        @Override
        public void run() {
            while (running) {
                try {
                    if (player != null && player.isPlaying()) {
                        playbackPosition = getPlayerPosition();
                        if (progressCallback != null) {
                            progressCallback.onProgress((int) playbackPosition);
                        }
                        Thread.sleep(1);
                    }
                } catch (Exception e) {
                }
            }
        }

    }

    private long getPlayerPosition() {
        if (player != null) {
            return player.getCurrentPosition();
        } else
            return -1;
    }

    /**
     * A new Thread is created each time because a Java thread can be started only once.
     */
    private void startProgressThread() {
        running = true;
        progressThread = new ProgressThread();
        progressThread.start();
    }

    private void stopProgressThread() {
        try {
            running = false;
            progressThread.stop();
        } catch (Exception e) {
        }
    }

    /**
     * 暂停后再恢复使用
     */
    void resume() {
        // This only acts when a player exists and is not playing, and it restarts position polling
        // together with playback.
        if (player != null && player.isPlaying() == false) {
            player.start();
            startProgressThread();
        }
    }

    public long getCurrentPosition() {
        if (player != null) {
            savedPosition = player.getCurrentPosition();
            return savedPosition;
        } else {
            return -1;
        }
    }

    public long getDuration() {
        if (player != null) return player.getDuration();
        else return -1;
    }

    /**
     * 返回音频类型
     */
    public int getMusicType() {
        return musicType;
    }

    /**
     * 返回当前播放的url
     */
    public String getCurrentUrl() {
        return currentUrl;
    }

    /**
     * 判断当前是否播放了传入的指定url
     */
    public boolean isPlayingUrl(String url) {
        // url must be non-null, since it is trimmed before the comparison.
        return player != null && url.trim().equals(currentUrl.trim()) && player.isPlaying();
    }

    /**
     * 暂停
     */
    public void pause() {
        // Polling stops before the player pauses, so playbackPosition keeps the last position that
        // was polled.
        if (player != null && player.isPlaying()) {
            stopProgressThread();
            player.pause();
        }
    }

    private float speed = 1.0f;

    /**
     * 准备
     */
    boolean prepare(final String url) {

        if (url == null) {
            DensityUtils.showToast(context, "文件不存在，无法播放");
            return false;
        }

        try {
            // For the same path, no prepareAsync is issued, so this call only re-registers
            // listeners and nothing here restarts playback.
            if (!url.trim().equals(currentUrl.trim())) {
                try {
                    // On the first call player is null; that exception, like one from an already
                    // released player, is caught and printed.
                    player.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                player = new IjkMediaPlayer();
                File file = new File(url);
                // Only an existing local file is accepted. Otherwise a toast is shown and false is
                // returned, with currentUrl cleared.
                if (file.isFile() && file.exists()) {
                    player.reset();
                    player.setDataSource(url);
                    player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "soundtouch", 1);
                    player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 5);
                    // Preparation is asynchronous, and playback starts from onPrepared below.
                    player.prepareAsync();
                    currentUrl = url;
                } else {
                    currentUrl = "";
                    DensityUtils.showToast(context, "文件不存在，无法播放");
                    return false;
                }
            }

            player.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(IMediaPlayer iMediaPlayer) {
                    stopProgressThread();
                    playbackPosition = getDuration();
                    if (progressCallback != null) {
                        progressCallback.onCompletion();
                    }
                }
            });
            // The failing player is released, and currentUrl is cleared only if it is still the
            // current player, so the next prepare reloads the file.
            player.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(IMediaPlayer mp, int what, int extra) {
                    stopProgressThread();
                    DensityUtils.showToast(context, "播放失败");
                    try {
                        mp.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (mp == player) {
                        currentUrl = "";
                    }
                    return false;
                }
            });
            player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer mp) {
                    // The identity check ignores a late callback from a player that a newer
                    // prepare or playAt has already replaced.
                    if (mp == player) {
                        player.start();
                        // The stored speed is reapplied because each file gets a new player
                        // instance.
                        setSpeed(speed);
                        startProgressThread();
                    }
                }
            });
            return true;
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached after an IllegalStateException or IOException, for example from setDataSource.
        return false;
    }


    /**
     * 从指定位置开始准备
     */
    boolean playAt(final String url, final int seekToTime) {
        if (url == null) {
            DensityUtils.showToast(context, "文件不存在，无法播放");
            return false;
        }

        try {
            if (!url.trim().equals(currentUrl.trim())) {
                try {
                    player.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                player = new IjkMediaPlayer();
                File file = new File(url);
                if (file.isFile() && file.exists()) {
                    player.reset();
                    player.setDataSource(url);
                    player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "soundtouch", 1);
                    player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 5);
                    player.prepareAsync();
                    currentUrl = url;
                } else {
                    currentUrl = "";
                    DensityUtils.showToast(context, "文件不存在，无法播放");
                    return false;
                }
            }
            /**
             * 设置播放加速
             */
            setSpeed(speed);

            player.seekTo(seekToTime);
            playbackPosition = seekToTime;
            // pause() acts only if the player is already playing, which can happen when the same
            // path is passed again.
            pause();

            startProgressThread();

            player.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(IMediaPlayer iMediaPlayer) {
                    stopProgressThread();
                    playbackPosition = getDuration();
                    if (progressCallback != null) {
                        progressCallback.onCompletion();
                    }
                }
            });
            player.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(IMediaPlayer mp, int what, int extra) {
                    stopProgressThread();
                    DensityUtils.showToast(context, "播放失败");
                    try {
                        mp.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (mp == player) {
                        currentUrl = "";
                    }
                    return false;
                }
            });
            player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer mp) {
                    if (mp == player) {
                        player.start();
                    }
                }
            });
            return true;
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 停止
     */
    public void stop() {
        // currentUrl is cleared first, so the next prepare or playAt builds a new player.
        currentUrl = "";
        if (player != null) {
            player.stop();
            player.reset();
            player.release();
            stopProgressThread();
        }
    }

    /**
     * This requires a player to exist; there is no null check.
     */
    public void seekTo(int time) {
        player.seekTo(time);
    }

    void setProgressCallback(ProgressCallback callback) {
        this.progressCallback = callback;
    }

    /**
     * 设置倍速
     */
    boolean setSpeed(float speed) {
        // The speed is stored so that later prepare calls reapply it. player must be non-null.
        this.speed = speed;
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "soundtouch", 1);
        player.setSpeed(speed);
        return true;
    }

    public interface ProgressCallback {
        void onProgress(int progress);

        void onCompletion();
    }

    /**
     * 彻底停止播放
     */
    public void halt() {
        // Unlike stop(), the player is stopped but not reset or released.
        stopProgressThread();
        currentUrl = "";
        if (player != null) {
            player.stop();
        }
    }

}
