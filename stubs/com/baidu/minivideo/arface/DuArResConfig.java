// Stand-in for the Baidu DuMix AR resource folder configuration (com.baidu.minivideo.arface.DuArResConfig).
package com.baidu.minivideo.arface;

import java.io.File;

public class DuArResConfig {
    public static boolean RES_COPY_NEEN = false;
    private static String sRootDir;

    public DuArResConfig(String rootDir) {
        sRootDir = rootDir;
    }

    private static String child(String name) {
        return sRootDir == null ? null : new File(sRootDir, name).getAbsolutePath();
    }

    public static String getBeautyDir() {
        return child("beauty");
    }

    public static String getMakeupDir() {
        return child("makeup");
    }

    public static String getFileFilterDir() {
        return child("filter");
    }

    public static String getFilterYuanTuPath() {
        return "yuantu";
    }
}
