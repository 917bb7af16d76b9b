/*
 * Request made only of the shared header and its command. parse() converts it to JSON and returns
 * one frame in which a four-byte big-endian byte count comes before the encoded text.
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
 * 下一页
 *
 */
public class RequestNextPageEntity extends BaseReqEn implements ISendable {

    public RequestNextPageEntity(Context context, String command) {
        this.base_info = new BaseInfoEntity(context, command);
    }

    @Override
    public byte[] parse() {
        String data = JsonHp.getGson().toJson(this);

        DebugLog.dump( "下一页请求参数：" + data);
        byte[] body = data.getBytes(Charset.defaultCharset());
        // ByteBuffer is big-endian by default as well; the order call states explicitly what the
        // receiver must read.
        ByteBuffer bb = ByteBuffer.allocate(body.length + 4);
        bb.order(ByteOrder.BIG_ENDIAN);
        bb.putInt(body.length);
        bb.put(body);
        return bb.array();
    }
}
