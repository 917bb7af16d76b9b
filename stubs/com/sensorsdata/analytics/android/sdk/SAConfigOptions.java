// Stand-in for SensorsData's configuration (com.sensorsdata.analytics.android.sdk.SAConfigOptions).
package com.sensorsdata.analytics.android.sdk;

public class SAConfigOptions {
    final String serverUrl;
    /**
     * These flags are only stored; no logging or crash tracking follows, unlike in SensorsData.
     */
    boolean logEnabled;
    boolean trackAppCrash;

    public SAConfigOptions(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public SAConfigOptions enableLog(boolean enable) {
        logEnabled = enable;
        return this;
    }

    public SAConfigOptions enableTrackAppCrash() {
        trackAppCrash = true;
        return this;
    }
}
