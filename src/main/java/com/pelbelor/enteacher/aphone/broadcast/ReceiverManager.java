/*
 * Process-wide singleton that registers objects with JMessageClient and also records them in a
 * list, so unregisterAll can remove every one in one call. Every method synchronizes on the
 * instance, so the list and the registrations change together across threads.
 */
package com.pelbelor.enteacher.aphone.broadcast;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.im.android.api.JMessageClient;

/**
 * Keeps the screens registered for IM (JMessage) events, so that logging out can drop them all
 * at once (App.clearLoginState).
 */
public class ReceiverManager {
    private static ReceiverManager instance;
    private final List<Object> receivers = new ArrayList<>();

    private ReceiverManager() {
    }

    public static synchronized ReceiverManager getInstance() {
        if (instance == null) {
            instance = new ReceiverManager();
        }
        return instance;
    }

    public synchronized void register(Object receiver, int priority) {
        // The JMessageClient registration runs on every call, even for a receiver already listed;
        // only the list refuses duplicates.
        JMessageClient.registerEventReceiver(receiver, priority);
        if (!receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }

    public synchronized void unregister(Object receiver) {
        JMessageClient.unRegisterEventReceiver(receiver);
        receivers.remove(receiver);
    }

    public synchronized void unregisterAll() {
        for (Object receiver : receivers) {
            JMessageClient.unRegisterEventReceiver(receiver);
        }
        // The list is cleared after the loop rather than during it, since removing while iterating
        // would throw ConcurrentModificationException.
        receivers.clear();
    }
}
