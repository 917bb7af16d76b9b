package com.baidu.arview.custom;

import android.content.SharedPreferences;

/** Saves a preference edit in the background. */
public class PreferenceUtils {
    public static void commitEditor(SharedPreferences.Editor editor) {
        if (editor != null) {
            editor.apply();
        }
    }
}
