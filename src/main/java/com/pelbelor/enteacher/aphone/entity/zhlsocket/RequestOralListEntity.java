/*
 * Request that carries only the shared header and its command. parse() serializes it with the
 * shared Gson instance and prefixes the body with its length as four big-endian bytes.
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
 * 请求口语测评列表
 *
 */
public class RequestOralListEntity extends BaseReqEn implements ISendable {

    public RequestOralListEntity(Context context, String command) {
        this.base_info = new BaseInfoEntity(context, command);
    }

    @Override
    public byte[] parse() {
        String data = JsonHp.getGson().toJson(this);

        DebugLog.dump( "请求口语列表参数：" + data);
        byte[] body = data.getBytes(Charset.defaultCharset());
        // A 12-byte body yields a 16-byte frame whose first four bytes are 00 00 00 0C.
        ByteBuffer bb = ByteBuffer.allocate(body.length + 4);
        bb.order(ByteOrder.BIG_ENDIAN);
        bb.putInt(body.length);
        bb.put(body);
        return bb.array();
    }
}
