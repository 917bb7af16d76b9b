/*
 * Runs the deferred third-party setup from one singleton, whose init method App.onCreate calls
 * when the first-in preference is set. init runs in a fixed order: app cache, analytics, image
 * pipeline, statistics and sharing, IM, album, push and phone verification, customer service,
 * crash reporting, then the watchdog crash filter, emoji tables and the per-process WebView data
 * directory. Process-name helpers read either /proc or ActivityManager; the result limits crash
 * upload to the main process and gives WebView its own directory in other processes. Nothing
 * records that init has run, so a second call repeats every step.
 */
package com.pelbelor.enteacher.aphone;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.RequestCallback;
import cn.jpush.android.api.JPushInterface;

import com.alibaba.sdk.android.man.MANServiceProvider;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.qiyukf.unicorn.api.Unicorn;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.tauth.Tencent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumConfig;
import com.pelbelor.enteacher.aphone.config.ThirdPartyKeys;
import com.pelbelor.enteacher.aphone.emoji.EmojiUtils;
import com.pelbelor.enteacher.aphone.jmessage.JMessageUtil;
import com.pelbelor.enteacher.aphone.utils.EventTracker;
import com.pelbelor.enteacher.aphone.utils.album.AlbumImageLoader;

import lib.app.cache.ApplicationCacheManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeoutException;

import zhl.common.oauth.OauthApplicationLike;
import zhl.common.share.ShareHelper;
import zhl.common.utils.UrlConfig;

public class AppInitializer {
    /**
     * The context given to the first getInstance call, used by every init step.
     */
    private Context context;


    private AppInitializer(Context application) {
        this.context = application;
    }

    private static AppInitializer instance;

    /**
     * Double-checked creation: only the first caller's context is kept, and context arguments on
     * later calls are ignored.
     */
    public static AppInitializer getInstance(Context context) {
        if (instance == null) {
            synchronized (AppInitializer.class) {
                if (instance == null) {
                    instance = new AppInitializer(context);
                }
            }
        }
        return instance;
    }

    /**
     * Reads the first line of /proc/<pid>/cmdline and trims it, returning null when reading fails
     * or the file is empty.
     */
    private static String getProcessNameByPid(int pid) {
        String processName = null;
        BufferedReader reader = null;
        try {
            //读取/proc/pid/cmdline文件
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            //读取文件的第一行内容转为字符串
            processName = reader.readLine();
            //如果字符串不为空，则去掉空格符
            if (!TextUtils.isEmpty(processName)) {
                // trim strips every character up to U+0020, which includes trailing NUL padding,
                // so "com.x\0" becomes "com.x".
                processName = processName.trim();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return processName;
    }

    private void initAlbum() {
        Album.initialize(AlbumConfig.newBuilder(OauthApplicationLike.getContext())
                .setAlbumLoader(new AlbumImageLoader())
                .setLocale(Locale.getDefault())
                .build());
    }

    private void initBugly() {
        Context app = context;
        String packageName = app.getPackageName();
        String processName = getProcessNameByPid(android.os.Process.myPid());

        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(app);
        // Upload is allowed in the main process or when the name is unknown; for example,
        // "com.x:push" with package "com.x" gives false.
        strategy.setUploadProcess(processName == null || processName.equals(packageName));

        CrashReport.initCrashReport(app, "YOUR_BUGLY_APP_ID", false, strategy);
    }

    /*忽略 FinalizerWatchdogDaemon 线程的超时异常，其余交给默认处理器*/
    private void installCrashHandler() {
        // Called after initBugly in init, so the wrapped default handler is whatever was installed
        // by then, and exceptions that are not filtered still reach it.
        try {
            final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(@NonNull Thread t, @NonNull Throwable ex) {
                    if (t.getName().equals("FinalizerWatchdogDaemon")
                            && ex instanceof TimeoutException) {
                    } else {
                        // Every exception except the watchdog timeout is passed to the handler
                        // captured above.
                        defaultHandler.uncaughtException(t, ex);
                    }
                }
            });
        } catch (Exception ignored) {
        }
    }

    private void initFresco() {
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(context)
                .setDownsampleEnabled(true)
                // Java memory and JPEG transcoder: Fresco's native ones are Android .so files the host JVM cannot load
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
                .build();
        // Must run before any Fresco view or image request is used.
        Fresco.initialize(context, config);
    }

    private void initJMessage() {
        JMessageUtil.init(context);
    }

    /**
     * 极光推送
     */
    private void initJPushAndVerify() {
        JPushInterface.setDebugMode(true);
        JPushInterface.init(OauthApplicationLike.getContext());
        // Verification debug logging is on only when UrlConfig.environment is ENV_DEBUG, while
        // push debug is always on.
        JVerificationInterface.setDebugMode(UrlConfig.environment == UrlConfig.ENV_DEBUG);
        final long startTime = System.currentTimeMillis();
        JVerificationInterface.init(OauthApplicationLike.getContext(), 5000, new RequestCallback<String>() {
            @Override
            public void onResult(int code, String result) {
                // The callback only logs the code, the result and the milliseconds elapsed since
                // startTime.
                Log.d(
                    "JPush",
                    "jpush Verification:[init]" + " code = " + code + " result = " +
                        result + " consists = " + (System.currentTimeMillis() - startTime)
                );
            }
        });
    }

