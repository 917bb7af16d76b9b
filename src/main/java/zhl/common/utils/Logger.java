/*
 * Thin forwards to android.util.Log: i and info log at info level, and every other name logs at
 * debug level.
 */
package zhl.common.utils;

import android.util.Log;

/**
 * Debug log to logcat; the default tag is "zhl".
 */
public class Logger {

    private static final String DEFAULT_TAG = "zhl";

    public static void d(String tag, String msg) {
        // String.valueOf turns a null message into the text "null", so a null message still logs.
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void debug(String msg) {
        d(DEFAULT_TAG, msg);
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void log(String msg) {
        d(DEFAULT_TAG, msg);
    }
}
