// Stand-in for OkSocket (com.tonystark.android:socket, not served by a registry here): a TCP client on java.net.Socket. connect() opens the socket and a reader thread that reads
// frames (header, then a body of the length the reader protocol gives); send() writes on one
// writer thread. Events reach the listeners on the main thread.
package com.xuhao.didi.socket.client.impl.client;

import android.os.Handler;
import android.os.Looper;

import com.xuhao.didi.core.iocore.interfaces.IPulseSendable;
import com.xuhao.didi.core.iocore.interfaces.ISendable;
import com.xuhao.didi.core.pojo.OriginalData;
import com.xuhao.didi.core.protocol.IReaderProtocol;
import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;
import com.xuhao.didi.socket.client.sdk.client.OkSocketOptions;
import com.xuhao.didi.socket.client.sdk.client.action.ISocketActionListener;
import com.xuhao.didi.socket.client.sdk.client.connection.IConnectionManager;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ConnectionManagerImpl implements IConnectionManager {

    private final ConnectionInfo info;
    private final List<ISocketActionListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PulseManager pulseManager = new PulseManager(this);
    private OkSocketOptions options = OkSocketOptions.getDefault();
    private ExecutorService writer;
    private volatile Socket socket;
    private volatile boolean connecting;
    private volatile boolean disconnecting;

    public ConnectionManagerImpl(ConnectionInfo info) {
        this.info = info;
    }

    @Override
    public synchronized void connect() {
        if (connecting || isConnect()) {
            return;
        }
        connecting = true;
        disconnecting = false;
        writer = Executors.newSingleThreadExecutor();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Socket s = new Socket();
                try {
                    s.connect(new InetSocketAddress(info.getIp(), info.getPort()), options.getConnectTimeoutSecond() * 1000);
                } catch (IOException | IllegalArgumentException e) {
                    connecting = false;
                    closeQuietly(s);
                    dispatch(new Event() {
                        public void on(ISocketActionListener l) {
                            l.onSocketConnectionFailed(info, ISocketActionListener.ACTION_CONNECTION_FAILED, e);
                        }
                    });
                    return;
                }
                socket = s;
                connecting = false;
                dispatch(new Event() {
                    public void on(ISocketActionListener l) {
                        l.onSocketConnectionSuccess(info, ISocketActionListener.ACTION_CONNECTION_SUCCESS);
                    }
                });
                readLoop(s);
            }
        }, "OkSocket-reader").start();
    }

    private void readLoop(Socket s) {
        dispatch(new Event() {
            public void on(ISocketActionListener l) {
                l.onSocketIOThreadStart(ISocketActionListener.ACTION_READ_THREAD_START);
            }
        });
        Exception error = null;
        try {
            DataInputStream in = new DataInputStream(s.getInputStream());
            while (!s.isClosed()) {
                IReaderProtocol protocol = options.getReaderProtocol();
                int headerLength = protocol == null ? 0 : protocol.getHeaderLength();
                byte[] header = new byte[headerLength];
                in.readFully(header);
                int bodyLength = protocol == null ? in.available() : protocol.getBodyLength(header, options.getReadByteOrder());
                byte[] body = new byte[Math.max(bodyLength, 0)];
                in.readFully(body);
                final OriginalData data = new OriginalData();
                data.setHeadBytes(header);
                data.setBodyBytes(body);
                dispatch(new Event() {
                    public void on(ISocketActionListener l) {
                        l.onSocketReadResponse(info, ISocketActionListener.ACTION_READ_COMPLETE, data);
                    }
                });
            }
        } catch (IOException e) {
            error = disconnecting ? null : e;
        }
        final Exception cause = error;
        closeQuietly(s);
        socket = null;
        // A lost or closed link is only reported and no reconnect follows, whereas OkSocket's
        // default reconnection manager retries after a disconnection caused by an error.
        dispatch(new Event() {
            public void on(ISocketActionListener l) {
                l.onSocketIOThreadShutdown(ISocketActionListener.ACTION_READ_THREAD_SHUTDOWN, cause);
                l.onSocketDisconnection(info, ISocketActionListener.ACTION_DISCONNECTION, cause);
            }
        });
        disconnecting = false;
    }

    @Override
    public void disconnect() {
        Socket s = socket;
        if (s == null) {
            return;
        }
        disconnecting = true;
        closeQuietly(s);
        if (writer != null) {
            writer.shutdown();
        }
    }

    @Override
    public boolean isConnect() {
        Socket s = socket;
        return s != null && s.isConnected() && !s.isClosed();
    }

    @Override
    public boolean isDisconnecting() {
        return disconnecting;
    }

    @Override
    public IConnectionManager send(final ISendable sendable) {
        final Socket s = socket;
        if (s == null || writer == null || writer.isShutdown() || sendable == null) {
            return this;
        }
        writer.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    OutputStream out = s.getOutputStream();
                    out.write(sendable.parse());
                    out.flush();
                } catch (IOException e) {
                    closeQuietly(s);
                    return;
                }
                dispatch(new Event() {
                    public void on(ISocketActionListener l) {
                        if (sendable instanceof IPulseSendable) {
                            l.onPulseSend(info, (IPulseSendable) sendable);
                        } else {
                            l.onSocketWriteResponse(info, ISocketActionListener.ACTION_WRITE_COMPLETE, sendable);
                        }
                    }
                });
            }
        });
        return this;
    }

    @Override
    public IConnectionManager registerReceiver(ISocketActionListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
        return this;
    }

    @Override
    public IConnectionManager unRegisterReceiver(ISocketActionListener listener) {
        listeners.remove(listener);
        return this;
    }

    @Override
    public OkSocketOptions getOption() {
        return options;
    }

    @Override
    public IConnectionManager option(OkSocketOptions options) {
        if (options != null) {
            this.options = options;
        }
        return this;
    }

    @Override
    public PulseManager getPulseManager() {
        return pulseManager;
    }

    @Override
    public ConnectionInfo getRemoteConnectionInfo() {
        return info;
    }

    private interface Event {
        void on(ISocketActionListener listener);
    }

    /**
     * Every event goes to the main looper whatever the options say, while OkSocket itself can be
     * set to call its listeners on another thread.
     */
    private void dispatch(final Event event) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ISocketActionListener listener : listeners) {
                    event.on(listener);
                }
            }
        });
    }

    private static void closeQuietly(Socket s) {
        try {
            s.close();
        } catch (IOException ignored) {
            // already closed
        }
    }
}
