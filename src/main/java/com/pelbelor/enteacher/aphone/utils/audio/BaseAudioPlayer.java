package com.pelbelor.enteacher.aphone.utils.audio;

/** Base of the audio player; holds its listener type under this name. */
public abstract class BaseAudioPlayer implements AudioPlayerContracts {

    public interface AudioPlayListener extends AudioPlayerContracts.AudioPlayListener {
    }
}
