/*
 * Holds process-wide state for the app in static fields behind static accessors: the app context,
 * a main-thread Handler, the signed-in user's agency list, the chosen organization and class, the
 * IM token and connection status, and an SMS countdown. onCreate sets up the context, network
 * requests, loading layouts, customer service and a statistics pre-init, then creates the Handler.
 * It runs AppInitializer only when the "KEY_FIRST_IN_APP" preference is true. For IM, initTimSdk
 * must run before loginTim, and loginTim does nothing until setTimToken has stored a token. Being
 * kicked offline tears down the session, login and downloads, then returns to the login screen.
 */
package com.pelbelor.enteacher.aphone;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.camera.camera2.Camera2Config;
import androidx.camera.core.CameraXConfig;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.sdk.android.man.MANServiceProvider;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.google.gson.Gson;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFOptions;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSDKConfig;
import com.tencent.imsdk.v2.V2TIMSDKListener;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.umeng.commonsdk.UMConfigure;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumConfig;
import com.pelbelor.enteacher.aphone.activity.LoginActivity;
import com.pelbelor.enteacher.aphone.broadcast.ReceiverManager;
import com.pelbelor.enteacher.aphone.download.BookDownloader;
import com.pelbelor.enteacher.aphone.download.DownloadTask;
import com.pelbelor.enteacher.aphone.entity.contact.AgencyEntity;
import com.pelbelor.enteacher.aphone.entity.me.UserEntity;
import com.pelbelor.enteacher.aphone.entity.me.UserHomeWorkConfig;
import com.pelbelor.enteacher.aphone.entity.tim.TimTokenEntity;
import com.pelbelor.enteacher.aphone.eventbus.EventWithData;
import com.pelbelor.enteacher.aphone.eventbus.MarkerEventP;
import com.pelbelor.enteacher.aphone.eventbus.chat.ProfileChangeEvent;
import com.pelbelor.enteacher.aphone.jmessage.JMessageUtil;
import com.pelbelor.enteacher.aphone.poc.ApiRequestRegistry;
import com.pelbelor.enteacher.aphone.qiaokao.services.LiveVideoDownloadService;
import com.pelbelor.enteacher.aphone.utils.CustomerServiceUtil;
import com.pelbelor.enteacher.aphone.utils.EventTracker;
import com.pelbelor.enteacher.aphone.utils.FrescoImageLoader;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;
import com.pelbelor.enteacher.aphone.utils.album.AlbumImageLoader;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeoutException;

import zhl.common.base.ActivityStack;
import zhl.common.base.BaseActivity;
import zhl.common.base.BaseFragment;
import zhl.common.oauth.OauthApplicationLike;
import zhl.common.request.RequestManager;
import zhl.common.utils.DensityUtils;
import zhl.common.utils.PrefsUtils;
import zhl.common.utils.UrlConfig;

/**
 * Implementing CameraXConfig.Provider lets CameraX take its Camera2 configuration from
 * getCameraXConfig, so no explicit CameraX setup call is needed.
 */
public class App extends OauthApplicationLike implements CameraXConfig.Provider {
    /**
     * Returns null until onCreate has assigned appContext, so callers that run earlier get no
     * context.
     */
    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Assigned once in onCreate from OauthApplicationLike.getContext() and read by most static
     * helpers here, including the preference and IM calls.
     */
    private static Context appContext;
    private static boolean flag;
    private static final String PACKAGE_NAME = "com.pelbelor.enteacher";
    /**
     * Filled in onCreate by DensityUtils.getProcessName and stays null before that.
     */
    public static String processName;
    private static final String sensorsUserInfoKey = "SENSORS_USER_INFO_KEY";
    /**
     * Created in onCreate with the no-argument Handler constructor, which binds it to the Looper
     * of the thread running onCreate; until then postToMainThread drops every runnable.
     */
    private static Handler mainHandler;
    //当前登录用户所属的班级列表
    private static List<AgencyEntity> joinedAgencyList;
    //当前所选择的教育机构
    private static AgencyEntity currentOrg;
    //当前所选择的班级
    private static AgencyEntity currentDepart;
    //云信token信息
    private static TimTokenEntity timToken;
    //即时通讯sdk初始化状态
    private static boolean sdkInitStatus;

