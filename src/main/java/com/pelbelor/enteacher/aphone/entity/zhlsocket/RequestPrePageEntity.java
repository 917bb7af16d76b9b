/*
 * Request consisting of the shared header alone, built from the caller's command. parse() returns
 * its JSON framed by a four-byte big-endian count of the body bytes.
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
 * 上一页
 *
 */
public class RequestPrePageEntity extends BaseReqEn implements ISendable{

    public RequestPrePageEntity(Context context, String command) {
        this.base_info = new BaseInfoEntity(context, command);
    }

    @Override
    public byte[] parse() {
        String data = JsonHp.getGson().toJson(this);

        DebugLog.dump( "上一页请求参数：" + data);
        byte[] body = data.getBytes(Charset.defaultCharset());
        ByteBuffer bb = ByteBuffer.allocate(body.length + 4);
        // Explicit big-endian order, so the prefix reads high byte first on the receiving side.
        bb.order(ByteOrder.BIG_ENDIAN);
        bb.putInt(body.length);
        bb.put(body);
        return bb.array();
    }
}
