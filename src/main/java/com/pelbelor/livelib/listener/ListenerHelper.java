/*
 * Static hooks, one per room event, each taking a RoomListener and the event's data. Every body is
 * empty, so calls neither touch the listener nor fail when it is null.
 */
package com.pelbelor.livelib.listener;

final public class ListenerHelper {

    public static void onStart(RoomListener listener) {

    }

    public static void onStop(RoomListener listener) {

    }

    public static void onPause(RoomListener listener) {

    }

    public static void onResume(RoomListener listener) {

    }

    public static void onClose(RoomListener listener) {

    }

    public static void onMessage(RoomListener listener, String userIdentifier, String msg) {

    }

    public static void onNotify(RoomListener listener, String userIdentifier, String msg) {

    }

    public static void onSpeakers(RoomListener listener, long[] speakers, long[] volumes) {

    }
}
