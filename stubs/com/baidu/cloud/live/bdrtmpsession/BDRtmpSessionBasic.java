// Stand-in for the Baidu cloud live SDK's RTMP session (com.baidu.cloud.live.bdrtmpsession.BDRtmpSessionBasic),
// which no registry serves. The SDK checks its live licence before a stream connects. There is no licence server
// here and no key is made, so the licence is always refused: createStream reports onError(ERROR_LICENSE_EXPIRED),
// the SDK's "live licence expired", and connects nothing.
package com.baidu.cloud.live.bdrtmpsession;

import com.baidu.cloud.rtmpsocket.BidirectRtmpSocket;

public class BDRtmpSessionBasic {

    public enum UserRole {
        Host, Guest
    }

    public static final int ERROR_LICENSE_EXPIRED = -100000;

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
        if (eventListener != null) {
            eventListener.onError(ERROR_LICENSE_EXPIRED);
        }
    }

    public void destroyStream() {
        rtmpSocket.close();
    }
}
