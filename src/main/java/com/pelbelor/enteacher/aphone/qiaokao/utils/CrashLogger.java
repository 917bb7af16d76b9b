/*
 * Lazily created singleton that points the crash-log directory at a "log" folder under external
 * storage; its send step only writes a line to the error log and uploads nothing.
 */
package com.pelbelor.enteacher.aphone.qiaokao.utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;

public class CrashLogger extends CrashLogBase {
    private static CrashLogger instance;
    private CrashLogger() {
    }

    public static CrashLogger getInstance() {
        if (instance == null) {
            instance = new CrashLogger();
        }
        return instance;
    }

    @Override
    public void initParams() {
        Log.e("************", "initParams");
        // Absolute path, e.g. the external storage root followed by "/log".
        logDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "log";
    }

    @Override
    public void sendCrashLogToServer(File crashLogFile) {
        Log.e("************", "sendCrashLogToServer");
    }
}
