package zhl.common.utils;

import android.content.Context;

/**
 * Preference writes kept in the same file as PrefsUtils.
 */
public class PreferenceUtils {

    public static void putBoolean(Context context, String key, boolean value) {
        PrefsUtils.putBoolean(context, key, value);
    }
}
