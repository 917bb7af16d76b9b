// Stand-in for the Baidu RTC SDK room (com.baidu.rtc.BaiduRtcRoom), which no registry serves.
// Plain stand-in: there is no RTC server; a room holds only the local user, who joins on login
// (as a publisher when the settings publish audio, else as a listener). Data sent reaches no peer.
package com.baidu.rtc;

import android.content.Context;

import java.nio.ByteBuffer;

public class BaiduRtcRoom {

    public interface BaiduRtcRoomDelegate {
        void onRoomEventUpdate(int event, long uid, String displayName);

        void onErrorInfoUpdate(int errInfo);

        void onStreamInfoUpdate(String[] streamInfo);

        void onPeerConnectStateUpdate(int nState);

        void onEngineStatisticsInfo(int statsInfo);

        void onRoomDataMessage(ByteBuffer data);
    }

    public static class UserList {
        public long[] Publishers;
        public long[] Listeners;

        public UserList(int publisherCount, int listenerCount) {
            Publishers = new long[publisherCount];
            Listeners = new long[listenerCount];
        }
    }

    private final String appId;
    private final String token;
    private BaiduRtcRoomDelegate delegate;
    private RtcParameterSettings settings = RtcParameterSettings.getDefaultSettings();
    private String roomName;
    private long userId;
    private boolean loggedIn;
    private boolean micMuted;

    private BaiduRtcRoom(String appId, String token) {
        this.appId = appId;
        this.token = token;
    }

    public static BaiduRtcRoom initWithAppID(Context context, String appId, String token) {
        return new BaiduRtcRoom(appId, token);
    }

    /**
     * Fixed text in this stub, not the SDK's version number.
     */
    public static String version() {
        return "stand-in";
    }

    public void setBaiduRtcRoomDelegate(BaiduRtcRoomDelegate delegate) {
        this.delegate = delegate;
    }

    public void setParamSettings(RtcParameterSettings settings, RtcParameterSettings.RtcParamSettingType type) {
        this.settings = settings;
    }

    public boolean loginRtcRoomWithRoomName(String roomName, long userId, String displayName) {
        this.roomName = roomName;
        this.userId = userId;
        this.loggedIn = true;
        return true;
    }

    public void logoutRtcRoom() {
        loggedIn = false;
    }

    public void destroy() {
        loggedIn = false;
        delegate = null;
    }

    public void muteMicphone(boolean mute) {
        micMuted = mute;
    }

    public UserList queryUserListOfRoom() {
        if (!loggedIn) {
            return new UserList(0, 0);
        }
        boolean publishing = settings.HasAudio && settings.AutoPublish;
        UserList list = new UserList(publishing ? 1 : 0, publishing ? 0 : 1);
        if (publishing) {
            list.Publishers[0] = userId;
        } else {
            list.Listeners[0] = userId;
        }
        return list;
    }

    public boolean sendData(ByteBuffer data) {
        return loggedIn;
    }
}
