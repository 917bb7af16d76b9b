// Stand-in for the Tencent IM SDK's entry point (com.tencent.imsdk.v2.V2TIMManager), in place of the
// served SDK's class of this name: the served SDK runs on a native engine that does not load here and
// reaches no IM server. This stand-in keeps the IM in memory in this process: accounts and their
// profiles, groups and their members (V2TIMGroupManager), messages (V2TIMMessageManager) and the
// conversations they make (V2TIMConversationManager). Callbacks and listeners are called on the main
// thread, as the SDK calls them. The served SDK's callback and listener types are used as they are.
package com.tencent.imsdk.v2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class V2TIMManager {
    public static final String GROUP_TYPE_WORK = "Work";
    public static final String GROUP_TYPE_PUBLIC = "Public";
    public static final String GROUP_TYPE_MEETING = "Meeting";

    /** Error codes of the SDK that the stand-in answers. */
    static final int ERR_SDK_NOT_INITIALIZED = 6017;
    static final int ERR_SDK_NOT_LOGGED_IN = 6014;
    static final int ERR_INVALID_PARAMETERS = 6016;

    private static final V2TIMManager INSTANCE = new V2TIMManager();

    private final Map<String, V2TIMUserFullInfo> users = new LinkedHashMap<>();
    private boolean initialized;
    private String loginUser;
    private V2TIMSDKListener sdkListener;

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public static V2TIMMessageManager getMessageManager() {
        return V2TIMMessageManager.INSTANCE;
    }

    public static V2TIMGroupManager getGroupManager() {
        return V2TIMGroupManager.INSTANCE;
    }

    public static V2TIMConversationManager getConversationManager() {
        return V2TIMConversationManager.INSTANCE;
    }

    /** Always succeeds: the in-memory IM is there at once, and the listener hears it is connected. */
    public boolean initSDK(Context context, int sdkAppID, V2TIMSDKConfig config, V2TIMSDKListener listener) {
        initialized = true;
        sdkListener = listener;
        if (listener != null) {
            post(listener::onConnectSuccess);
        }
        return true;
    }

    /** Any non-empty account and signature signs in, once the SDK is initialised. */
    public void login(String userID, String userSig, V2TIMCallback callback) {
        if (!initialized) {
            fail(callback, ERR_SDK_NOT_INITIALIZED, "sdk not initialized");
        } else if (userID == null || userID.isEmpty() || userSig == null || userSig.isEmpty()) {
            fail(callback, ERR_INVALID_PARAMETERS, "invalid userID or userSig");
        } else {
            synchronized (this) {
                loginUser = userID;
                user(userID);
            }
            succeed(callback);
        }
    }

    public void logout(V2TIMCallback callback) {
        synchronized (this) {
            loginUser = null;
        }
        succeed(callback);
    }

    public synchronized String getLoginUser() {
        return loginUser;
    }

    /** The profiles of the accounts; an account that never signed in or was added has an empty profile. */
    public void getUsersInfo(List<String> userIDList, V2TIMValueCallback<List<V2TIMUserFullInfo>> callback) {
        if (!loggedIn(callback)) {
            return;
        }
        List<V2TIMUserFullInfo> result = new ArrayList<>();
        synchronized (this) {
            for (String id : userIDList) {
                result.add(user(id).copy());
            }
        }
        succeed(callback, result);
    }

    /** Changes the signed-in account's nickname and avatar; the SDK listener hears of it. */
    public void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback callback) {
        if (!loggedIn(callback)) {
            return;
        }
        final V2TIMUserFullInfo self;
        synchronized (this) {
            self = user(loginUser);
            if (info.getNickName() != null) {
                self.setNickname(info.getNickName());
            }
            if (info.getFaceUrl() != null) {
                self.setFaceUrl(info.getFaceUrl());
            }
        }
        succeed(callback);
        if (sdkListener != null) {
            post(() -> sdkListener.onSelfInfoUpdated(self.copy()));
        }
    }

    /** The signed-in account leaves the group; its members hear it in a tips message. */
    public void quitGroup(String groupID, V2TIMCallback callback) {
        if (loggedIn(callback)) {
            getGroupManager().removeMembers(groupID, getLoginUser(), V2TIMGroupTipsElem.V2TIM_GROUP_TIPS_TYPE_QUIT, callback);
        }
    }

    /** An account of the IM with its nickname, for a run or a test (the backend makes the accounts). */
    public synchronized V2TIMUserFullInfo addUser(String userID, String nickName) {
        V2TIMUserFullInfo info = user(userID);
        info.setNickname(nickName);
        return info;
    }

    synchronized V2TIMUserFullInfo user(String userID) {
        V2TIMUserFullInfo info = users.get(userID);
        if (info == null) {
            info = new V2TIMUserFullInfo(userID);
            users.put(userID, info);
        }
        return info;
    }

    boolean loggedIn(Object callback) {
        if (getLoginUser() != null) {
            return true;
        }
        if (callback instanceof V2TIMCallback) {
            fail((V2TIMCallback) callback, ERR_SDK_NOT_LOGGED_IN, "not logged in");
        } else if (callback instanceof V2TIMValueCallback) {
            fail((V2TIMValueCallback<?>) callback, ERR_SDK_NOT_LOGGED_IN, "not logged in");
        }
        return false;
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    static void succeed(V2TIMCallback callback) {
        if (callback != null) {
            post(callback::onSuccess);
        }
    }

    static <T> void succeed(V2TIMValueCallback<T> callback, T value) {
        if (callback != null) {
            post(() -> callback.onSuccess(value));
        }
    }

    static void fail(V2TIMCallback callback, int code, String desc) {
        if (callback != null) {
            post(() -> callback.onError(code, desc));
        }
    }

    static void fail(V2TIMValueCallback<?> callback, int code, String desc) {
        if (callback != null) {
            post(() -> callback.onError(code, desc));
        }
    }
}
