package com.pelbelor.enteacher.aphone.config;

import zhl.common.utils.DensityUtils;

/**
 * Fixed app settings: the mall's start page and the folders of downloaded and recorded files
 * under /zhlenteacher on the external storage. A file path is its folder plus the id; id 0 gives
 * the folder plus "0", to which callers append an md5 of the url.
 */
public class AppConfig {
    /** Debug builds keep the database on the SD card (AppDatabase). */
    public static boolean defaultFlag = false;

    public static final String mallIndexUrl = "https://mall.example/mall/index.html";

    private static String rootPath() {
        return DensityUtils.getSdCardPath() + "/zhlenteacher/";
    }

    public static String getImagePath(long id) {
        return rootPath() + "image/" + id;
    }

    public static String getAudioPath(long id) {
        return rootPath() + "audio/" + id;
    }

    public static String getVideoPath(long id) {
        return rootPath() + "video/" + id;
    }

    public static String getHtmlPath(long id) {
        return rootPath() + "html/" + id;
    }

    public static String getJsonPath(long id) {
        return rootPath() + "json/" + id;
    }

    public static String getZipPackagePath() {
        return rootPath() + "zip/";
    }

    public static String imageFilePath(long id) {
        return getImagePath(id);
    }

    public static String videoPath(long id) {
        return getVideoPath(id);
    }

    /** Folder of the courseware (PPT) videos kept for offline use. */
    public static String pptVideoRootPath() {
        return rootPath() + "pptvideo/";
    }

    /** Folder of downloaded hot-fix patches; TinkerFixHelper deletes it after a clean-up. */
    public static String hotfixPath() {
        return rootPath() + "hotfix/";
    }
}
