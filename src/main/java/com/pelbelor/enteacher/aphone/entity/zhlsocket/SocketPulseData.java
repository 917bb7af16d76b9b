/*
 * Heartbeat packet: it sends the plain text in str, not JSON, with the same four-byte big-endian
 * length prefix as the requests.
 */
package com.pelbelor.enteacher.aphone.entity.zhlsocket;

import com.xuhao.didi.core.iocore.interfaces.IPulseSendable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

public class SocketPulseData implements IPulseSendable {
    /**
     * With the default "ping" in an ASCII-compatible charset, the body is 4 bytes and the frame is
     * 8 bytes, starting 00 00 00 04.
     */
    public String str="ping";

    @Override
    public byte[] parse() {
        String data = str;
        byte[] body = data.getBytes(Charset.defaultCharset());
        ByteBuffer bb = ByteBuffer.allocate(body.length + 4);
        bb.order(ByteOrder.BIG_ENDIAN);
        bb.putInt(body.length);
        bb.put(body);
        return bb.array();
    }
}
