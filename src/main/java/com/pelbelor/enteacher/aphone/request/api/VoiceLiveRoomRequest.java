/*
 * Builds a request for the home data of one voice live room and reads the reply as
 * VoiceLiveRoomEntity. All the work happens in createRequest, and the live id is the only
 * caller-supplied parameter.
 */
package com.pelbelor.enteacher.aphone.request.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;
import com.pelbelor.enteacher.aphone.qiaokao.entity.live.VoiceLiveRoomEntity;

import java.util.HashMap;

import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

public class VoiceLiveRoomRequest extends RequestFactory {
    @Override
    public Request2 createRequest(Object... objects) {
        HashMap<String, Object> params = new HashMap<>(12);
        // objects[0] is stored without a cast, so the live id keeps whatever boxed type the caller
        // passed.
        params.put("live_id", objects[0]);
        params.put("op_path", "voicelive.liveroom.getvoiceliveroomhome");
        TypeToken<VoiceLiveRoomEntity> type = new TypeToken<VoiceLiveRoomEntity>() {
        };
        return new ReaderResult<VoiceLiveRoomEntity>(type).postQK(params);
    }
}
