/*
 * Checks the server for a hot-fix patch, downloads it when its version differs from the stored
 * one, and records results through analytics events and a counter kept in preferences.
 * fetchPatchInfo splits the returned script into a download URL and a version, then passes the URL
 * to downloadPatch. downloadPatch retries failed downloads using the shared static retryCount.
 * cachedVersion is shared as well and is attached to every event. Callers raise and lower the
 * KEY_TINKER_LOAD_ERROR counter; checkTimeCount resets it and reports a load failure once it
 * passes 3.
 */
package com.pelbelor.enteacher.aphone.utils.tinker;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.wx.UMUtil;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.config.AppConfig;
import com.pelbelor.enteacher.aphone.download.BookDownloader;
import com.pelbelor.enteacher.aphone.download.DownloadListener;
import com.pelbelor.enteacher.aphone.download.DownloadTask;
import com.pelbelor.enteacher.aphone.entity.FixPackageInfoEntity;
import com.pelbelor.enteacher.aphone.entity.ResourceFileEn;
import com.pelbelor.enteacher.aphone.utils.FileUtils2;

import java.io.File;
import java.util.ArrayList;

import zhl.common.oauth.OauthApplicationLike;
import zhl.common.request.AbsResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestCallback2;
import zhl.common.request.RequestFactory;
import zhl.common.request.RequestManager;
import zhl.common.utils.DensityUtils;
import zhl.common.utils.Logger;
import zhl.common.utils.PrefsUtils;

public class TinkerFixHelper {
    private static final String LOG_TAG = "TinkerFixUtil";
    private static final String EVENT_ID = "tinker_fix";
    /**
     * Reset to 0 in fetchPatchInfo before each new download and raised on each failed attempt.
     */
    private static int retryCount = 0;
    /**
     * Set by fetchPatchInfo to the version being downloaded; otherwise read once from preferences.
     */
    private static String cachedVersion = null;

    static void retryDownload(String url) {
        downloadPatch(url);
    }

    public static void addFailEvent() {
        Logger.d(LOG_TAG, "addFailEvent");
        UMUtil.addEvent(App.getAppContext(), EVENT_ID, "fix_fail", getCachedVersion(App.getAppContext()));
    }

    public static void addLoadFailEvent(Context context) {
        Logger.d(LOG_TAG, "addLoadFailEvent");
        UMUtil.addEvent(context, EVENT_ID, "fix_load_fail", getCachedVersion(context));
    }

    public static void addSuccessEvent() {
        Logger.d(LOG_TAG, "addSuccessEvent");
        resetTimeCount(App.getAppContext());
        // Sets the same shared flag that processKill sets, together with the success event.
        OauthApplicationLike.shouldKillProcess = true;
        UMUtil.addEvent(App.getAppContext(), EVENT_ID, "fix_success", getCachedVersion(App.getAppContext()));
    }

    public static void addTimeCount(Context context) {
        Logger.d(LOG_TAG, "addTimeCount");
        int times = PrefsUtils.getInt(context, "KEY_TINKER_LOAD_ERROR", 0);
        PrefsUtils.putInt(context, "KEY_TINKER_LOAD_ERROR", ++times);
    }

    public static void checkTimeCount(Context context) {
        Logger.d(LOG_TAG, "checkTimeCount");
        // Triggers at four or more recorded errors, not at three.
        if (PrefsUtils.getInt(context, "KEY_TINKER_LOAD_ERROR", 0) > 3) {
            resetTimeCount(context);
            addLoadFailEvent(context);
        }
    }

    private static void downloadPatch(final String url) {
        // Removes any earlier file at the hot-fix path before the new download starts.
        if (new File(AppConfig.hotfixPath()).exists()) {
            FileUtils2.deleteFile(AppConfig.hotfixPath());
        }
        ArrayList<ResourceFileEn> resources = new ArrayList<>();
        ResourceFileEn packageResource = new ResourceFileEn();
        packageResource.url = url;
        packageResource.type = -10002;
        resources.add(packageResource);

        // The downloader and the DownloadTask lookups both use url.hashCode(), so each callback
        // acts only while that task is still registered. It removes the task before any retry.
        BookDownloader downloader = BookDownloader.getInstance(url.hashCode());
        downloader.setListener(new DownloadListener() {
            @Override
            public void onFailed() {
                if (DownloadTask.getTask(url.hashCode()) != null) {
                    DownloadTask.removeTask(url.hashCode());
                    // Retries happen while the count stays below 4. Failures 1 to 3 each start a
                    // new attempt, so there are at most four attempts in all.
                    ++retryCount;
                    if (retryCount < 4) {
                        retryDownload(url);
                    }
                }
            }

            @Override
            public void onFinished() {
                if (DownloadTask.getTask(url.hashCode()) != null) {
                    DownloadTask.removeTask(url.hashCode());
                    // On success, loadTinkerPackage is called, which only writes a log line.
                    loadTinkerPackage();
                }
            }
        });
        downloader.start(resources, null);
    }

