// Stand-in for ExoPlayer 2.x's Log (not served here): passes to android.util.Log.
package com.pelbelor.android.exoplayer2.util;

public final class Log {
    private Log() {
    }

    public static void d(String tag, String message) {
        android.util.Log.d(tag, message);
    }
}
