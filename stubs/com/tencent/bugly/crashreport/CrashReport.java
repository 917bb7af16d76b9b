// Stand-in for Tencent Bugly crash reporting (com.tencent.bugly.crashreport.CrashReport): nothing is
// uploaded; init only keeps the app id and strategy.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    private static String appId;
    private static UserStrategy strategy;

    public static void initCrashReport(Context context, String id, boolean debug, UserStrategy userStrategy) {
        appId = id;
        strategy = userStrategy;
    }

    public static class UserStrategy {
        private final Context context;
        private boolean uploadProcess = true;

        public UserStrategy(Context context) {
            this.context = context;
        }

        public UserStrategy setUploadProcess(boolean upload) {
            uploadProcess = upload;
            return this;
        }

        public boolean isUploadProcess() {
            return uploadProcess;
        }
    }
}
