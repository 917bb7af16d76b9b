// Stand-in for OkSocket (com.tonystark.android:socket, not served by a registry here): the options of a connection (frame reader, byte order, timeouts).
package com.xuhao.didi.socket.client.sdk.client;

import com.xuhao.didi.core.protocol.IReaderProtocol;

import java.nio.ByteOrder;

public class OkSocketOptions {
    private static boolean isDebug;

    private IReaderProtocol readerProtocol;
    private ByteOrder readByteOrder = ByteOrder.BIG_ENDIAN;
    private int connectTimeoutSecond = 3;

    public static void setIsDebug(boolean debug) {
        isDebug = debug;
    }

    public static boolean isDebug() {
        return isDebug;
    }

    /**
     * The options returned here have no reader protocol, so getReaderProtocol gives null unless
     * the builder sets one. OkSocket's own default options carry its default reader protocol.
     */
    public static OkSocketOptions getDefault() {
        return new OkSocketOptions();
    }

    public IReaderProtocol getReaderProtocol() {
        return readerProtocol;
    }

    public ByteOrder getReadByteOrder() {
        return readByteOrder;
    }

    public int getConnectTimeoutSecond() {
        return connectTimeoutSecond;
    }

    public static class Builder {
        private final OkSocketOptions options = new OkSocketOptions();

        public Builder() {
        }

        public Builder(OkSocketOptions base) {
            if (base != null) {
                options.readerProtocol = base.readerProtocol;
                options.readByteOrder = base.readByteOrder;
                options.connectTimeoutSecond = base.connectTimeoutSecond;
            }
        }

        public Builder setReaderProtocol(IReaderProtocol readerProtocol) {
            options.readerProtocol = readerProtocol;
            return this;
        }

        public Builder setReadByteOrder(ByteOrder byteOrder) {
            options.readByteOrder = byteOrder;
            return this;
        }

        public Builder setConnectTimeoutSecond(int seconds) {
            options.connectTimeoutSecond = seconds;
            return this;
        }

        public OkSocketOptions build() {
            OkSocketOptions built = new OkSocketOptions();
            built.readerProtocol = options.readerProtocol;
            built.readByteOrder = options.readByteOrder;
            built.connectTimeoutSecond = options.connectTimeoutSecond;
            return built;
        }
    }
}
