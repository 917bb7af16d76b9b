package com.baidu.arview.utils;

import android.content.Context;

import com.baidu.arview.custom.ContextConstant;

public class ResourceUtils {
    /** The id of the drawable of that name in the app's resources, 0 if there is none. */
    public static int getDrawableId(String name) {
        Context context = ContextConstant.getContext();
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
