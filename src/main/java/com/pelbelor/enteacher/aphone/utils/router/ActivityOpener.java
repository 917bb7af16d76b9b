package com.pelbelor.enteacher.aphone.utils.router;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

/**
 * Opens an app screen that a web page names (ProgressWebView's openAnyActivity bridge). The
 * first entry is the activity's class name, fully qualified or relative to the app package
 * (".activity.me.SettingActivity"); the following entries are "key=value" extras. A page hands
 * only strings, while the screens read their ids and counts as ints, so a whole number goes in as
 * an int extra and any other value as a string.
 * A name that is not an activity of the app opens nothing.
 */
public class ActivityOpener {
    private static final String TAG = "ActivityOpener";
    private static final String APP_PACKAGE = "com.pelbelor.enteacher.aphone";

    public static void open(String[] activityName, Activity activity) {
        if (activity == null || activityName == null || activityName.length == 0 || TextUtils.isEmpty(activityName[0])) {
            return;
        }
        String name = activityName[0].trim();
        if (name.startsWith(".")) {
            name = APP_PACKAGE + name;
        }
        Class<?> clazz;
        try {
            clazz = Class.forName(name);
        } catch (ClassNotFoundException e) {
            Log.w(TAG, "no such screen: " + name);
            return;
        }
        if (!Activity.class.isAssignableFrom(clazz) || !clazz.getName().startsWith(APP_PACKAGE)) {
            Log.w(TAG, "not an app screen: " + name);
            return;
        }
        Intent intent = new Intent(activity, clazz);
        for (int i = 1; i < activityName.length; i++) {
            String pair = activityName[i];
            int eq = pair == null ? -1 : pair.indexOf('=');
            if (eq > 0) {
                String key = pair.substring(0, eq);
                String value = pair.substring(eq + 1);
                try {
                    intent.putExtra(key, Integer.parseInt(value));
                } catch (NumberFormatException e) {
                    intent.putExtra(key, value);
                }
            }
        }
        activity.startActivity(intent);
    }
}
