// Stand-in for ExoPlayer 2.x's Player (com.google.android.exoplayer2, carried under this package by
// the app; exoplayer-core is not served here): playback states and the state listener.
package com.pelbelor.android.exoplayer2;

public interface Player {
    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    interface EventListener {
        default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        }
    }
}
