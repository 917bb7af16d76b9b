/*
 * Wraps android.util.Log. The two one-argument error forms use the fixed tag; every other form
 * takes the caller's tag.
 */
package com.baidu.ugc.utils;

import android.util.Log;

/** The video module's log, written to logcat under one tag. */
public class BdLog {
    private static final String TAG = "BdLog";

    public static void e(Exception e) {
        // String.valueOf turns a null message or exception into the text "null".
        Log.e(TAG, String.valueOf(e), e);
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
