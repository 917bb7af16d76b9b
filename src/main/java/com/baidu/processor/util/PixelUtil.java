/*
 * Converts between dp, sp and pixels using the display metrics of the given context's resources.
 */
package com.baidu.processor.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class PixelUtil {

    private PixelUtil() {

    }

    /**
     * Rounds to nearest: at density 2.0, 15 dp gives 30 px; at 1.5, 7 dp gives 10.5, rounded to
     * 11.
     */
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * getPixelScaleFactor(context));
    }

    /**
     * Scales a base height by screen width over base width with integer math: base 1080x1920 on a
     * 720-pixel-wide screen gives 720*1920/1080 = 1280; a zero width base throws
     * ArithmeticException.
     */
    public static int getPixelHeightScaled(Context context, int pxHeightBase, int pxWidthBase) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return displayMetrics.widthPixels * pxHeightBase / pxWidthBase;
    }

    /**
     * Uses the logical density, matching the layout system's dp; densityDpi 320 gives 2.0.
     */
    private static float getPixelScaleFactor(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int pxToDp(Context context, int px) {
        // Rounds the same way: 45 px at density 3.0 gives 15 dp.
        return Math.round(px / getPixelScaleFactor(context));

    }

    /**
     * Not rounded; scaledDensity also folds in the user's font-size setting.
     */
    public static float sp2px(Resources resources, float sp){
        final float  scale = resources.getDisplayMetrics().scaledDensity;
        return sp * scale;

    }
}
