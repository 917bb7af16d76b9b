/*
 * Request that sends a name, a type name and a count along with the shared header. parse()
 * serializes all of them to JSON, logs it, and frames it with a four-byte big-endian length.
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
 * 奖励请求实体类
 *
 */
public class RequestRewardEntity extends BaseReqEn implements ISendable{
    /**
     * These three fields appear at the top level of the JSON beside base_info, and are passed
     * through as given without checks.
     */
    public String sname;
    public String reward_type_name;
    public int reward_count;


    public RequestRewardEntity(Context context, String command, String sname, String reward_type_name, int reward_count) {
        this.sname = sname;
        this.reward_type_name = reward_type_name;
        this.reward_count = reward_count;
        // The header is built last, so its timestamp is taken after the three fields are set.
        this.base_info = new BaseInfoEntity(context, command);
    }

    @Override
    public byte[] parse() {
        String data = JsonHp.getGson().toJson(this);

        DebugLog.dump( "奖励请求参数：" + data);
        byte[] body = data.getBytes(Charset.defaultCharset());
        // The size covers the body plus the four-byte prefix that putInt writes first.
        ByteBuffer bb = ByteBuffer.allocate(body.length + 4);
        bb.order(ByteOrder.BIG_ENDIAN);
        bb.putInt(body.length);
        bb.put(body);
        return bb.array();
    }
}
