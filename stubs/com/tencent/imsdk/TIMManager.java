// Stand-in for the older Tencent IM API's entry point (com.tencent.imsdk.TIMManager), in place of the served
// SDK's class of this name: the served class runs on the SDK's native engine, which does not load here, and
// reaches no IM server. Like the stand-in of the newer API (com.tencent.imsdk.v2.V2TIMManager), it keeps the IM
// in memory in this process: the signed-in account, its conversations and their messages (TIMConversation,
// TIMMessage), the groups each account joined (TIMGroupManager) and the nicknames (TIMFriendshipManager).
// Callbacks and listeners are called on the main thread, as the SDK calls them. The served SDK's plain-Java
// elements, configurations, callbacks and listeners are used as they are.
package com.tencent.imsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();

    private final Map<String, TIMConversation> conversations = new LinkedHashMap<>();
    private final List<TIMMessageListener> messageListeners = new CopyOnWriteArrayList<>();
    private TIMSdkConfig sdkConfig;
    private TIMUserConfig userConfig;
    private String loginUser;

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    /** Always succeeds: the in-memory IM is there at once. */
    public boolean init(Context context, TIMSdkConfig config) {
        sdkConfig = config;
        return true;
    }

    public void setUserConfig(TIMUserConfig config) {
        userConfig = config;
    }

    public void addMessageListener(TIMMessageListener listener) {
        if (listener != null && !messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    public void removeMessageListener(TIMMessageListener listener) {
        messageListeners.remove(listener);
    }

    /** Any non-empty account and signature signs in once the SDK is initialised; the connection listener hears it is connected. */
    public void login(String identifier, String userSig, TIMCallBack callback) {
        if (sdkConfig == null) {
            fail(callback, BaseConstants.ERR_SDK_NOT_INITIALIZED, "sdk not initialized");
        } else if (identifier == null || identifier.isEmpty() || userSig == null || userSig.isEmpty()) {
            fail(callback, BaseConstants.ERR_INVALID_PARAMETERS, "invalid identifier or userSig");
        } else {
            synchronized (this) {
                loginUser = identifier;
            }
            TIMConnListener connection = userConfig == null ? null : userConfig.getConnectionListener();
            if (connection != null) {
                post(connection::onConnected);
            }
            succeed(callback);
        }
    }

    public void logout(TIMCallBack callback) {
        synchronized (this) {
            loginUser = null;
        }
        succeed(callback);
    }

    public synchronized String getLoginUser() {
        return loginUser;
    }

    /** The one conversation with this account (C2C) or in this group. */
    public synchronized TIMConversation getConversation(TIMConversationType type, String peer) {
        String key = type + "/" + peer;
        TIMConversation conversation = conversations.get(key);
        if (conversation == null) {
            conversation = new TIMConversation(type, peer);
            conversations.put(key, conversation);
        }
        return conversation;
    }

    /** Hands a message from another account to the message listeners, as the IM server pushes it. */
    void deliver(TIMMessage message) {
        for (TIMMessageListener listener : messageListeners) {
            post(() -> listener.onNewMessages(Collections.singletonList(message)));
        }
    }

    /** True when an account is signed in; otherwise the callback hears that none is. */
    boolean loggedIn(TIMCallBack callback) {
        if (getLoginUser() != null) {
            return true;
        }
        fail(callback, BaseConstants.ERR_SDK_NOT_LOGGED_IN, "not logged in");
        return false;
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    static void succeed(TIMCallBack callback) {
        if (callback != null) {
            post(callback::onSuccess);
        }
    }

    static void fail(TIMCallBack callback, int code, String desc) {
        if (callback != null) {
            post(() -> callback.onError(code, desc));
        }
    }
}
