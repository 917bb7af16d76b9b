// Stand-in for OkSocket (com.tonystark.android:socket, not served by a registry here): the entry point; one connection manager per server address.
package com.xuhao.didi.socket.client.sdk;

import com.xuhao.didi.socket.client.impl.client.ConnectionManagerImpl;
import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;
import com.xuhao.didi.socket.client.sdk.client.connection.IConnectionManager;

import java.util.HashMap;
import java.util.Map;

public class OkSocket {
    private static final Map<String, IConnectionManager> managers = new HashMap<>();

    public static synchronized IConnectionManager open(ConnectionInfo info) {
        String key = info.getIp() + ":" + info.getPort();
        IConnectionManager manager = managers.get(key);
        if (manager == null) {
            manager = new ConnectionManagerImpl(info);
            managers.put(key, manager);
        }
        return manager;
    }
}
