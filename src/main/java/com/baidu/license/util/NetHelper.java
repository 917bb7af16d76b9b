/*
 * Runs work on the main thread after a delay through one Handler on the main looper, created when
 * the class loads.
 */
package com.baidu.license.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts work to the main thread.
 */
public class NetHelper {

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public static void postDelayed(Runnable runnable, long delayMillis) {
        sMainHandler.postDelayed(runnable, delayMillis);
    }
}
