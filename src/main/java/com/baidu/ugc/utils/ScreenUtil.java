/*
 * Reports display sizes in pixels using the application context.
 */
package com.baidu.ugc.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.baidu.ugc.MyApplication;

/** Screen size in pixels. */
public class ScreenUtil {
    public static int getScreenWidth() {
        // Width and height come from the resources' display metrics, which can leave out system
        // bars such as the navigation bar.
        return MyApplication.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return MyApplication.getContext().getResources().getDisplayMetrics().heightPixels;
    }

    /** The whole display's height, status and navigation bars included. */
    public static int getRealScreenHeight() {
        WindowManager wm = (WindowManager) MyApplication.getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics fills in the whole display's size, with no system decorations subtracted.
        wm.getDefaultDisplay().getRealMetrics(metrics);
        return metrics.heightPixels;
    }
}
