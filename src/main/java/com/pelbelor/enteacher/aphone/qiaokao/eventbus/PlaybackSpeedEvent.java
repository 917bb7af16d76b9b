/*
 * Carries one playback speed as a double, with no range check.
 */
package com.pelbelor.enteacher.aphone.qiaokao.eventbus;

/**
 * 倍速
 */
public class PlaybackSpeedEvent {
    private double speed;

    public PlaybackSpeedEvent(double speed) {
        this.speed = speed;
    }

    public double getSpeed() {
        return speed;
    }
}
