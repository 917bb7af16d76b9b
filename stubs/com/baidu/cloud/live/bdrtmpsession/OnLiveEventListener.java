// Stand-in for the Baidu cloud live SDK's push-session listener (com.baidu.cloud.live.bdrtmpsession.OnLiveEventListener).
package com.baidu.cloud.live.bdrtmpsession;

public interface OnLiveEventListener {
    void onSessionConnected();

    void onError(int errorCode);
}
