// Stand-in for OkSocket (com.tonystark.android:socket, not served by a registry here): one client connection: connect, send frames, listen, heartbeat.
package com.xuhao.didi.socket.client.sdk.client.connection;

import com.xuhao.didi.core.iocore.interfaces.ISendable;
import com.xuhao.didi.socket.client.impl.client.PulseManager;
import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;
import com.xuhao.didi.socket.client.sdk.client.OkSocketOptions;
import com.xuhao.didi.socket.client.sdk.client.action.ISocketActionListener;

public interface IConnectionManager {
    void connect();

    void disconnect();

    boolean isConnect();

    boolean isDisconnecting();

    IConnectionManager send(ISendable sendable);

    IConnectionManager registerReceiver(ISocketActionListener listener);

    IConnectionManager unRegisterReceiver(ISocketActionListener listener);

    OkSocketOptions getOption();

    IConnectionManager option(OkSocketOptions options);

    PulseManager getPulseManager();

    ConnectionInfo getRemoteConnectionInfo();
}
