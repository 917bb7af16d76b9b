package com.pelbelor.enteacher.aphone.activity.me;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The Tencent IM SDK's native library (an Android .so) cannot load on the test host; with this shadow
 * the SDK reads "no user signed in to the IM", as on a phone before the IM sign-in, and answers
 * profile changes with its own "not login" error. Use with
 * {@code @Config(instrumentedPackages = "com.tencent.imsdk.manager", shadows = ShadowImNative.class)}.
 */
@Implements(className = "com.tencent.imsdk.manager.NativeManager")
public class ShadowImNative {
    @Implementation
    protected static String nativeGetIdentifier() {
        return "";
    }
}
