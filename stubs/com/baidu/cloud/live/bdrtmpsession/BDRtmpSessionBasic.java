// Stand-in for the Baidu cloud live SDK's RTMP session (com.baidu.cloud.live.bdrtmpsession.BDRtmpSessionBasic),
// which no registry serves. Plain stand-in: createStream "connects" the stand-in socket to the URL and reports
// onSessionConnected (or onError for a URL that is not rtmp://).
package com.baidu.cloud.live.bdrtmpsession;

import com.baidu.cloud.rtmpsocket.BidirectRtmpSocket;

public class BDRtmpSessionBasic {

    public enum UserRole {
        Host, Guest
    }

    public static final int ERROR_CONNECT_FAILED = -1;

    private final UserRole role;
    private final BidirectRtmpSocket rtmpSocket = new BidirectRtmpSocket();
    private String streamingUrl;
    private String userId;
    private OnSessionEventListener eventListener;

    public BDRtmpSessionBasic(UserRole role) {
        this.role = role;
    }

    public void setStreamingURL(String url) {
        streamingUrl = url;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setEventListener(OnSessionEventListener listener) {
        eventListener = listener;
    }

    public BidirectRtmpSocket getRtmpSocket() {
        return rtmpSocket;
    }

    public void createStream() {
        boolean connected = rtmpSocket.connect(streamingUrl);
        if (eventListener != null) {
            if (connected) {
                eventListener.onSessionConnected();
            } else {
                eventListener.onError(ERROR_CONNECT_FAILED);
            }
        }
    }

    public void destroyStream() {
        rtmpSocket.close();
    }
}
