/*
 * Request with nothing beyond the shared header and a caller-chosen command. parse() turns it into
 * JSON, logs it, and returns it framed as a four-byte big-endian length followed by the body.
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
 * 请求班级
 *
 */
public class RequestClassEntity extends BaseReqEn implements ISendable {

    public RequestClassEntity(Context context, String command) {
        this.base_info = new BaseInfoEntity(context, command);
    }

    @Override
    public byte[] parse() {
        String data = JsonHp.getGson().toJson(this);

        DebugLog.dump( "班级请求参数：" +data);
        byte[] body = data.getBytes(Charset.defaultCharset());
        // The buffer is sized exactly, so after both puts it is full and array() can be returned
        // without trimming.
        ByteBuffer bb = ByteBuffer.allocate(body.length + 4);
        bb.order(ByteOrder.BIG_ENDIAN);
        bb.putInt(body.length);
        bb.put(body);
        return bb.array();
    }
}
