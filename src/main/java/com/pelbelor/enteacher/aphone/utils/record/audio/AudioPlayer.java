/*
 * Plays one audio file at a time through a single static MediaPlayer that every caller shares.
 * play() creates the player on first use or resets the existing one, then prepares it
 * synchronously and starts it. pause, resume and stop act on that same instance, and release
 * discards it so the next play builds a new one. The pausedByUs flag records a pause made by
 * pause(), so resume restarts only that pause and stop also stops a paused player.
 */
package com.pelbelor.enteacher.aphone.utils.record.audio;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

public class AudioPlayer {

    /** 播放器 */
    private static MediaPlayer player;
    private static boolean pausedByUs;

    public static MediaPlayer getPlayer() {
        return player;
    }

    public static MediaPlayer getMediaPlayer() { return getPlayer(); }

    public static void stop() {
        // isPlaying() is false once the player is paused, so the flag is what lets a paused player
        // still be stopped.
        if (player != null && (player.isPlaying() || pausedByUs)) {
            player.stop();
        }
        pausedByUs = false;
    }

    public static void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
            pausedByUs = true;
        }
    }

    public static void resume() {
        if (player != null && pausedByUs) {
            player.start();
            pausedByUs = false;
        }
    }

    public static void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * 播放
     *
     * @param filePathString 资源路径
     * @param onCompletionListener 完成播放的回调
     */
    public static void play(String filePathString, MediaPlayer.OnCompletionListener onCompletionListener) {
        pausedByUs = false;
        if (player == null) {
            player = new MediaPlayer();
            // 如果发生错误，重设它
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Resetting returns the player to its idle state so the next play can set a
                    // new data source. Returning false makes MediaPlayer also call the completion
                    // listener.
                    player.reset();
                    return false;
                }
            });
        } else {
            // A reset is needed before setDataSource can be called on a player that already had a
            // source.
            player.reset();
        }

        try {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // 监听播放是否完成
            player.setOnCompletionListener(onCompletionListener);
            // 设置播放的数据源
            player.setDataSource(filePathString);
            // prepare() blocks the calling thread until the file is ready to play.
            player.prepare();
            player.start();
        } catch (IllegalArgumentException e1) {
            e1.printStackTrace();
        } catch (SecurityException e1) {
            e1.printStackTrace();
        } catch (IllegalStateException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }


}
