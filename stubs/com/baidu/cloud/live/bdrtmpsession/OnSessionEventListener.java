// Stand-in for the Baidu cloud live SDK's RTMP session callbacks (com.baidu.cloud.live.bdrtmpsession.OnSessionEventListener).
package com.baidu.cloud.live.bdrtmpsession;

public interface OnSessionEventListener {

    enum FailureReason {
        NOT_ONLINE, ROOM_FULL, TIMEOUT, DENIED, ERROR
    }

    void onSessionConnected();

    void onError(int errorCode);

    void onHeartBeaten();

    void onConversationRequest(String url, String replyTo);

    void onConversationStarted(String url);

    void onConversationFailed(String url, FailureReason reason);

    void onConversationEnded(String url);
}
