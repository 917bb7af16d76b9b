// Stand-in for OkSocket (com.tonystark.android:socket, not served by a registry here): the address of the server a connection goes to.
package com.xuhao.didi.socket.client.sdk.client;

import java.io.Serializable;

public class ConnectionInfo implements Serializable {
    private final String ip;
    private final int port;

    public ConnectionInfo(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }
}
