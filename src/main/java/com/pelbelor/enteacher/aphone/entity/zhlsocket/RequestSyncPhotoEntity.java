/*
 * Request that sends one image URL string with the shared header. parse() turns the object into
 * JSON, logs it, and returns it prefixed by its byte length as a four-byte big-endian int.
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
 * 同步图片实体类
 *
 */
public class RequestSyncPhotoEntity extends BaseReqEn implements ISendable{

   /**
    * Sent as-is at the top level of the JSON; the code neither checks nor rewrites the string.
    */
   public String image_url;

    public RequestSyncPhotoEntity(Context context, String command, String image_url) {
        this.image_url = image_url;
        this.base_info = new BaseInfoEntity(context, command);
    }

    @Override
    public byte[] parse() {
        String data = JsonHp.getGson().toJson(this);

        DebugLog.dump( "照片同步参数：" + data);
        byte[] body = data.getBytes(Charset.defaultCharset());
        // The prefix counts bytes, so a URL with non-ASCII characters gives a larger count than
        // its character length.
        ByteBuffer bb = ByteBuffer.allocate(body.length + 4);
        bb.order(ByteOrder.BIG_ENDIAN);
        bb.putInt(body.length);
        bb.put(body);
        return bb.array();
    }
}
