/*
 * Request that carries a result string next to the shared header and turns itself into one
 * length-prefixed frame. parse() serializes the whole object to JSON, base_info included, and logs
 * the text. It then writes the body's byte count as a four-byte big-endian int, followed by the
 * body.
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
 * 发送口语测评结果
 *
 */
public class OralResultUploadEntity extends BaseReqEn implements ISendable{

    public String yzsdata;

    public OralResultUploadEntity(Context context, String command, String yzsdata) {
        this.base_info = new BaseInfoEntity(context, command);
        this.yzsdata = yzsdata;
    }

    @Override
    public byte[] parse() {
        String data = JsonHp.getGson().toJson(this);

        DebugLog.dump( "发送语音测评结果的参数：" + data);
        // The prefix counts encoded bytes, not characters, so any non-ASCII text in yzsdata makes
        // it larger than data.length().
        byte[] body = data.getBytes(Charset.defaultCharset());
        // Four extra bytes make room for the length written before the body.
        ByteBuffer bb = ByteBuffer.allocate(body.length + 4);
        bb.order(ByteOrder.BIG_ENDIAN);
        bb.putInt(body.length);
        bb.put(body);
        return bb.array();
    }
}
