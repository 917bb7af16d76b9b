/*
 * Persists one boolean under key "phLevelTips" in the private "pptdata" preferences file; reading
 * returns false until it has been saved.
 */
package com.pelbelor.courseware.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PPTSharedPreferencesUtil {
    private static SharedPreferences getSharedPreferences( Context context){
        return context.getSharedPreferences("pptdata", Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor getEditor(Context context){
        return getSharedPreferences(context).edit();
    }

    public static boolean getPhLevelTipsKnow(Context context){
        return getSharedPreferences(context).getBoolean("phLevelTips",false);
    }

    public static void savePhLevelTipsKnow(Context context,boolean isKnow){
        SharedPreferences.Editor editor = getEditor(context);
        editor.putBoolean("phLevelTips",isKnow);
        // commit writes synchronously on the calling thread, and its success result is ignored.
        editor.commit();
    }
}
