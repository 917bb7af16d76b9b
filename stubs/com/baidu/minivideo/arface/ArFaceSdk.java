// Stand-in for the Baidu DuMix AR face SDK entry (com.baidu.minivideo.arface.ArFaceSdk). The engine is not rebuilt;
// the SDK keeps its licence (none is issued) and resource configuration.
package com.baidu.minivideo.arface;

import android.content.Context;

public class ArFaceSdk {
    private static String sArLicense;
    private static DuArResConfig sResConfig;
    private static Context sContext;

    public static void setArLicense(String license) {
        sArLicense = license;
    }

    public static void init(Context context) {
        sContext = context;
    }

    public static void setResConfig(DuArResConfig config) {
        sResConfig = config;
    }

    public static DuArResConfig getResConfig() {
        return sResConfig;
    }
}
