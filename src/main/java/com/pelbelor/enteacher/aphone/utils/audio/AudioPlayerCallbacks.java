package com.pelbelor.enteacher.aphone.utils.audio;

/** The audio player's listener under this name. */
public interface AudioPlayerCallbacks {

    interface AudioPlayerListener extends AudioPlayerContracts.AudioPlayListener {
    }
}
