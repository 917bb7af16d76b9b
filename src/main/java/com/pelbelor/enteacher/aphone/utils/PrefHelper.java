package com.pelbelor.enteacher.aphone.utils;

import android.content.Context;

import zhl.common.utils.PrefsUtils;

/**
 * String preferences of the homework pickers (the last selections, as JSON) and the push/ad
 * hand-over keys. They live in the app's common preferences (PrefsUtils), where other screens
 * read the same keys.
 */
public class PrefHelper {

    public static String getString(Context context, String key) {
        return PrefsUtils.getString(context, key);
    }

    public static void putString(Context context, String key, String value) {
        PrefsUtils.putString(context, key, value);
    }

    public static String get(Context context, String key) {
        return getString(context, key);
    }

    public static void put(Context context, String key, String value) {
        putString(context, key, value);
    }
}
