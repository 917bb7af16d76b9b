// Stand-in for OkSocket (com.tonystark.android:socket, not served by a registry here): the heartbeat of a connection; pulse() sends the heartbeat frame, feed() notes that the
// server answered it.
package com.xuhao.didi.socket.client.impl.client;

import com.xuhao.didi.core.iocore.interfaces.IPulseSendable;
import com.xuhao.didi.socket.client.sdk.client.connection.IConnectionManager;

public class PulseManager {
    private final IConnectionManager manager;
    private IPulseSendable sendable;
    private int lossTimes;

    public PulseManager(IConnectionManager manager) {
        this.manager = manager;
    }

    public PulseManager setPulseSendable(IPulseSendable sendable) {
        this.sendable = sendable;
        return this;
    }

    public IPulseSendable getPulseSendable() {
        return sendable;
    }

    public void pulse() {
        if (sendable != null && manager.isConnect()) {
            lossTimes++;
            manager.send(sendable);
        }
    }

    public void feed() {
        lossTimes = 0;
    }

    public int getLossTimes() {
        return lossTimes;
    }
}
