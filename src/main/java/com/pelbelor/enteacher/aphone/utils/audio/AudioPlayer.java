/*
 * Plays one audio source at a time through a single, lazily created MediaPlayer and reports each
 * stage to one replaceable listener. play cancels whatever is pending or running and posts a
 * delayed start on the main looper. start then resets the MediaPlayer, sets the source and
 * prepares it asynchronously; the prepared, completion and error callbacks move the state field
 * and notify the listener. The state field tracks the MediaPlayer's stage so that pause, resume,
 * stop, seekTo and the getters can guard their calls into it. A per-play completion callback is
 * kept apart from the listener and is cleared once it fires.
 */
package com.pelbelor.enteacher.aphone.utils.audio;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.pelbelor.enteacher.aphone.utils.AudioController;

import zhl.common.utils.LogUtils;

/**
 * The app's one audio player for question and reading audio: plays a url or file path after an
 * optional delay and reports to one listener (the view that started it last).
 */
public class AudioPlayer extends BaseAudioPlayer {

    /**
     * Delayed starts are posted to the main looper, so start and the MediaPlayer setup it does run
     * on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer mediaPlayer;
    /**
     * The class's own record of the MediaPlayer's stage; the guards in pause, resume, stop, seekTo
     * and the getters read it instead of asking the MediaPlayer.
     */
    private PlayState state = PlayState.MEDIA_IDLE;
    private AudioController.AudioPlayerContracts.AudioPlayListener playListener;
    private AudioCompletionListener completionListener;
    /**
     * The delayed start posted by play; it is non-null only until it runs or stop removes it,
     * which is how stop tells a pending track from none.
     */
    private Runnable pendingStart;

    protected AudioPlayer() {
    }

    public static AudioPlayer getInstance() {
        return AudioController.AudioPlayer.getInstance();
    }

    public void setPlayListener(AudioController.AudioPlayerContracts.AudioPlayListener listener) {
        playListener = listener;
    }

    /**
     * Like the other aliases, this replaces the single listener; no list is kept, so only the last
     * caller is notified.
     */
    public void addListener(AudioController.AudioPlayerContracts.AudioPlayListener listener) { setPlayListener(listener); }

    public void registerListener(AudioController.AudioPlayerContracts.AudioPlayListener listener) { setPlayListener(listener); }

    public void setListener(AudioController.AudioPlayerContracts.AudioPlayListener listener) { setPlayListener(listener); }

    public void setCallback(AudioController.AudioPlayerContracts.AudioPlayListener listener) { setPlayListener(listener); }

