/*
 * Reads width and height from the display metrics of the context set in ContextConstant, which
 * must hold a context before any call.
 */
package com.baidu.arview.utils;

import com.baidu.arview.custom.ContextConstant;

/** Screen size of the module's context, in pixels. */
public class ScreenUtil {
    public static int getScreenWidth() {
        return ContextConstant.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return ContextConstant.getContext().getResources().getDisplayMetrics().heightPixels;
    }
}
