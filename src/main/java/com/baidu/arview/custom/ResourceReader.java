/*
 * Fetches drawables, colors and dimensions from the Resources of the context held by
 * ContextConstant, so setContext must have run first; getDimension returns a pixel value for the
 * current display.
 */
package com.baidu.arview.custom;

import android.graphics.drawable.Drawable;

/** Reads resources through the module's context (ContextConstant). */
public class ResourceReader {
    public static Drawable getDrawable(int resId) {
        return ContextConstant.getContext().getResources().getDrawable(resId);
    }

    public static int getColor(int resId) {
        return ContextConstant.getContext().getResources().getColor(resId);
    }

    public static float getDimension(int resId) {
        return ContextConstant.getContext().getResources().getDimension(resId);
    }
}
