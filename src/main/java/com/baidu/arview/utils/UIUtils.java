/*
 * Converts between dp, sp and pixels using the display's density, reads the screen size in pixels,
 * and formats a count of seconds as minutes and seconds.
 */
package com.baidu.arview.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class UIUtils {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Truncates rather than rounds: 3dp at density 2.5 gives 7, where dp2px gives 8.
        return (int) (dpValue * scale);
    }

    public static int dp2px(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    public static float sp2px(Resources resources, float sp) {
        // Uses scaledDensity, so the result follows the user's font scale; the result is not
        // rounded.
        final float scale = resources.getDisplayMetrics().scaledDensity;
        return sp * scale;
    }

    /**
     * 将秒转换成时间格式
     */
    public static String toFormatTime(int second) {
        if (second < 0) {
            second = 0;
        }
        // For 3725 seconds the remainder is 5 and 3720 is left, and 3720 / 60 % 60 = 2, so the
        // result is "02:05"; whole hours are dropped by the % 60.
        int sencond_ = second % 60;
        int minute = second - sencond_;
        if (minute > 0) {
            minute = minute / 60 % 60;
        } else {
            minute = 0;
        }
        // Minutes and seconds are each zero-padded to two digits.
        String minuteStr = (minute < 10 ? "0" : "") + minute;
        if (sencond_ < 10) {
            return minuteStr + ":0" + sencond_;
        }
        return minuteStr + ":" + sencond_;
    }

    public static float dp2px(Resources resources, float dp) {
        final float scale = resources.getDisplayMetrics().density;
        // Returns a float with 0.5 added but not truncated, so the rounding only takes effect once
        // the caller converts to int.
        return dp * scale + 0.5f;
    }
}
