/*
 * Pairs a result string with an audio URL, both public and set by the constructor.
 */
package com.pelbelor.enteacher.aphone.eventbus;

/**
 * 录音结果
 */

public class AudioResultEvent {
    public String result;
    public String audioUrl;

    public AudioResultEvent(String result, String audioUrl) {
        this.result = result;
        this.audioUrl = audioUrl;
    }
}
