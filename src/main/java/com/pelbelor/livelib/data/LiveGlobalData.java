/*
 * Process-wide static holder for the Application and the current user. Callers must set these with
 * init and setUserInfo before using the matching getters, which otherwise throw RuntimeException.
 */
package com.pelbelor.livelib.data;

import android.app.Application;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

public class LiveGlobalData {
    /**
     * The Application is held weakly, so getApplication can return null once it is no longer
     * strongly reachable elsewhere.
     */
    private static WeakReference<Application> applicationRef;
    private static UserInfo2 userInfo;

    public static void init(@NonNull Application app){
        applicationRef = new WeakReference<>(app);
    }

    public static void setUserInfo(UserInfo2 info){
        userInfo = info;
    }

    public static Application getApplication(){
        if (applicationRef == null){
            throw new RuntimeException("需要调用LiveGlobalData.init()初始化live_lib");
        }
        return applicationRef.get();
    }

    public static UserInfo2 getUserInfo() {
        if (userInfo == null) {
            throw new RuntimeException("需要调用LiveGlobalData.setUserInfo()设置用户信息");
        }
        return userInfo;
    }

    /**
     * Mutable user record: the holder stores the reference passed to setUserInfo, so setters
     * change the same instance that getUserInfo returns.
     */
    public static class UserInfo2 {
        public UserInfo2 (long userId, String realName) {
            this.userId = userId;
            this.realName = realName;
        }
        private long userId;
        private String realName;

        public String getRealName() {
            return realName;
        }

        public long getUserId() {
            return userId;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }
    }
}
