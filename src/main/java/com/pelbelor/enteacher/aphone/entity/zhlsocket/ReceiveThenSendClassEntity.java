/*
 * Response-shaped envelope that can itself be sent. With no constructor declared, the caller must
 * fill code, msg, data and base_info. parse() frames their JSON the same way the requests do.
 */
package com.pelbelor.enteacher.aphone.entity.zhlsocket;

import com.xuhao.didi.core.iocore.interfaces.ISendable;
import com.pelbelor.enteacher.aphone.utils.DebugLog;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

import zhl.common.utils.JsonHp;

/**
 * 班级切换响应
 *
 */
public class ReceiveThenSendClassEntity<T> extends BaseRespEn<T> implements ISendable {

    @Override
    public byte[] parse() {
        String data = JsonHp.getGson().toJson(this);

        DebugLog.dump( "给服务器发收到班级切换信息的参数：" + data);
        byte[] body = data.getBytes(Charset.defaultCharset());
        // For a 30-byte body this allocates 34 bytes, and the prefix comes out as 00 00 00 1E.
        ByteBuffer bb = ByteBuffer.allocate(body.length + 4);
        bb.order(ByteOrder.BIG_ENDIAN);
        bb.putInt(body.length);
        bb.put(body);
        return bb.array();
    }
}
