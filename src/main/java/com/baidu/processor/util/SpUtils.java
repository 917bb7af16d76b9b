/*
 * Typed reads and writes on the private SharedPreferences file "ugc_capture", opened through the
 * SDK's application context on every call; all writes go through PreferenceUtils.commitEditor.
 */
package com.baidu.processor.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.arview.custom.PreferenceUtils;
import com.baidu.processor.VideoSdkManager;

public class SpUtils {

    public static final String NAME_DEFAULT = "ugc_capture";

    public static boolean getBoolean(String key, boolean def) {
        return getSp().getBoolean(key, def);
    }

    /**
     * If the key holds a long, getInt throws ClassCastException, so the value is reread as a long
     * and narrowed to its low 32 bits; a value of any other type makes the fallback throw as well.
     */
    public static int getInt(String key, int def) {
        try {
            return getSp().getInt(key, def);
        } catch (Exception e) {
            return (int) getSp().getLong(key, def);
        }
    }

    public static long getLong(String key, long def) {
        return getSp().getLong(key, def);
    }

    /**
     * Nothing is cached here; Android keeps one SharedPreferences instance per file name, so
     * repeated lookups stay cheap.
     */
    public static SharedPreferences getSp() {
        return VideoSdkManager.getAppContext().getSharedPreferences(NAME_DEFAULT, Context.MODE_PRIVATE);
    }

    /**
     * Null when the key is absent.
     */
    public static String getString(String key) {
        return getSp().getString(key, null);
    }

    public static void putBoolean(final String key, final boolean value) {
        PreferenceUtils.commitEditor(getSp().edit().putBoolean(key, value));
    }

    public static void putInt(final String key, final int value) {
        PreferenceUtils.commitEditor(getSp().edit().putInt(key, value));
    }

    public static void putLong(final String key, final long value) {
        PreferenceUtils.commitEditor(getSp().edit().putLong(key, value));
    }

    public static void putString(final String key, final String value) {
        PreferenceUtils.commitEditor(getSp().edit().putString(key, value));
    }

    public static void remove(final String key) {
        PreferenceUtils.commitEditor(getSp().edit().remove(key));
    }
}
