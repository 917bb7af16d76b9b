/*
 * Application entry point that passes fixed startup arguments to OauthApplication and adds
 * MultiDex support.
 */
package com.pelbelor.enteacher.aphone;

import android.content.Context;
import android.support.multidex.MultiDex;

import zhl.common.oauth.OauthApplication;

public class OwnApplication extends OauthApplication {
    public OwnApplication() {super(7, "com.pelbelor.enteacher.aphone.App", "com.tencent.tinker.loader.TinkerLoader", false);}

    /**
     * MultiDex is installed before the superclass attaches, so classes in secondary dex files are
     * loadable during that setup.
     */
    @Override
    protected void attachBaseContext(Context base) {
        MultiDex.install(base);
        super.attachBaseContext(base);
    }
}
