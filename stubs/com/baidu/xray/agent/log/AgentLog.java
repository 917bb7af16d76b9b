// Stand-in for the Baidu Xray monitoring agent's instrument logger (com.baidu.xray.agent.log.AgentLog): writes to
// logcat.
package com.baidu.xray.agent.log;

import android.util.Log;

public class AgentLog {
    private static final String TAG = "XrayAgent";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void error(String msg, Exception e) {
        Log.e(TAG, msg, e);
    }
}
