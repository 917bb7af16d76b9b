package com.pelbelor.enteacher.aphone.utils.audio;

/** The audio player's listener under this name. */
public interface AudioPlayback {

    interface AudioPlayListener extends AudioPlayerContracts.AudioPlayListener {
    }
}
