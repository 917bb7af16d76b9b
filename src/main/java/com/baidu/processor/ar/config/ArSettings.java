/*
 * Holds the AR folder layout and brand settings as static state. The folder fields are computed
 * once when the class loads, so the first reference to ArSettings resolves the "duar" folder and
 * its "arsource" and "filters" children. Brand lookup goes through getArBrandType, which fixes the
 * brand to the Baidu value.
 */
package com.baidu.processor.ar.config;

import com.baidu.processor.UgcFileManager;
import com.baidu.ugc.utils.FileUtils;

import java.io.File;

public class ArSettings {

    public static final String AR_LOG_DIR = FileUtils.getBaiDuUgcCacheFile().getAbsolutePath() +
            "/ar_log/";

    /**
     * Computed at class load. Any later change to the storage root does not move these folders.
     */
    public static final File AR_FOLDER = FileUtils.getPrivateCaptureRootChildDir(UgcFileManager.DIR_DUAR);
    public static final File DIR_LOCAL_ARSOURCE_FOLDER = new File(AR_FOLDER, "/arsource");
    public static final File AR_FILTER_FOLDER = new File(AR_FOLDER, "filters");

    public static final String AR_BRAND_FACEUNITY = "faceunity";
    public static final String AR_BRAND_BAIDUAR = "baiduar";

    public static final int AR_BRAND_UNINIT = -1;
    public static final int AR_BRAND_DEBUG = -1;

    public static final int AR_BRAND_FU = 0;
    public static final int AR_BRAND_BD = 1;
    public static final int AR_BRAND_DEF = AR_BRAND_FU;

    private static int sUsingArBrandType = AR_BRAND_UNINIT;

    private static boolean sArFaceParamDebugModel = false;

    private static Boolean s1080PSupport;


    public static String getArBrandName() {
        return getArBrandName(ArSettings.getArBrandType());
    }

    /**
     * Only AR_BRAND_BD (1) maps to "baiduar". Every other value, including -1 and 0, maps to
     * "faceunity".
     */
    public static String getArBrandName(int arBrand) {
        String result = "";
        if (arBrand == AR_BRAND_BD) {
            result = AR_BRAND_BAIDUAR;
        } else {
            result = AR_BRAND_FACEUNITY;
        }
        return result;
    }

    /**
     * Always returns 1, so getArBrandName() always yields "baiduar".
     */
    public static int getArBrandType() {
        return AR_BRAND_BD;
    }

    public static File getArFilterFolder() {
        return AR_FILTER_FOLDER;
    }


    public static boolean isArFaceParamDebugModel() {
        return sArFaceParamDebugModel;
    }

    public static void setArFaceParamDebugModel(boolean enalbe) {
        ArSettings.sArFaceParamDebugModel = enalbe;
    }

    public static String getArBrandLogName() {
        return "ar";
    }
}
