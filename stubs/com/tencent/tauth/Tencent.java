// Stand-in for the Tencent QQ open SDK entry (com.tencent.tauth.Tencent): keeps the privacy
// permission flag only; QQ sign-in and share go through the Umeng share stand-in.
package com.tencent.tauth;

public class Tencent {
    private static boolean permissionGranted;

    public static void setIsPermissionGranted(boolean granted) {
        permissionGranted = granted;
    }

    public static boolean isPermissionGranted() {
        return permissionGranted;
    }
}
