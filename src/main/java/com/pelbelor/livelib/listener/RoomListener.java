/*
 * Callbacks for a room's start and end, reconnection, users joining or leaving, mute state and
 * per-speaker volumes.
 */
package com.pelbelor.livelib.listener;

public interface RoomListener {

    void onStarted();

    void onEnded();

    void onReconnecting();

    void onUserJoined(String userName, String avatar);

    void onUserLeft(String userName, String avatar);

    void onMuted();

    void onUnmuted();

    void onVolumeChanged(long[] speakers, long[] volumes);
}