    private void initMan() {
        // The cast requires the context given to getInstance to be an Application; any other
        // context throws ClassCastException.
        MANServiceProvider.getService().getMANAnalytics().init((Application) context, OauthApplicationLike.getContext());
    }

    /**
     * From API 28 on, processes of one app may not share a WebView data directory. Every process
     * not named after the application id therefore gets its own suffix, and "zhlteacher" is used when the name
     * is blank or unknown.
     */
    private void initWebViewDataSuffix() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getCurrentProcessName(context);
            // A null process name also fails this test and falls through to the default suffix
            // "zhlteacher".
            if (!context.getPackageName().equals(processName)) {
                String suffix = getSuffixOrDefault(processName, "zhlteacher");
                // Throws if WebView was already created in this process, which is why init calls
                // this in a try block.
                WebView.setDataDirectorySuffix(suffix);
            }
        }
    }

    private void initSensorsData(Context context) {
        // Any exception is printed and swallowed, so a failure skips the remaining analytics steps
        // but not the rest of init.
        try {
            // 配置神策分析
            SAConfigOptions saConfigOptions = new SAConfigOptions(UrlConfig.getDataCollectUrl());
            // 开启崩溃信息采集
            saConfigOptions.enableTrackAppCrash();
            SensorsDataAPI.sharedInstance(context, saConfigOptions);
            //开启日志
            saConfigOptions.enableLog(true);

            //初始化数据统计
            EventTracker.init();

            //开启自动追踪，将$AppStart,$AppEnd,$AppViewScreen,$AppClick 的事件自动采集
            List<SensorsDataAPI.AutoTrackEventType> eventTypeList = new ArrayList<>();
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_START);
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_END);
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_VIEW_SCREEN);
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_CLICK);
            SensorsDataAPI.sharedInstance().enableAutoTrack(eventTypeList);

            //设置用户ID
            long userId = OauthApplicationLike.getUserId();
            // 0 means no stored user, so tracking stays anonymous until a login.
            if (userId != 0L) {
                EventTracker.login(String.valueOf(userId));
                EventTracker.updateProfile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Performs the full statistics init, builds the file-provider authority from the package name
     * plus ".fileprovider", and registers the QQ Zone, WeChat and DingTalk share keys from
     * ThirdPartyKeys.
     */
    private void initUmengAndShare() {
        //UMENG
        UMConfigure.init(context, "YOUR_UMENG_APP_KEY", "Umeng", 1, "YOUR_UMENG_PUSH_SECRET");
        //UMENG FileProvider
        PlatformConfig.setFileProvider(context.getPackageName() + ".fileprovider");
        //SHARE
        ShareHelper.setQQZoneConfig(ThirdPartyKeys.qqAppId, ThirdPartyKeys.speechApiKey);
        ShareHelper.setWeixinConfig(ThirdPartyKeys.wechatAppId, ThirdPartyKeys.wechatAppSecret);
        ShareHelper.setDingConfig(ThirdPartyKeys.pushAppKey);
        UMShareConfig config = new UMShareConfig();
        // Sets the Weibo auth type to 1, requires authorization before fetching user info and
        // opens the share editor before posting.
        config.setSinaAuthType(1);
        config.isNeedAuthOnGetUserInfo(true);
        config.isOpenShareEditActivity(true);
        UMShareAPI.get(context).setShareConfig(config);
        // Tells the Tencent SDK that permission has been granted.
        Tencent.setIsPermissionGranted(true);
    }

    /**
     * Returns null for a null context or when no running process has this pid.
     */
    public String getCurrentProcessName(Context context) {
        if (context == null) {
            return null;
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            if (appProcess.pid == android.os.Process.myPid()) {
                return appProcess.processName;
            }
        }
        return null;
    }

    /**
     * Returns the default when purpose is null or only whitespace, and otherwise returns purpose
     * untrimmed; for example, "  " gives the default and " a " stays " a ".
     */
    public String getSuffixOrDefault(String purpose, String deafultValue) {
        if (isBlank(purpose)) {
            return deafultValue;
        }
        return purpose;
    }

    /**
     * Whitespace-only strings count as blank because trim removes them fully.
     */
    public boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    public void init() {
        // The cache manager is set up before the other SDKs.
        ApplicationCacheManager.getInstance(this.context).init();

        // 配置神策分析
        initSensorsData(context);

        initFresco();
        initUmengAndShare();
        initMan();
        initJMessage();
        // Uses App.getAppContext, so App.onCreate must already have assigned it.
        App.initTimSdk();
        initAlbum();
        initJPushAndVerify();
        Unicorn.initSdk();
        initBugly();

        // Installed after initBugly so the crash reporter's handler is wrapped and still receives
        // exceptions that are passed on.
        installCrashHandler();
        // 初始化emoji表情
        EmojiUtils.init();
        // The WebView suffix is set last, and any exception it throws is swallowed so init still
        // completes.
        try {
            initWebViewDataSuffix(); // API28以上需要
        } catch (Exception e) {

        }
    }
}
