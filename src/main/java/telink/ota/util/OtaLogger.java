/*
 * Logs to Logcat under a shared tag, gated by one switch.
 */
package telink.ota.util;

import android.util.Log;

public class OtaLogger {
    /**
     * Public and mutable, so any caller changes the tag for all later messages.
     */
    public static String tag = "Telink-OTA";

    public static boolean enabled = true;

    /**
     * Returns Log's result when enabled, or 0 when logging is switched off.
     */
    public static int debug(String msg) {
        if (enabled) {
            return Log.d(tag, msg);
        }
        return 0;
    }

    public static int warn(String msg) {
        if (enabled) {
            return Log.w(tag, msg);
        }
        return 0;
    }

    public static int info(String msg) {
        if (enabled) {
            return Log.i(tag, msg);
        }
        return 0;
    }

    public static int warnLegacy(String msg) {
        if (enabled) {
            return Log.w(tag, msg);
        }
        return 0;
    }
}
