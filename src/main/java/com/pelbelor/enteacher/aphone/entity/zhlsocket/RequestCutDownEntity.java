/*
 * Request whose JSON holds only the shared header and the command passed in. parse() logs that
 * JSON and wraps it as one frame: the body length as a big-endian int, then the body bytes.
 */
package com.pelbelor.enteacher.aphone.entity.zhlsocket;

import android.content.Context;

import com.xuhao.didi.core.iocore.interfaces.ISendable;
import com.pelbelor.enteacher.aphone.utils.DebugLog;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

import zhl.common.utils.JsonHp;

/**
 * 请求断开连接实体
 *
 */
public class RequestCutDownEntity extends BaseReqEn implements ISendable {

    public RequestCutDownEntity(Context context, String command) {
        this.base_info = new BaseInfoEntity(context, command);
    }

    @Override
    public byte[] parse() {
        String data = JsonHp.getGson().toJson(this);
        DebugLog.dump( "断开连接参数：" +data);
        byte[] body = data.getBytes(Charset.defaultCharset());
        // Length plus four bytes: for a 100-byte body the frame is 104 bytes, and it starts 00 00
        // 00 64.
        ByteBuffer bb = ByteBuffer.allocate(body.length + 4);
        bb.order(ByteOrder.BIG_ENDIAN);
        bb.putInt(body.length);
        bb.put(body);
        return bb.array();
    }
}
