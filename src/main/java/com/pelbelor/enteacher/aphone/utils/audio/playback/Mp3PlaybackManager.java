package com.pelbelor.enteacher.aphone.utils.audio.playback;

import com.pelbelor.enteacher.aphone.utils.audio.Mp3Player2;

/**
 * One shared player for recorded MP3s. playFile only loads (the listener hears onDurationReady
 * once prepared); play starts from the beginning, resume continues after a pause.
 */
public class Mp3PlaybackManager {

    public static final Mp3PlaybackManager instance = new Mp3PlaybackManager();

    private final Mp3Player2 player = new Mp3Player2();

    private Mp3PlaybackManager() {
    }

    public Mp3Player2 playFile(String path) {
        return player.load(path);
    }

    public void play() {
        player.start12();
    }

    public void resume() {
        player.play();
    }

    public void pause() {
        player.pause();
    }

    public void stop() {
        player.stop();
    }

    public void seekTo(int positionMs) {
        player.seekTo(positionMs);
    }

    public void release() {
        player.release();
    }
}
