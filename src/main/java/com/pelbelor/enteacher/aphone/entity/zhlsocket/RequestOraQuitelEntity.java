/*
 * Request with no fields of its own beyond the shared header built from the given command. parse()
 * emits its JSON as a single frame: a big-endian int byte count, then the body.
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
 * 口语测评退出请求
 *
 */
public class RequestOraQuitelEntity extends BaseReqEn implements ISendable{


    public RequestOraQuitelEntity(Context context, String command) {
        this.base_info = new BaseInfoEntity(context, command);
    }

    @Override
    public byte[] parse() {
        String data = JsonHp.getGson().toJson(this);

        DebugLog.dump( "请求退出口语测评参数：" + data);
        byte[] body = data.getBytes(Charset.defaultCharset());
        // The count is written before the body, so the receiver can read four bytes and then know
        // exactly how many more bytes to read.
        ByteBuffer bb = ByteBuffer.allocate(body.length + 4);
        bb.order(ByteOrder.BIG_ENDIAN);
        bb.putInt(body.length);
        bb.put(body);
        return bb.array();
    }
}
