/*
 * Reads resources and assets through the application context from MyApplication, so these helpers
 * work without an Activity.
 */
package com.baidu.ugc.utils;

import android.graphics.drawable.Drawable;

import com.baidu.ugc.MyApplication;

import java.io.IOException;
import java.io.InputStream;

/** Reads resources and assets through the video SDK's context. */
public class ResourceReader {
    public static Drawable getDrawable(int resId) {
        return MyApplication.getContext().getResources().getDrawable(resId);
    }

    public static int getColor(int resId) {
        return MyApplication.getContext().getResources().getColor(resId);
    }

    public static int getDimensionPixelSize(int resId) {
        return MyApplication.getContext().getResources().getDimensionPixelSize(resId);
    }

    public static String getString(int resId) {
        return MyApplication.getContext().getResources().getString(resId);
    }

    /**
     * Throws IOException when there is no asset at that path. The caller owns the returned stream
     * and must close it.
     */
    public static InputStream getAssets(String path) throws IOException {
        return MyApplication.getContext().getAssets().open(path);
    }
}
