package com.baidu.ugc.utils;

import android.os.Handler;
import android.os.Looper;

/** One handler on the main thread, shared by the video module. */
public class SafeHandler extends Handler {
    private static SafeHandler sInst;

    private SafeHandler() {
        super(Looper.getMainLooper());
    }

    public static synchronized SafeHandler getInst() {
        if (sInst == null) {
            sInst = new SafeHandler();
        }
        return sInst;
    }
}
