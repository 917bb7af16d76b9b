// Stand-in for Alibaba Mobile Analytics' analytics object: records nothing, sends nothing.
package com.alibaba.sdk.android.man;

import android.app.Application;
import android.content.Context;

public class MANAnalytics {
    private boolean initialized;

    public void init(Application application, Context context) {
        initialized = application != null;
    }

    public boolean isInitialized() {
        return initialized;
    }
}
