// Stand-in for the Baidu cloud player's media player interface (com.baidu.cloud.media.player.IMediaPlayer).
package com.baidu.cloud.media.player;

public interface IMediaPlayer {

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }

    /**
     * This stub declares only setVolume, not the player's other methods.
     */
    void setVolume(float leftVolume, float rightVolume);
}
