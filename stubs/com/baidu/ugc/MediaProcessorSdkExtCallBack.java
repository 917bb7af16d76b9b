// Stand-in for the Baidu short-video SDK's extra host callback (com.baidu.ugc.MediaProcessorSdkExtCallBack).
package com.baidu.ugc;

public abstract class MediaProcessorSdkExtCallBack {
    public abstract boolean isLoadArSoSuccess();
}
