package com.pelbelor.enteacher.aphone.utils;

import android.os.SystemClock;

/**
 * Small app-wide helpers. isFastDoubleClick guards a button against a second tap: a tap on the
 * same view id within the given interval counts as a double click.
 */
public class AppUtils {
    private static int lastClickId;
    private static long lastClickTime;

    /**
     * Returns true when the view with this id was tapped less than intervalMs ago; otherwise
     * records this tap and returns false. A tap on another id always passes.
     */
    public static synchronized boolean isFastDoubleClick(int id, long intervalMs) {
        long now = SystemClock.elapsedRealtime();
        if (id == lastClickId && now - lastClickTime < intervalMs) {
            return true;
        }
        lastClickId = id;
        lastClickTime = now;
        return false;
    }
}