    //初次打开APP
    private static boolean firstStart = true;
    /**
     * Count of activities that are started but not yet stopped, kept by the lifecycle callbacks;
     * it reaching 0 means no activity is visible.
     */
    private int activityCount = 0;
    public static int launchCount = 0;
    /**
     * Defaults to 60 and changes only through setWaitTime; this class never reads it for timing.
     */
    private static int waitTime = 60;

    /**
     * Resets only the four in-memory session fields; sdkInitStatus, smsCountdown and the persisted
     * user survive, so clearLoginState is still needed for a full sign-out, as in onKickedOffline.
     */
    public static void clearSessionCache() {
        timToken = null;
        joinedAgencyList = null;
        currentDepart = null;
        currentOrg = null;
    }

    /**
     * Returns null when no class has been chosen or after clearSessionCache, so callers must check
     * for null.
     */
    public static AgencyEntity getCurrentDepart() {
        if (null != currentDepart) {
            return currentDepart;
        }
        return null;
    }

    /**
     * Null until setCurrentOrg is called and again after clearSessionCache.
     */
    public static AgencyEntity getCurrentOrg() {
        if (null != currentOrg) {
            return currentOrg;
        }
        return null;
    }

    /**
     * Null before setJoinedAgencyList or after clearSessionCache; the list is kept by reference,
     * so markCurrentAgency changes the caller's own entries.
     */
    public static List<AgencyEntity> getJoinedAgencyList() {
        return joinedAgencyList;
    }

    /**
     * True only between onConnectSuccess and a later connect failure or signature expiry reported
     * by the IM listener, or whatever setSdkInitStatus stores.
     */
    public static boolean isSdkInitialized() {
        return sdkInitStatus;
    }

    public static TimTokenEntity getTimToken() {
        return timToken;
    }

    /**
     * Reads the object stored under "UserHomeWorkConfig". When none is stored it returns a new
     * config with an empty map, which is saved only once setHomeworkSubjectId writes it back.
     */
    public static UserHomeWorkConfig getUserHomeWorkConfig() {
        UserHomeWorkConfig homeWorkConfig = (UserHomeWorkConfig) PrefsUtils.getObject(appContext, "UserHomeWorkConfig");
        if (homeWorkConfig == null) {
            homeWorkConfig = new UserHomeWorkConfig();
            homeWorkConfig.setUserHomeworkConfigMap(new HashMap<>());
        }
        return homeWorkConfig;
    }

    /**
     * Never returns null: when no user is stored it returns a fresh empty UserEntity, so callers
     * see default field values instead. Use getUser to tell the signed-out case apart.
     */
    public static UserEntity getCurrentUser() {
        UserEntity entity = (UserEntity) OauthApplicationLike.getUser();
        if (null == entity) {
            return new UserEntity();
        }
        return entity;
    }

    public static int getWaitTime() {
        return waitTime;
    }

    /**
     * Same result as getCurrentUser, including the empty-entity fallback.
     */
    public static UserEntity getUserInfo() {
        return getCurrentUser();
    }

    /**
     * Unlike getCurrentUser, this passes on null when no user is stored.
     */
    public static UserEntity getUser() {
        return (UserEntity) OauthApplicationLike.getUser();
    }

    /**
     * Returns the whole current user through getCurrentUser; no subject is picked out.
     */
    public static UserEntity getCurrentSubject() {
        return getCurrentUser();
    }

    public static Context getOauthApplicationContext() {
        return appContext;
    }

    /**
     * Delegates to postToMainThread, so the runnable is dropped if onCreate has not yet created
     * mainHandler.
     */
    public static void runOnMainThread(Runnable run) {
        postToMainThread(run);
    }

