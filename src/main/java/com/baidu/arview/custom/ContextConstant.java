package com.baidu.arview.custom;

import android.content.Context;

/** Holds the application context that ArViewConfig.init hands to the AR view module. */
public class ContextConstant {
    private static Context sContext;

    public static void setContext(Context context) {
        sContext = context == null ? null : context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        return sContext;
    }
}
