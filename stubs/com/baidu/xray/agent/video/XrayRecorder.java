// Stand-in for the Baidu Xray agent's video-playback recorder (com.baidu.xray.agent.video.XrayRecorder), an APM
// analytics service that no registry serves: analytics do nothing here, so every record call is dropped.
package com.baidu.xray.agent.video;

import android.os.Message;

public class XrayRecorder {
    private static final XrayRecorder INSTANCE = new XrayRecorder();

    public static XrayRecorder getInstance() {
        return INSTANCE;
    }

    public void start() {
    }

    public void end() {
    }

    public void recordSeek(long fromSeconds, long toSeconds) {
    }

    public void recordPrepared(int width, int height, long duration, int decoder, long tcpSpeed, boolean looping) {
    }

    public void recordError(Message msg) {
    }

    public void recordInfo(int what, long positionMs) {
    }

    public void recordDataSource(String source) {
    }

    public void recordPlayerInfo(String version, String decoder, String player, int type) {
    }

    public void recordNetworkSpeed(int speed) {
    }

    public void recordPause(float seconds) {
    }

    public void recordRelease() {
    }
}
