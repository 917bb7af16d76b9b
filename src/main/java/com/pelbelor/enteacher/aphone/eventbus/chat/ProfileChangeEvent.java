package com.pelbelor.enteacher.aphone.eventbus.chat;

import com.tencent.imsdk.v2.V2TIMUserFullInfo;

/**
 * IM SDK state change; type 0 connected, 1 connect failure / expired signature / login error,
 * 2 login succeeded, 3 own profile updated (userInfo set), 4 conversation list refresh.
 */
public class ProfileChangeEvent {
    public int type;
    public V2TIMUserFullInfo userInfo;

    public ProfileChangeEvent(int type) {
        this.type = type;
    }

    public void setUserInfo(V2TIMUserFullInfo userInfo) {
        this.userInfo = userInfo;
    }
}
