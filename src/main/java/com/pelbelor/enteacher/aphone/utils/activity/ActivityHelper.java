package com.pelbelor.enteacher.aphone.utils.activity;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Window set-up of a screen, run from its onCreate (the welcome screen calls it).
 */
public class ActivityHelper {

    /**
     * With fullScreen the screen covers the status bar, as the welcome screen of the older start
     * is shown.
     */
    public static void init(Activity activity, boolean fullScreen) {
        if (fullScreen) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
