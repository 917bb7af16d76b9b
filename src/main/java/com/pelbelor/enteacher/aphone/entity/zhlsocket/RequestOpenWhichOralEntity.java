/*
 * Request that sends an integer id together with the shared header. parse() serializes both to
 * JSON, logs it, and frames the result with a four-byte big-endian length in front.
 */
package com.pelbelor.enteacher.aphone.entity.zhlsocket;

import android.content.Context;

import com.xuhao.didi.core.iocore.interfaces.ISendable;
import com.pelbelor.enteacher.aphone.utils.DebugLog;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

import zhl.common.utils.JsonHp;

public class RequestOpenWhichOralEntity extends BaseReqEn implements ISendable{

    /**
     * Written as a top-level id field beside base_info; the caller chooses its value, and the code
     * does no range check.
     */
    public int id;

    public RequestOpenWhichOralEntity(Context context, String command, int id) {
        this.base_info = new BaseInfoEntity(context, command);
        this.id = id;
    }

    @Override
    public byte[] parse() {
        String data = JsonHp.getGson().toJson(this);

        DebugLog.dump( "告知打开某个口语测评的参数：" + data);
        byte[] body = data.getBytes(Charset.defaultCharset());
        // Four bytes for the length prefix, then the exact encoded size of the JSON body.
        ByteBuffer bb = ByteBuffer.allocate(body.length + 4);
        bb.order(ByteOrder.BIG_ENDIAN);
        bb.putInt(body.length);
        bb.put(body);
        return bb.array();
    }
}
