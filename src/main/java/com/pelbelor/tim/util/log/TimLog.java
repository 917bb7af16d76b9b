package com.pelbelor.tim.util.log;

import android.util.Log;

/**
 * Log switch of the IM (TIM) layer, like LiveLog for the live layer: writes under the "timSdk"
 * tag only while debugging is enabled.
 */
public class TimLog {
    private static final String TAG = "timSdk";
    private static boolean debugEnabled = false;

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static void log(String message) {
        if (debugEnabled) {
            Log.d(TAG, message);
        }
    }
}
