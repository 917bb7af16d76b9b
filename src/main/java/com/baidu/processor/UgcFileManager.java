/*
 * Builds and hands out file paths for a capture and editing workflow, rooted at a "shoot" folder
 * in the app's external files directory or at the app cache directory. Draft paths all hang off
 * one draft id that is made lazily from the clock and then kept in a static field for the rest of
 * the process, so every draft path in a session points into the same folder. Some helpers create
 * directories; others only build path strings and leave creating the file to the caller.
 */
package com.baidu.processor;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public class UgcFileManager {
    public static final String TRANSITION_DIR = "transition";

    private static final String MEDIA_CACHE_DIR = "meidaCache";

    private static final String DIR_TAKE_PHOTO = "photo";
    /**
     * Null until getDraftFileName first runs, and never reset in the code shown here.
     */
    private static String CURRENT_DRAFT_FILE_NAME;
    public static final String DRAFT_FILE_NAME = "draft";
    private static final String DIR_VIDEO_BREAK_POINT = "segment";
    public static final String DIR_STICKER = "sticker";
    public static final String DIR_DUAR = "duar"; // 特效动画
    public static final String DIR_FILTER_EFFECT = "effect"; // 实时滤镜
    public static final String DIR_AEFFECT = "aeffect";
    public static final String DIR_NETWORK = "network";

    /**
     * Resolves dirName under the "shoot" root and creates it when it is missing. For example
     * "meidaCache" becomes <externalFilesDir>/shoot/meidaCache.
     */
    public static File getPrivateCaptureRootChildDir(Context context, String dirName) {
        File file = new File(getBaiDuUgcCacheFile(context).getAbsolutePath(), dirName);
        if (!file.exists()) {
            if (file.mkdirs()) {
                return file;
            } else {
                // If the directory can't be created, the app cache directory is returned instead
                // of the requested child, so callers may receive a shared folder.
                return context.getApplicationContext().getCacheDir();
            }
        }
        return file;
    }

    /**
     * Same create-or-fall-back logic, but rooted at the app cache directory. It needs
     * VideoSdkManager.init to have run first so that getAppContext returns a context.
     */
    public static File getPrivateCaptureRootChildDir(String subDirPath) {
        File file = new File(VideoSdkManager.getAppContext().getCacheDir().getAbsolutePath(), subDirPath);
        if (!file.exists()) {
            if (file.mkdirs()) {
                return file;
            } else {
                return VideoSdkManager.getAppContext().getCacheDir();
            }
        } else {
            return file;
        }
    }

    public static boolean isSDMounted() {
        return Environment.getExternalStorageState().equals("mounted");
    }

    /**
     * 获取缓存绝对路径
     */
    public static File getBaiDuUgcCacheFile(Context context) {
        File filePath = null;
        if (isSDMounted()) {
            filePath = context.getApplicationContext().getExternalFilesDir(null);
        }
        // When storage isn't mounted, filePath stays null, and File(null, "shoot") gives the
        // relative path "shoot".
        File file = new File(filePath, "shoot");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * 草稿根目录
     */
    public static File getDraftChildFile(Context context, String fileName) {
        String subDirPath = "draft" + File.separator + fileName;
        return UgcFileManager.getPrivateCaptureRootChildDir(context.getApplicationContext(), subDirPath);
    }

    /**
     * Returns a relative path string and creates nothing. If the draft id is "12345", the result
     * is "12345/segment".
     */
    public static String getDraftBreakPointFilePath() {
        return getDraftFileName() + File.separator + DIR_VIDEO_BREAK_POINT;
    }

    /**
     * If the clock reads 12345 on the first call, this call and every later one return "12345".
     */
    public static String getDraftFileName() {
        if (TextUtils.isEmpty(CURRENT_DRAFT_FILE_NAME)) { // 初始化直接生成草稿id，之后不用重新生成时间戳了。
            CURRENT_DRAFT_FILE_NAME = String.valueOf(System.currentTimeMillis());
        }
        return CURRENT_DRAFT_FILE_NAME;
    }

    /**
     * Resolves to <shoot>/draft/<draftId>/<child>. Only the draft folder is created here; the
     * child itself is not.
     */
    public static String getDetailDraftFilePath(Context context, String child) {
        File file = new File(getDraftChildFile(context, getDraftFileName()), child);
        return file.getAbsolutePath();
    }

    /**
     * 获取语音片段缓存路径
     */
    public static File generateAudioTranstFile(Context context) {
        File file = getDraftChildFile(context, getDraftFileName());
        // The name is unique only per millisecond, so two calls within the same millisecond return
        // the same file.
        String fileName = "transt_" + System.currentTimeMillis() + ".aac";
        return new File(file, fileName);
    }

    /**
     * 获取语音拼接缓存路径
     */
    public static String getAudioCachePath(Context context) {
        File file = getDraftChildFile(context, getDraftFileName());
        return file.getAbsolutePath();
    }

    public static String getTakePhoteFilePath() {
        return getDraftFileName() + File.separator + DIR_TAKE_PHOTO;
    }

    public static String getDraftRecordMergeAbsolutePath(Context context) {
        File dirFile = getDraftChildFile(context, getDraftFileName());
        if (dirFile != null && !dirFile.exists()) {
            dirFile.mkdirs();
        }

        // The leading slash is dropped when File joins child to parent, so the result is
        // <draftDir>/merge_<millis>.mp4.
        String fileName = "/merge_" + System.currentTimeMillis() + ".mp4";
        File fileThumb = new File(dirFile, fileName);
        return fileThumb.getAbsolutePath();
    }

    public static String getMixVideoAudioAbsolutePath(Context context) {
        File fileDir = getDraftChildFile(context, getDraftFileName());
        // 混合多个语音和单个视频
        String fileName = "/mix";
        // The name is fixed, so every call in a session returns the same mix path.
        File mixAudioVideoFile = new File(fileDir, fileName);
        return mixAudioVideoFile.getAbsolutePath();
    }

    public static File getMediaCacheDir(Context context) {
        File cacheDir = getPrivateCaptureRootChildDir(context, MEDIA_CACHE_DIR);
        return cacheDir;
    }

    public static String getMusicWaveTempPath() {
        // Passes the draft id as the child, giving
        // <shoot>/draft/12345/12345/music_wave_temp__<millis>. The inner "12345" folder is not
        // created here.
        String path = getDetailDraftFilePath(VideoSdkManager.getAppContext(), UgcFileManager.getDraftFileName())
                + "/music_wave_temp__" + System.currentTimeMillis();
        return path;
    }
}
