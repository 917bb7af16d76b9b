/*
 * Builds a request for a number of student avatars in one voice live room and reads the reply as a
 * list of VoiceLiveRoomEntity.Student. All the work happens in createRequest, which unboxes the
 * live id and count and posts them with the operation path.
 */
package com.pelbelor.enteacher.aphone.request.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;
import com.pelbelor.enteacher.aphone.qiaokao.entity.live.VoiceLiveRoomEntity;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

public class StudentAvatarRequest extends RequestFactory {
    @Override
    public Request2 createRequest(Object... objects) {
        // The live id must be passed as a boxed Long and the count as a boxed Integer; the reverse
        // types throw ClassCastException.
        long live_id = (long) objects[0];
        int count = (int) objects[1];

        HashMap<String, Object> params = new HashMap<>(4);
        params.put("live_id", live_id);
        params.put("count", count);
        params.put("op_path", "voicelive.liveroom.getstudentavatar");
        // Only the nested Student type is parsed, not the whole VoiceLiveRoomEntity.
        TypeToken<List<VoiceLiveRoomEntity.Student>> type = new TypeToken<List<VoiceLiveRoomEntity.Student>>() {
        };
        return new ReaderResult<List<VoiceLiveRoomEntity.Student>>(type).postQK(params);
    }
}
