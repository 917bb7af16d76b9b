/*
 * No-op base for ImManager's events: subclasses override only the callbacks they need, and
 * ImManager keeps a plain instance as its fallback so it can fire any event without null checks.
 */
package com.pelbelor.enteacher.aphone.im;

import com.tencent.imsdk.TIMMessage;

/**
 * Events of {@link ImManager}; callers override the ones they need.
 */
public class ImEventListener {
    public void onConnectionChanged(boolean connected) {
    }

    public void onLoginResult(boolean success, String info) {
    }

    public void onTopicStatus(String groupId, boolean success) {
    }

    public void onGroupMessage(TIMMessage message) {
    }

    public void onC2CMessage(TIMMessage message) {
    }

    public void onSendResult(boolean success, int code, TIMMessage message) {
    }
}
