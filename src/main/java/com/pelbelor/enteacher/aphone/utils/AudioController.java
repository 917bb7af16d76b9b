package com.pelbelor.enteacher.aphone.utils;

/**
 * Names under which the question views reach the one shared audio player
 * ({@link com.pelbelor.enteacher.aphone.utils.audio.AudioPlayer}) and its listener types.
 */
public class AudioController {

    /** The shared player, under this name. */
    public static class AudioPlayer extends com.pelbelor.enteacher.aphone.utils.audio.AudioPlayer {
        private static AudioPlayer instance;

        public static synchronized AudioPlayer getInstance() {
            if (instance == null) {
                instance = new AudioPlayer();
            }
            return instance;
        }
    }

    public interface AudioPlayerContracts {

        enum PlayState {
            MEDIA_IDLE, MEDIA_PREPARING, MEDIA_PLAYING, MEDIA_PAUSED, MEDIA_STOPPED, MEDIA_FINISHED
        }

        /** Told when the track started by play(url, listener, delay) has played to its end. */
        interface AudioCompletionListener {
            void onCompletion();
        }

        /**
         * Player events. Callers implement them under different names; the player calls every
         * name of an event, so a listener overrides the names it uses.
         */
        interface AudioPlayListener extends AudioCompletionListener {
            // preparing
            default void onPrepare() { }
            default void onPrepared() { }
            default void onPlayPrepare() { }
            default void onPlayPrepared() { }
            default void onAudioPlayLoading() { }
            // playing
            default void onStart() { }
            default void onStarted() { }
            default void onPlay() { }
            default void onPlayStart() { }
            default void onAudioPlayStarted() { }
            // paused
            default void onPause() { }
            default void onPlayPause() { }
            // stopped before the end
            default void onStop() { }
            default void onStopped() { }
            default void onPlayStop() { }
            // played to the end
            default void onCompletion() { }
            default void onComplete() { }
            default void onPlayComplete() { }
            default void onPlayFinished() { }
            default void onAudioPlayEnd() { }
            // could not play
            default void onError() { }
            default void onAudioPlayFailed() { }
        }
    }
}
