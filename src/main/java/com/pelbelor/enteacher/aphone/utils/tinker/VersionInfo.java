/*
 * Holds build values in mutable public static fields; enabled has no initializer, so it starts as
 * false.
 */
package com.pelbelor.enteacher.aphone.utils.tinker;

/**
 * Description  构建版本信息
 */

public class VersionInfo
{
    /**
     * 版本号
     */
    public static String versionName = "2.3.3.1";

    /**
     * 版本代码
     */
    public static int versionCode = 2331;


    public static String channel = "all";

    public static boolean enabled;
}
