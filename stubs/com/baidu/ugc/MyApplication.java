// Stand-in for the Baidu short-video SDK's application-context holder (com.baidu.ugc.MyApplication): the context
// is the one given to MediaProcessorSdk.initContext.
package com.baidu.ugc;

import android.content.Context;

public class MyApplication {
    public static Context getContext() {
        return MediaProcessorSdk.getInstance().getContext();
    }
}
