/*
 * Requests the watermark merge of a voice live's mp4 file. params[0] is sent as live_id via
 * postQK, and the reply is parsed into a WatermarkInfo.
 */
package com.pelbelor.enteacher.aphone.request.live;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;
import com.pelbelor.enteacher.aphone.qiaokao.entity.live.WatermarkInfo;
import zhl.common.request.Request2;
import zhl.common.request.RequestApi;

import java.util.HashMap;

public class MergeWatermarkRequest extends RequestApi {
    @Override
    public Request2 createRequest(Object... params) {
        // An initial capacity of 4 holds both entries without resizing under the default 0.75 load
        // factor.
        HashMap<String, Object> map = new HashMap<>(4);
        map.put("live_id", params[0]);
        map.put("op_path", "voicelive.liveinfo.mergevoicelivewatermarkmp4");
        return new ReaderResult<WatermarkInfo>(new TypeToken<WatermarkInfo>() {
        }).postQK(map);
    }
}
