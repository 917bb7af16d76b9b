/*
 * Response-shaped envelope that is also sendable. The caller sets code, msg, data and base_info
 * directly, since no constructor is declared. parse() frames their JSON with a four-byte
 * big-endian length.
 */
package com.pelbelor.enteacher.aphone.entity.zhlsocket;

import com.xuhao.didi.core.iocore.interfaces.ISendable;
import com.pelbelor.enteacher.aphone.utils.DebugLog;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

import zhl.common.utils.JsonHp;

/**
 * 给服务器发token
 *
 */
public class SendTokenEntity<T> extends BaseRespEn<T> implements ISendable{


    @Override
    public byte[] parse() {
        String data = JsonHp.getGson().toJson(this);

        DebugLog.dump( "给服务器发token的参数：" + data);
        byte[] body = data.getBytes(Charset.defaultCharset());
        // For an 18-byte body the frame is 22 bytes, beginning 00 00 00 12.
        ByteBuffer bb = ByteBuffer.allocate(body.length + 4);
        bb.order(ByteOrder.BIG_ENDIAN);
        bb.putInt(body.length);
        bb.put(body);
        return bb.array();
    }

}
