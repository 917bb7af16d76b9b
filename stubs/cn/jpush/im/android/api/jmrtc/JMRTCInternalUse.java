// Stand-in for the JMessage SDK's internal context holder (cn.jpush.im.android.api.jmrtc).
package cn.jpush.im.android.api.jmrtc;

import android.content.Context;

import cn.jpush.im.android.api.JMessageClient;

public class JMRTCInternalUse {
    public static Context getApplicationContext() {
        return JMessageClient.getContext();
    }
}