    /**
     * Delegates to the inherited isLoggedIn.
     */
    public static boolean isLogin() {
        return isLoggedIn();
    }

    /**
     * Seconds left before another SMS code may be sent; 0 when none is pending.
     */
    private static int smsCountdown;

    /**
     * Only stores and returns the value; nothing in this class counts it down.
     */
    public static int getSmsCountdown() {
        return smsCountdown;
    }

    public static void setSmsCountdown(int seconds) {
        smsCountdown = seconds;
    }

    /**
     * Configures the Album picker with AlbumImageLoader and the device's default locale.
     */
    private void initAlbum() {
        Album.initialize(AlbumConfig.newBuilder(OauthApplicationLike.getContext())
                .setAlbumLoader(new AlbumImageLoader())
                .setLocale(Locale.getDefault())
                .build());
    }

    /**
     * Tracks foreground entry: the first start after all activities stopped posts one
     * MarkerEventP. For example, A starts (count 1, event posted), B starts (count 2, nothing),
     * both stop (count 0, flag reset), and the next start posts again.
     */
    private void registerActivityCallbacks() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                activityCount++;
                if (firstStart) {
                    firstStart = false;
                    EventBus.getDefault().post(new MarkerEventP());
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                activityCount--;
                // firstStart is re-armed only when the last started activity stops.
                if (0 == activityCount) {
                    firstStart = true;
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    /*忽略 FinalizerWatchdogDaemon 线程的超时异常，其余交给默认处理器*/
    private void installCrashHandler() {
        // Wraps whichever default handler is installed at call time, so any reporter installed
        // earlier still receives every exception that is passed on.
        try {
            final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(@NonNull Thread t, @NonNull Throwable ex) {
                    // The empty branch swallows a TimeoutException raised on the thread named
                    // "FinalizerWatchdogDaemon"; every other exception goes to the wrapped
                    // handler.
                    if (t.getName().equals("FinalizerWatchdogDaemon")
                            && ex instanceof TimeoutException) {
                    } else {
                        defaultHandler.uncaughtException(t, ex);
                    }
                }
            });
        } catch (Exception ignored) {
        }
    }

    /**
     * Enables downsampling so decoded images can be scaled down while decoding instead of being
     * held at full size.
     */
    private void initFresco() {
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(appContext)
                .setDownsampleEnabled(true)
                .build();
        Fresco.initialize(appContext, config);
    }

    private void initJMessage() {
        JMessageUtil.init(getAppContext());
    }

    /**
     * 初始化极光推送
     */
    private void initJPush() {
        // Push debug mode is switched on whatever the build type.
        JPushInterface.setDebugMode(true);
        JPushInterface.init(OauthApplicationLike.getContext());
    }

    /**
     * 阿里移动统计
     */
    private void initMANAnalytics() {
        // getApplication() is the hosting Application, passed together with the OAuth context.
        MANServiceProvider.getService().getMANAnalytics().init(getApplication(), OauthApplicationLike.getContext());
    }

    /**
     * 网易七鱼客服
     */
    private void initUnicorn() {
        // Options are built from getCurrentUser at call time, so an empty user is used when nobody
        // is signed in at launch.
        YSFOptions options = CustomerServiceUtil.getOptions(getCurrentUser());
        Unicorn.config(appContext, "YOUR_QIYU_APP_KEY", options, new FrescoImageLoader(appContext));
    }

