/*
 * Static wrappers over android.util.Log that drop every message unless setDebugEnabled(true) has
 * been called, because logging is off by default. Methods without a tag argument log under the
 * fixed liveSdk tag, and the rest pass the caller's tag through.
 */
package com.pelbelor.livelib.util;

import android.util.Log;

import java.util.Locale;

public class LiveLog {
    private static final String TAG = "liveSdk";
    /**
     * Checked on every call; false suppresses all output.
     */
    private static Boolean debugEnabled = false;

    public LiveLog() {
    }

    public static void verbose(String tag, String message) {
        if (debugEnabled) {
            Log.v(tag, message);
        }

    }

    public static void info(String tag, String message) {
        if (debugEnabled) {
            Log.i(tag, message);
        }

    }

    public static void debug(String message) {
        if (debugEnabled) {
            Log.d(TAG, message);
        }

    }

    public static void debugTag(String tag, String message) {
        if (debugEnabled) {
            Log.d(tag, message);
        }

    }

    public static void warn(String tag, String message) {
        if (debugEnabled) {
            Log.w(tag, message);
        }

    }

    public static void warnThrowable(String tag, String message, Throwable t) {
        if (debugEnabled) {
            Log.w(tag, message, t);
        }

    }

    public static void infoThrowable(String tag, String message, Throwable t) {
        if (debugEnabled) {
            Log.i(tag, message, t);
        }

    }

    public static void errorThrowable(String tag, String message, Throwable t) {
        if (debugEnabled) {
            Log.e(tag, message, t);
        }

    }

    public static void error(String message) {
        if (debugEnabled) {
            Log.e(TAG, message);
        }

    }

    public static void errorTag(String tag, String message) {
        if (debugEnabled) {
            Log.e(tag, message);
        }

    }

    /**
     * Formats with the China locale before logging. A pattern that does not match its arguments
     * throws inside String.format, and that exception is caught and printed instead of reaching
     * the caller. Formatting is skipped entirely when logging is off.
     */
    public static void errorFormat(String fromat, Object... agrs) {
        if (debugEnabled) {
            try {
                Log.e(TAG, String.format(Locale.CHINA, fromat, agrs));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    /**
     * Process-wide switch that affects every caller of this class.
     */
    public static void setDebugEnabled(boolean debugEnabled) {
        LiveLog.debugEnabled = debugEnabled;
    }
}
