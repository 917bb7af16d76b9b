// Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn.api.Unicorn): no service desk is
// reached. It keeps the configuration, options and visitor info it is given; opening the service
// screen records the consult request (there is no agent to talk to here).
package com.qiyukf.unicorn.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Unicorn {
    private static Context context;
    private static String appKey;
    private static YSFOptions options;
    private static UnicornImageLoader imageLoader;
    private static YSFUserInfo userInfo;
    private static boolean initialized;
    private static final List<ConsultSource> consults = new ArrayList<>();

    public static void config(Context ctx, String key, YSFOptions ysfOptions, UnicornImageLoader loader) {
        context = ctx;
        appKey = key;
        options = ysfOptions;
        imageLoader = loader;
    }

    public static void initSdk() {
        initialized = context != null;
    }

    public static boolean isInit() {
        return initialized;
    }

    public static void updateOptions(YSFOptions ysfOptions) {
        options = ysfOptions;
    }

    public static YSFOptions getOptions() {
        return options;
    }

    public static boolean setUserInfo(YSFUserInfo info) {
        userInfo = info;
        return true;
    }

    public static YSFUserInfo getUserInfo() {
        return userInfo;
    }

    public static void openServiceActivity(Context ctx, String title, ConsultSource source) {
        synchronized (consults) {
            consults.add(source);
        }
    }

    public static List<ConsultSource> getConsults() {
        synchronized (consults) {
            return new ArrayList<>(consults);
        }
    }
}
