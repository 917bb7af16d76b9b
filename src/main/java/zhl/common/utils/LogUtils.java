package zhl.common.utils;

import android.util.Log;

/**
 * Log helper for the modules that log without a tag; the tag is "LogUtils".
 */
public class LogUtils {

    private static final String TAG = "LogUtils";

    public static void log(String msg) {
        Logger.d(TAG, msg);
    }

    public static void log(String tag, String msg) {
        Logger.d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Logger.d(tag, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        error(msg);
    }
}
