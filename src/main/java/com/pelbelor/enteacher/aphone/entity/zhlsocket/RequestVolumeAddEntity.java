/*
 * Request made only of the shared header for the given command. parse() produces its JSON and
 * frames it as a four-byte big-endian length followed by exactly that many body bytes.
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
 * 发送请求加音量
 *
 */
public class RequestVolumeAddEntity extends BaseReqEn implements ISendable{


    public RequestVolumeAddEntity( Context context, String command) {
        this.base_info = new BaseInfoEntity(context, command);
    }

    @Override
    public byte[] parse() {
        String data = JsonHp.getGson().toJson(this);

        DebugLog.dump( "加音量请求参数：" + data);
        byte[] body = data.getBytes(Charset.defaultCharset());
        // Exact sizing: a 50-byte body becomes a 54-byte frame starting 00 00 00 32.
        ByteBuffer bb = ByteBuffer.allocate(body.length + 4);
        bb.order(ByteOrder.BIG_ENDIAN);
        bb.putInt(body.length);
        bb.put(body);
        return bb.array();
    }
}
