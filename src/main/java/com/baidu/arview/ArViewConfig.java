/*
 * Holds the AR view's settings as mutable static strings: the app id, the license id, the model,
 * sticker and native-library directories, the filter folder and the default filter id. Each field
 * starts empty until a setter or init writes it, and readers see whatever value was written last.
 * The folder getters build new File objects from the current path strings, so a path must be set
 * before its folder is requested.
 */
package com.baidu.arview;

import android.content.Context;

import com.baidu.arview.custom.ContextConstant;
import com.baidu.license.LicenseManager;

import java.io.File;

/**
 * Desc 配置信息类
 */
public class ArViewConfig {

    public static String APPID = "";

    public static String LICENSEID = "";

    // 渲染器资源路径
    public static String DU_MODEL_DIR_PATH = "";
    public static String DU_STICKER_DIR_PATH = "";
    public static String DU_STICKER_SO_DIR_PATH = "";

    public static String AR_FILTER_FOLDER = "";
    public static String DEF_FILTER_ID = "";

    public static final boolean DEBUG = false;

    /**
     * Gives ContextConstant the context exactly as passed, but gives the license manager its
     * application context. The app id is stored before the license manager is initialised with it.
     */
    public static void init(Context context, String appId) {
        ContextConstant.setContext(context);
        APPID = appId;
        LicenseManager.init(context.getApplicationContext(), appId);
    }

    public static String getLicenseId() {
        return LICENSEID;
    }

    public static void setLicenseId(String LICENSEID) {
        ArViewConfig.LICENSEID = LICENSEID;
    }

    public static String getDuModelDirPath() {
        return ArViewConfig.DU_MODEL_DIR_PATH;
    }

    public static void setDuModelDirPath(String duModelDirPath) {
        ArViewConfig.DU_MODEL_DIR_PATH = duModelDirPath;
    }

    public static String getDuStickerDirPath() {
        return ArViewConfig.DU_STICKER_DIR_PATH;
    }

    public static void setDuStickerDirPath(String duStickerDirPath) {
        ArViewConfig.DU_STICKER_DIR_PATH = duStickerDirPath;
    }

    public static void setDuStickerSoDirPath(String duStickerSoDirPath){
        ArViewConfig.DU_STICKER_SO_DIR_PATH = duStickerSoDirPath;
    }

    public static void setDefFilterId(String defFilterId) {
        ArViewConfig.DEF_FILTER_ID = defFilterId;
    }

    public static String getDefFilterId() {
        return ArViewConfig.DEF_FILTER_ID;
    }

    /**
     * Builds a new File on each call from the path set through setDuModelDirPath.
     */
    public static File getDuAbilityFolder() {
        return new File(DU_MODEL_DIR_PATH);
    }

    public static void setArFilterFolder(String arFilterFolder) {
        ArViewConfig.AR_FILTER_FOLDER = arFilterFolder;
    }

    /**
     * Builds a new File from the path set through setDuStickerSoDirPath, which has no plain string
     * getter.
     */
    public static File getDuSoFolder() {
        return new File(DU_STICKER_SO_DIR_PATH);
    }
}
