// Stand-in for the Baidu Xray monitoring agent's logger (com.baidu.xray.agent.logging.AgentLog): writes to logcat.
package com.baidu.xray.agent.logging;

import android.util.Log;

public class AgentLog {
    private static final String TAG = "XrayAgent";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }
}
