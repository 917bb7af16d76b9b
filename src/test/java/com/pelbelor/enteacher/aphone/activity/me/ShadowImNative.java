package com.pelbelor.enteacher.aphone.activity.me;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The Tencent IM SDK's native library (an Android .so) cannot load on the test host; with these shadows
 * the SDK reads "no user signed in to the IM" and writes no native log, as on a phone before the IM is
 * set up, so its own Java code answers profile changes and log-outs with its "not login" and
 * "sdk not initialized" errors. Use with {@code @Config(instrumentedPackages = {"com.tencent.imsdk.manager",
 * "com.tencent.imsdk.log"}, shadows = {ShadowImNative.class, ShadowImNative.Log.class})}.
 */
@Implements(className = "com.tencent.imsdk.manager.NativeManager")
public class ShadowImNative {
    @Implementation
    protected static String nativeGetIdentifier() {
        return "";
    }

    @Implements(className = "com.tencent.imsdk.log.QLog")
    public static class Log {
        @Implementation
        protected static void nativeWriteLog(int level, String tag, String file, int line, String text) {
        }
    }
}
