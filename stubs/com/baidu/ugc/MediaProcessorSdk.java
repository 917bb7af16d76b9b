// Stand-in for the Baidu short-video media processor SDK entry (com.baidu.ugc.MediaProcessorSdk), which no registry
// serves. It keeps what the app hands it (context, cache folder, callbacks); no media engine is rebuilt.
package com.baidu.ugc;

import android.content.Context;

public class MediaProcessorSdk {
    private static final MediaProcessorSdk INSTANCE = new MediaProcessorSdk();

    private Context context;
    private String cacheDir;
    private MediaProcessorSdkCallBack callBack;
    private MediaProcessorSdkExtCallBack extCallBack;

    public static MediaProcessorSdk getInstance() {
        return INSTANCE;
    }

    public void initContext(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Context getContext() {
        return context;
    }

    public void setCacheDir(String cacheDir) {
        this.cacheDir = cacheDir;
    }

    public String getCacheDir() {
        return cacheDir;
    }

    public void setMediaProcessorSdkCallBack(MediaProcessorSdkCallBack callBack) {
        this.callBack = callBack;
    }

    public MediaProcessorSdkCallBack getMediaProcessorSdkCallBack() {
        return callBack;
    }

    public void setMediaProcessorSdkExtCallBack(MediaProcessorSdkExtCallBack extCallBack) {
        this.extCallBack = extCallBack;
    }

    public MediaProcessorSdkExtCallBack getMediaProcessorSdkExtCallBack() {
        return extCallBack;
    }
}