    /**
     * Builds the analytics configuration with crash tracking, creates the shared instance, starts
     * EventTracker and turns on four auto-tracked event types. Any exception is printed and
     * swallowed, so the remaining steps are skipped.
     */
    private void initSensorsData(Context context) {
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
            // A user id of 0 means nobody is signed in, so tracking stays anonymous; for example,
            // id 12345 is logged in as "12345" and its profile is then pushed.
            if (userId != 0L) {
                EventTracker.login(String.valueOf(userId));
                EventTracker.updateProfile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 清除登录状态
     */
    public static void clearLoginState() {
        //注销广播接收器
        ReceiverManager.getInstance().unregisterAll();
        // 清除登录信息
        OauthApplicationLike.clearUserInfo(appContext);
        // 极光注销
        JMessageUtil.logout();
    }

    /**
     * Only delegates to the base class; it adds no setup of its own.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    /**
     * 友盟统计
     */
    private void initUmeng() {
        // Only logging is turned off and a pre-init is done here; the full UMConfigure.init runs
        // in AppInitializer.initUmengAndShare.
        UMConfigure.setLogEnabled(false);
        /*预初始化*/
        UMConfigure.preInit(getApplicationContext(), "YOUR_UMENG_APP_KEY", "Umeng");
    }

    @NonNull
    @Override
    public CameraXConfig getCameraXConfig() {
        // Supplies CameraX's default Camera2 configuration.
        return Camera2Config.defaultConfig();
    }

    /**
     * Silently drops the runnable while mainHandler is null, that is, before onCreate reaches its
     * Handler creation.
     */
    public static void postToMainThread(Runnable run) {
        if (null != mainHandler) {
            mainHandler.post(run);
        }
    }


    @Override
    public void onCreate() {
        // The base onCreate must run first, because getContext is read from OauthApplicationLike
        // on the next line.
        super.onCreate();

        // Set before the calls that follow, which read appContext (DensityUtils, RequestManager,
        // initUnicorn).
        appContext = OauthApplicationLike.getContext();
        registerActivityCallbacks();
        processName = DensityUtils.getProcessName(this.appContext);

        //初始化网络请求
        RequestManager.init(this.appContext);
        // Registers the API request definitions only after RequestManager.init has been given the
        // context.
        RequestManager.register(ApiRequestRegistry.class);

        // Every BaseActivity and BaseFragment shows the same default loading layout while a
        // request runs.
        BaseActivity.setLoadingLayout(R.layout.loading_request_default);
        BaseFragment.setLoadingLayout(R.layout.loading_request_default);

        // Only configures customer service here; Unicorn.initSdk runs later in
        // AppInitializer.init.
        initUnicorn();
        initUmeng();
        // Created late in onCreate, so posts made during the earlier steps are dropped.
        mainHandler = new Handler();

        // AppInitializer.init runs from here only when true is stored under "KEY_FIRST_IN_APP";
        // with the default false, the deferred SDKs are not set up at launch.
        if (PrefsUtils.getBoolean(getAppContext(), "KEY_FIRST_IN_APP", false)) {
            AppInitializer.getInstance(getAppContext()).init();
        }
    }

    private void reserveHookO() {
    }

    private void reserveHookW() {
    }

    /**
     * Sets if_current to 1 on entries whose agency_id equals the given one and 0 on all others.
     * For example, ids 7 and 9 marked with 9 give flags 0 and 1. Nothing happens for a null or
     * empty list; the argument must be non-null otherwise. currentOrg and currentDepart are not
     * changed.
     */
    public static void markCurrentAgency(AgencyEntity agencyEntity) {
        if (null != joinedAgencyList && joinedAgencyList.size() > 0) {
            for (AgencyEntity entity : joinedAgencyList) {
                if (agencyEntity.agency_id == entity.agency_id) {
                    entity.if_current = 1;
                } else {
                    entity.if_current = 0;
                }
            }
        }
    }


    /**
     * Stores the reference as given; null clears the selection.
     */
    public static void setCurrentDepart(AgencyEntity currentDepart) {
        App.currentDepart = currentDepart;
    }

    public static void setCurrentOrg(AgencyEntity currentOrg) {
        App.currentOrg = currentOrg;
    }

    public static void setJoinedAgencyList(List<AgencyEntity> joinedAgencyList) {
        App.joinedAgencyList = joinedAgencyList;
    }

    /**
     * Also written by the IM listener in initTimSdk.
     */
    public static void setSdkInitStatus(boolean sdkInitStatus) {
        App.sdkInitStatus = sdkInitStatus;
    }

    public static void setTimToken(TimTokenEntity timTokenEntity) {
        App.timToken = timTokenEntity;
    }

    /**
     * Maps the current user's user_id to subjectId, replacing any earlier value, then persists the
     * whole config. When nobody is signed in, the empty entity's default user_id is used as the
     * key.
     */
    public static void setHomeworkSubjectId(int subjectId) {
        UserHomeWorkConfig homeWorkConfig = getUserHomeWorkConfig();
        homeWorkConfig.getUserHomeworkConfigMap().put(getCurrentUser().user_id, subjectId);
        PrefsUtils.putObject(appContext, "UserHomeWorkConfig", homeWorkConfig);
    }

    public static void setWaitTime(int timeout) {
        waitTime = timeout;
    }

    /**
     * The phone is saved under "KEY_USERPHONE" only when it is non-empty, so a non-null entity
     * must carry a non-null phone. A null entity skips that step and is still passed to saveUser.
     */
    public static void saveUserInfo(UserEntity resultEntity) {
        if (resultEntity != null && !resultEntity.phone.isEmpty()) {
            PrefsUtils.putString(OauthApplicationLike.getContext(), "KEY_USERPHONE", resultEntity.phone);
        }
        OauthApplicationLike.saveUser(resultEntity);
    }

    /**
     * Calls EventTracker.updateProfile once when the user_id differs from the stored user's, and
     * once more when their JSON forms differ. For example, the same id with a changed name gives
     * one call, while a switch to another user with different data gives two.
     */
    public static void checkUserInfoChanged(UserEntity user) {
        boolean isNeedResetSensorsDistinctId = true;
        UserEntity entityOrigin = getCurrentUser();
        if (null == entityOrigin) {
            //首次登录（非曾经退出）
        } else if (entityOrigin.user_id == user.user_id) {
            //重新登录（曾经退出）
            isNeedResetSensorsDistinctId = false;
        } else {
            //切换用户
        }
        if (isNeedResetSensorsDistinctId) {
            EventTracker.updateProfile();
        }

        if (null != entityOrigin && null != user) {
            // Comparing Gson JSON strings checks every serialized field at once instead of field
            // by field.
            Gson gson = new Gson();
            String userInfOriginStr = gson.toJson(entityOrigin);
            String userInfoStr = gson.toJson(user);
            if (!userInfOriginStr.equals(userInfoStr)) {
                EventTracker.updateProfile();
            }
        }
    }

    /**
     * Events carry a code: 0 connected, 1 connect failure, login error or signature expiry, 3 own
     * profile updated; loginTim posts 2 on success. Requires getAppContext to be set, so
     * App.onCreate must have run.
     */
    public static void initTimSdk() {
        // 初始化 SDK 配置对象
        V2TIMSDKConfig config = new V2TIMSDKConfig();
        // 设置日志级别
        config.setLogLevel(4);

        V2TIMManager.getInstance().initSDK(getAppContext(), 1400819167, config, new V2TIMSDKListener() {
            @Override
            public void onConnecting() {
            }

            @Override
            public void onConnectSuccess() {
                // The status turns true only when the server connection succeeds, not when initSDK
                // returns.
                sdkInitStatus = true;
                EventBus.getDefault().post(new ProfileChangeEvent(0));
            }

            @Override
            public void onConnectFailed(int i, String s) {
                sdkInitStatus = false;
                EventBus.getDefault().post(new ProfileChangeEvent(1));
                Log.e("断线重连", "onConnectFailed");
            }

            @Override
            public void onKickedOffline() {
                super.onKickedOffline();
                // Teardown order: IM logout, session fields, login state (receivers, stored user,
                // messaging), downloads, a toast, all activities, then the login screen. The toast
                // is wrapped so that a failure to show it does not stop the later steps.
                logoutTim();
                App.clearSessionCache();
                App.clearLoginState();
                BookDownloader.releaseAll();
                DownloadTask.clearAll();
                try {
                    ToastUtils.show("您已在其他地方登录,请重新登录");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // All activities are finished before LoginActivity starts, so the new login screen
                // is not closed along with them.
                ActivityStack.getInstance().finishAll();
                LoginActivity.start(getAppContext());
                EventBus.getDefault().post(new EventWithData(2));
                LiveVideoDownloadService.stopDownloadFromContext(getAppContext());
            }

            @Override
            public void onUserSigExpired() {
                super.onUserSigExpired();
                // An expired signature only marks the SDK as not ready and notifies listeners;
                // unlike a kick, it does not sign out.
                sdkInitStatus = false;
                EventBus.getDefault().post(new ProfileChangeEvent(1));
                Log.e("断线重连", "onUserSigExpired");
            }

            @Override
            public void onSelfInfoUpdated(V2TIMUserFullInfo info) {
                super.onSelfInfoUpdated(info);
                ProfileChangeEvent event = new ProfileChangeEvent(3);
                event.setUserInfo(info);
                EventBus.getDefault().post(event);
            }
        });
    }

    /**
     * Does nothing while timToken is null. On success it pushes the user's name and avatar to the
     * IM profile and posts event 2; on error it posts event 1 and logs.
     */
    public static void loginTim() {
        if (null != timToken) {
            V2TIMManager.getInstance().login(timToken.account, timToken.token, new V2TIMCallback() {      // 登录
                @Override
                public void onSuccess() {
                    updateSelfInfo();
                    EventBus.getDefault().post(new ProfileChangeEvent(2));
                }

                @Override
                public void onError(int code, String desc) {
                    EventBus.getDefault().post(new ProfileChangeEvent(1));
                    Log.e("断线重连", "ApponError:" + desc);
                }

                //更新昵称信息
                private void updateSelfInfo() {
                    // Checked again because the token may have been cleared, for example by
                    // clearSessionCache, between login and this callback.
                    if (null == timToken) {
                        return;
                    }
                    //获取当前登录用户的账号
                    List<String> userList = new ArrayList<>();
                    userList.add(timToken.account);
                    //获取自己的资料
                    V2TIMManager.getInstance().getUsersInfo(userList, new V2TIMSendCallback<List<V2TIMUserFullInfo>>() {
                        @Override
                        public void onProgress(int progress) {

                        }

                        @Override
                        public void onError(int code, String desc) {

                        }

                        @Override
                        public void onSuccess(List<V2TIMUserFullInfo> v2TIMUserFullInfos) {
                            // One account was requested, so any result other than exactly one
                            // entry is ignored.
                            if (null != v2TIMUserFullInfos && v2TIMUserFullInfos.size() == 1) {
                                V2TIMUserFullInfo userFullInfo = v2TIMUserFullInfos.get(0);
                                UserEntity userEntity = getCurrentUser();
                                // Overwrites the IM nickname and avatar with the app user's
                                // real_name and avatar_url; the outcome is only logged.
                                userFullInfo.setNickname(userEntity.real_name);
                                userFullInfo.setFaceUrl(userEntity.avatar_url);
                                V2TIMManager.getInstance().setSelfInfo(userFullInfo, new V2TIMCallback() {
                                    @Override
                                    public void onSuccess() {
                                        Log.d("QJIM", "设置昵称成功");
                                    }

                                    @Override
                                    public void onError(int code, String desc) {
                                        Log.d("QJIM", "设置昵称失败：" + desc);
                                    }
                                });
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Both outcomes are ignored, so teardown goes on whether or not the logout succeeds.
     */
    public static void logoutTim() {
        V2TIMManager.getInstance().logout(new V2TIMCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(int code, String desc) {

            }
        });

    }


    /**
     * Finds this process's pid among the running app processes; returns null when that list is
     * null or holds no match.
     */
    public String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
        if (runningAppProcesses == null) {
            return null;
        }

        for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcesses) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }
}
