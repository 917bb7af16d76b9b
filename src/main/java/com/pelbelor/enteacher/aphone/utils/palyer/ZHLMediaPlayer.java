package com.pelbelor.enteacher.aphone.utils.palyer;

/**
 * Audio player of the homework and reading screens (palyer.MediaPlayerController for sentences and
 * reports, book.MediaPlayerController for book pages). The two implementations name some
 * operations differently; each pair below is one operation, and an implementation overrides one
 * name of the pair, the other passes to it.
 */
public interface ZHLMediaPlayer {

    enum MediaState {
        MEDIA_IDE, MEDIA_PREPARED, MEDIA_STARTED, MEDIA_PAUSED, MEDIA_STOPED, MEDIA_FINISHED
    }

    /** Called once a played clip ends (or its given duration is reached). */
    interface CompletionListener {
        void onCompletion();

        default void onComplete() {
            onCompletion();
        }
    }

    /** Follows the player's state. */
    interface PlayerListener {
        void start();

        void pause();

        void stop();

        void finish();
    }

    MediaState getState();

    void setSpeed(float speed);

    int getDuration();

    int getPosition();

    boolean isPlaying();

    void pause();

    void release();

    void reset();

    void restart();

    void resume();

    void seekTo(int position);

    void stop();

    default void setStateListener(PlayerListener listener) {
        setChangeListener(listener);
    }

    default void setChangeListener(PlayerListener listener) {
        setStateListener(listener);
    }

    /** Plays a url; duration (ms, 0 = whole clip) limits the play time. */
    default void playUrl(String url, CompletionListener completionListener, int duration) {
        play(url, completionListener, duration);
    }

    default void play(String url, CompletionListener completionListener, int duration) {
        playUrl(url, completionListener, duration);
    }

    default void playFileWithDuration(String path, int duration, CompletionListener completionListener) {
        playFile(path, duration, completionListener);
    }

    default void playFile(String path, int duration, CompletionListener completionListener) {
        playFileWithDuration(path, duration, completionListener);
    }

    default void playFile(String path, CompletionListener completionListener) {
        playFileSimple(path, completionListener);
    }

    default void playFileSimple(String path, CompletionListener completionListener) {
        playFile(path, completionListener);
    }

    /** Reports playback errors (network ones for urls) instead of failing silently. */
    default void attachErrorListener() {
        bindNetworkErrorListener();
    }

    default void bindNetworkErrorListener() {
        attachErrorListener();
    }
}