    /** Makes sure a MediaPlayer exists. */
    public void init() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            state = PlayState.MEDIA_IDLE;
        }
    }

    /**
     * Stops what is playing and plays {@code url} after {@code delayMillis}; {@code onDone} is told
     * when it has played to its end.
     */
    public void play(String url, AudioCompletionListener onDone, int delayMillis) {
        // Stopping first removes any earlier pending start, so two quick calls to play only play
        // the second url.
        stop();
        completionListener = onDone;
        pendingStart = () -> {
            // Clears itself before starting, so a later stop does not try to cancel a runnable
            // that already ran.
            pendingStart = null;
            start(url);
        };
        // A negative delay is treated as zero; for example, -500 posts the start to run on the
        // next pass of the loop.
        handler.postDelayed(pendingStart, Math.max(0, delayMillis));
    }

    private void start(String url) {
        init();
        try {
            // Reset returns a reused player to its idle stage, which setDataSource requires; a
            // fresh player from init is already idle.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            mediaPlayer.setOnPreparedListener(mp -> {
                mp.start();
                state = PlayState.MEDIA_PLAYING;
                fireStart();
            });
            mediaPlayer.setOnCompletionListener(mp -> {
                state = PlayState.MEDIA_FINISHED;
                fireComplete();
            });
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                state = PlayState.MEDIA_IDLE;
                fireError();
                // Returning true tells MediaPlayer the error is handled, so its completion
                // callback is not also called and the completion listener does not fire.
                return true;
            });
            // The state is set before prepareAsync so that a stop during loading sees
            // MEDIA_PREPARING and resets the player instead of stopping it.
            state = PlayState.MEDIA_PREPARING;
            firePrepare();
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            LogUtils.e("AudioPlayer cannot play " + url + ": " + e);
            state = PlayState.MEDIA_IDLE;
            fireError();
        }
    }

    public void pause() {
        if (isPlaying()) {
            mediaPlayer.pause();
            state = PlayState.MEDIA_PAUSED;
            AudioController.AudioPlayerContracts.AudioPlayListener l = playListener;
            if (l != null) {
                l.onPause();
                l.onPlayPause();
            }
        }
    }

    public void resume() {
        if (mediaPlayer != null && state == PlayState.MEDIA_PAUSED) {
            mediaPlayer.start();
            state = PlayState.MEDIA_PLAYING;
            fireStart();
        }
    }

    /** Stops a pending or running track; the listener hears of it if something was playing. */
    public void stop() {
        if (pendingStart != null) {
            handler.removeCallbacks(pendingStart);
            pendingStart = null;
        }
        if (mediaPlayer != null && (state == PlayState.MEDIA_PLAYING || state == PlayState.MEDIA_PAUSED
                || state == PlayState.MEDIA_PREPARING)) {
            // A player that is still preparing is reset rather than stopped.
            if (state == PlayState.MEDIA_PREPARING) {
                mediaPlayer.reset();
            } else {
                mediaPlayer.stop();
            }
            state = PlayState.MEDIA_STOPPED;
            AudioController.AudioPlayerContracts.AudioPlayListener l = playListener;
            if (l != null) {
                l.onStop();
                l.onStopped();
                l.onPlayStop();
            }
        }
    }

    /** Back to idle, keeping the MediaPlayer for the next track. */
    public void reset() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
        state = PlayState.MEDIA_IDLE;
    }

    public void release() {
        stop();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        state = PlayState.MEDIA_IDLE;
    }

    public void seekTo(int millis) {
        if (mediaPlayer != null && (state == PlayState.MEDIA_PLAYING || state == PlayState.MEDIA_PAUSED)) {
            mediaPlayer.seekTo(millis);
        }
    }

    public boolean isPlaying() {
        // Both checks must hold: the state must say playing and the MediaPlayer must still be
        // playing, so a track that has just ended reports false before its completion callback has
        // run.
        return mediaPlayer != null && state == PlayState.MEDIA_PLAYING && mediaPlayer.isPlaying();
    }

    public PlayState getState() {
        return state;
    }

    public int getDuration() {
        // Returns 0 while idle or loading, before the MediaPlayer has the track; for example,
        // right after play is called.
        return mediaPlayer == null || state == PlayState.MEDIA_IDLE || state == PlayState.MEDIA_PREPARING
                ? 0 : mediaPlayer.getDuration();
    }

    public int getCurrentPosition() {
        return mediaPlayer == null || state == PlayState.MEDIA_IDLE || state == PlayState.MEDIA_PREPARING
                ? 0 : mediaPlayer.getCurrentPosition();
    }

    private void firePrepare() {
        // The listener is read once into a local, so all five calls go to the same object even if
        // one of them replaces the listener.
        AudioController.AudioPlayerContracts.AudioPlayListener l = playListener;
        if (l != null) {
            l.onPrepare();
            l.onPrepared();
            l.onPlayPrepare();
            l.onPlayPrepared();
            l.onAudioPlayLoading();
        }
    }

    private void fireStart() {
        AudioController.AudioPlayerContracts.AudioPlayListener l = playListener;
        if (l != null) {
            l.onStart();
            l.onStarted();
            l.onPlay();
            l.onPlayStart();
            l.onAudioPlayStarted();
        }
    }

    private void fireComplete() {
        AudioController.AudioPlayerContracts.AudioPlayListener l = playListener;
        if (l != null) {
            l.onCompletion();
            l.onComplete();
            l.onPlayComplete();
            l.onPlayFinished();
            l.onAudioPlayEnd();
        }
        // Cleared before it is called, so the callback fires once per play, and a play started
        // from inside it keeps its own new completion listener.
        AudioCompletionListener done = completionListener;
        completionListener = null;
        if (done != null) {
            done.onCompletion();
        }
    }

    private void fireError() {
        AudioController.AudioPlayerContracts.AudioPlayListener l = playListener;
        if (l != null) {
            l.onError();
            l.onAudioPlayFailed();
        }
    }
}
