/*
 * Request carrying just the shared header built from the caller's command. parse() serializes it
 * to JSON and returns the bytes behind a four-byte big-endian length prefix.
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
 * 发送请求减音量
 *
 */
public class RequestVolumeMinusEntity extends BaseReqEn implements ISendable{

    public RequestVolumeMinusEntity(Context context, String command) {
        this.base_info = new BaseInfoEntity(context, command);
    }

    @Override
    public byte[] parse() {
        String data = JsonHp.getGson().toJson(this);

        DebugLog.dump( "减音量请求参数：" + data);
        byte[] body = data.getBytes(Charset.defaultCharset());
        // The receiver reads the first four bytes as the body length, so the prefix must come
        // before the body.
        ByteBuffer bb = ByteBuffer.allocate(body.length + 4);
        bb.order(ByteOrder.BIG_ENDIAN);
        bb.putInt(body.length);
        bb.put(body);
        return bb.array();
    }
}