    private static String getCachedVersion(Context context) {
        // Reads preferences again while the value is still null, so it is fetched again on the
        // next call if it was never stored.
        if (cachedVersion == null) {
            cachedVersion = PrefsUtils.getString(context, "KEY_TINKER_PACKAGE_VERSION");
        }
        return cachedVersion;
    }

    public static void checkLogFlag() {
        // The presence of the mlog.on file under the root path is the only condition checked here.
        File file = new File(DensityUtils.getRootPath() + "/mlog.on");
        if (file.exists()) {
            loadTinkerPackage();
        }
    }

    public static void loadTinkerPackage() {
        Logger.d(LOG_TAG, "loadTinkerPackage");
    }

    public static void minusTimeCount(Context context) {
        Logger.d(LOG_TAG, "minusTimeCount");
        int times = PrefsUtils.getInt(context, "KEY_TINKER_LOAD_ERROR", 0);
        // There is no lower bound, so repeated calls can push the counter below zero.
        PrefsUtils.putInt(context, "KEY_TINKER_LOAD_ERROR", --times);
    }

    private static boolean isNewVersion(String packageVersion) {
        String oldVersion = PrefsUtils.getString(App.getAppContext(), "KEY_TINKER_PACKAGE_VERSION");
        // Comparison trims both values and ignores case, so "V1 " and "v1" count as the same
        // version and no download starts.
        return !TextUtils.isEmpty(packageVersion) && !packageVersion.trim().equalsIgnoreCase(oldVersion.trim());
    }

    public static void processKill() {
        Logger.d(LOG_TAG, "processKill");
        OauthApplicationLike.shouldKillProcess = true;
    }

    public static void resetTimeCount(Context context) {
        Logger.d(LOG_TAG, "resetTimeCount");
        PrefsUtils.putInt(context, "KEY_TINKER_LOAD_ERROR", 0);
    }


    public static void fetchPatchInfo(final Context context) {
        Request2 request = RequestFactory.create(1);
        RequestManager.execute(request, new RequestCallback2() {
            @Override
            public void onFailure(Request2 request, String errMsg) {

            }

            @Override
            public void onSuccess(Request2 request, AbsResult result) {
                // A false result is ignored, as is onFailure, so nothing changes on either kind of
                // failure.
                if (result.getR()) {
                    FixPackageInfoEntity fixPackageInfoEntity = (FixPackageInfoEntity) result.getT();
                    if (fixPackageInfoEntity == null) {
                        // A null payload is treated as an empty entity, which takes the
                        // empty-script branch.
                        fixPackageInfoEntity = new FixPackageInfoEntity();
                    }
                    if (TextUtils.isEmpty(fixPackageInfoEntity.script)) {
                        if (!TextUtils.isEmpty(PrefsUtils.getString(context, "KEY_TINKER_PACKAGE_VERSION"))) {
                            Logger.d(LOG_TAG, "clean patch");
                            PrefsUtils.putString(context, "KEY_TINKER_PACKAGE_VERSION", "");
                        }
                        Logger.d(LOG_TAG, "no patch to clean");
                        return;
                    }

                    // script 形如 "<下载地址>?md5=<版本>"
                    String packageVersion = null;
                    String url = "";
                    if (fixPackageInfoEntity.script.indexOf("md5=") != -1) {
                        String str = fixPackageInfoEntity.script;
                        // Adding 5 skips the five characters of "?md5=". For example, "a/p?md5=v1"
                        // gives version "v1", and the next step gives URL "a/p".
                        packageVersion = str.substring(str.indexOf("?md5=") + 5).trim();

                        str = fixPackageInfoEntity.script;
                        url = str.substring(0, str.indexOf("?md5=")).trim();
                    }

                    // Without "md5=", the version stays null and the URL stays empty, so the check
                    // below skips the download.
                    fixPackageInfoEntity.version = packageVersion;
                    fixPackageInfoEntity.script = url;
                    Logger.d(LOG_TAG, "package_version" + fixPackageInfoEntity.version);
                    Logger.d(LOG_TAG, "download_url" + fixPackageInfoEntity.script);

                    if (!isNewVersion(fixPackageInfoEntity.version) || TextUtils.isEmpty(fixPackageInfoEntity.script)) {
                        Logger.d(LOG_TAG, "patch already load");
                    } else {
                        // The version is cached before downloading, so later events report it.
                        // retryCount is cleared so the new URL gets the full number of attempts.
                        cachedVersion = fixPackageInfoEntity.version;
                        resetTimeCount(context);
                        Logger.d(LOG_TAG, "load patch" + fixPackageInfoEntity.version);
                        retryCount = 0;
                        retryDownload(fixPackageInfoEntity.script);
                    }
                }
            }
        });
    }
}
