/*
 * Static wrapper over the Tencent IM SDK: init must run first, storing the single event listener,
 * setting up the SDK with the numeric app id and attaching the connection and message listeners.
 * Later calls (login, joining groups, sending text, profile changes) report back through that same
 * static listener, while quitting, logging out and renaming only log errors through a shared
 * callback. New messages from the SDK are routed to the group or one-to-one event by conversation
 * type. logout detaches the message listener, so init has to run again to receive messages after a
 * new login.
 */
package com.pelbelor.enteacher.aphone.im;

import android.content.Context;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConnListener;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMSdkConfig;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.pelbelor.tim.util.log.TimLog;

import java.util.HashMap;
import java.util.List;

/**
 * Live-room IM over Tencent IM: one listener at a time receives the connection, login, group,
 * message and send events.
 */
public class ImManager {
    /**
     * Starts as a no-op so events that arrive before init never hit null; init replaces it.
     */
    private static ImEventListener eventListener = new ImEventListener();

    /**
     * Each new message is dispatched by its conversation type; messages with no conversation, or
     * of a type other than group or one-to-one, are skipped silently.
     */
    private static final TIMMessageListener MESSAGE_LISTENER = new TIMMessageListener() {
        @Override
        public boolean onNewMessages(List<TIMMessage> list) {
            for (TIMMessage message : list) {
                TIMConversation conversation = message.getConversation();
                if (conversation == null) {
                    continue;
                }
                if (conversation.getType() == TIMConversationType.Group) {
                    eventListener.onGroupMessage(message);
                } else if (conversation.getType() == TIMConversationType.C2C) {
                    eventListener.onC2CMessage(message);
                }
            }
            return false;
        }
    };

    /**
     * Shared by calls whose outcome no caller waits for: an error only writes its code and
     * description to the log, and success does nothing.
     */
    private static final TIMCallBack LOG_CALLBACK = new TIMCallBack() {
        @Override
        public void onError(int code, String desc) {
            TimLog.log("code=" + code + ", " + desc);
        }

        @Override
        public void onSuccess() {
        }
    };

    public static void init(Context context, String appKey, boolean debug, ImEventListener listener) {
        // A null listener is replaced by a no-op one, keeping the invariant that eventListener is
        // never null.
        eventListener = listener != null ? listener : new ImEventListener();
        TimLog.setDebugEnabled(debug);
        // appKey must be a decimal integer string; anything else throws NumberFormatException
        // here, before the SDK is initialised.
        TIMSdkConfig sdkConfig = new TIMSdkConfig(Integer.parseInt(appKey)).enableLogPrint(debug);
        TIMManager.getInstance().init(context, sdkConfig);
        // Connect and disconnect become onConnectionChanged(true/false); the disconnect code and
        // description, and Wi-Fi authentication requests, are dropped.
        TIMUserConfig userConfig = new TIMUserConfig().setConnectionListener(new TIMConnListener() {
            @Override
            public void onConnected() {
                eventListener.onConnectionChanged(true);
            }

            @Override
            public void onDisconnected(int code, String desc) {
                eventListener.onConnectionChanged(false);
            }

            @Override
            public void onWifiNeedAuth(String name) {
            }
        });
        TIMManager.getInstance().setUserConfig(userConfig);
        // Removing before adding keeps a repeated init from registering the same listener a second
        // time.
        TIMManager.getInstance().removeMessageListener(MESSAGE_LISTENER);
        TIMManager.getInstance().addMessageListener(MESSAGE_LISTENER);
    }

    /**
     * The info string on success is the account that logged in; on failure it is the SDK's
     * description, and the error code is not passed on.
     */
    public static void login2(final String account, String token) {
        TIMManager.getInstance().login(account, token, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                eventListener.onLoginResult(false, desc);
            }

            @Override
            public void onSuccess() {
                eventListener.onLoginResult(true, account);
            }
        });
    }

    public static void joinGroup(final String groupId) {
        // The join request carries an empty reason; both outcomes report onTopicStatus with the
        // same groupId, so one listener can follow several groups.
        TIMGroupManager.getInstance().applyJoinGroup(groupId, "", new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                eventListener.onTopicStatus(groupId, false);
            }

            @Override
            public void onSuccess() {
                eventListener.onTopicStatus(groupId, true);
            }
        });
    }

    public static void quitGroup2(String groupId) {
        TIMGroupManager.getInstance().quitGroup(groupId, LOG_CALLBACK);
    }

    public static void logout() {
        // The message listener is detached before logging out, so no messages reach the event
        // listener afterwards until init adds it again.
        TIMManager.getInstance().removeMessageListener(MESSAGE_LISTENER);
        TIMManager.getInstance().logout(LOG_CALLBACK);
    }

    public static void updateNickName(String nickName) {
        HashMap<String, Object> profile = new HashMap<>();
        // Only the nickname key is put in the map, so the profile change covers just that field.
        profile.put(TIMUserProfile.TIM_PROFILE_TYPE_KEY_NICK, nickName);
        TIMFriendshipManager.getInstance().modifySelfProfile(profile, LOG_CALLBACK);
    }

    public static void sendTextMessage(TIMConversationType type, String peer, String text) {
        TIMMessage message = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        message.addElement(elem);
        TIMConversation conversation = TIMManager.getInstance().getConversation(type, peer);
        // Builds a one-element text message for the conversation of the given type and peer. On
        // error the listener gets the locally built message with the SDK code; on success it gets
        // the SDK's sent message with code 0.
        conversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                eventListener.onSendResult(false, code, message);
            }

            @Override
            public void onSuccess(TIMMessage sent) {
                eventListener.onSendResult(true, 0, sent);
            }
        });
    }
}
