package com.pelbelor.enteacher.aphone.utils;

import android.content.Context;

/**
 * Screen measures for laying out full-screen pages.
 */
public class ScreenUtils {

    /**
     * Height of the status bar in pixels, 0 when the system defines none.
     */
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
