// Stand-in for OkSocket (com.tonystark.android:socket, not served by a registry here): how a frame is read, a fixed-length header that tells the body length.
package com.xuhao.didi.core.protocol;

import java.nio.ByteOrder;

public interface IReaderProtocol {
    int getHeaderLength();

    int getBodyLength(byte[] header, ByteOrder byteOrder);
}
