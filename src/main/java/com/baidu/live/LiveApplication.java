/*
 * Holds a process-wide Application reference and runs one-time SDK setup the first time init()
 * receives an Application. The private constructor stores the application, initializes the cloud
 * SDK with the license ID, and then calls disableAPIDialog, which acts only on Android P and
 * later. The keep-alive helpers share mServiceIntent and mIsServiceAlive to start and stop
 * KeepAliveService.
 */
package com.baidu.live;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.baidu.live.keepalive.KeepAliveService;
import com.danikula.videocache.HttpProxyCacheServer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class LiveApplication {
    /**
     * Set in the constructor. A non-null value means init() has already run.
     */
    public static Application mContext;

    private Intent mServiceIntent;
    private boolean mIsServiceAlive;

    private HttpProxyCacheServer proxy;

    private String LICENSEID = "YOUR_LICENSE_ID";

    private void disableAPIDialog() {
        // Below API 28 the method returns at once, without using reflection.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return;
        try {
            Class clazz = Class.forName("android.app.ActivityThread");
            //获取系统的ActivityThread主类对应的Class，如果不是系统隐藏的此处可以直接采用ActivityThread.class
            Method currentActivityThread = clazz.getDeclaredMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);
            //获取ActivityThread主类中的currentActivityThread方法
            Object activityThread = currentActivityThread.invoke(null); //获取czurrentActivityThread 方法对应的ActivityThread对象
            Field mHiddenApiWarningShown = clazz.getDeclaredField("mHiddenApiWarningShown"); //从ActivityThread对象中获取对象关联的 mHiddenApiWarningShown 属性
            mHiddenApiWarningShown.setAccessible(true);
            // Marks the hidden-API warning as already shown on the current ActivityThread, so the
            // warning dialog is not shown.
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Context getContext() {
        return mContext;
    }

    private LiveApplication(Application application) {
        mContext = application;
        realyInit();
    }

    public static void init(Application application) {
        // Later calls are no-ops once mContext is set.
        if (mContext == null) {
            new LiveApplication(application);
        }
    }

    private void realyInit() {
        BDCloudSdkInitManager.getInstance().init(mContext, LICENSEID);
        disableAPIDialog();
    }

    private void startKeepAliveService() {
        if (mServiceIntent == null) {
            mServiceIntent = new Intent(mContext, KeepAliveService.class);
        }
        mContext.startService(mServiceIntent);
        // The flag lets stopKeepAliveService act only after a start. Clearing the intent there
        // makes the next start build a new one.
        mIsServiceAlive = true;
    }

    private void stopKeepAliveService() {
        if (mIsServiceAlive) {
            mContext.stopService(mServiceIntent);
            mServiceIntent = null;
            mIsServiceAlive = false;
        }
    }
}
