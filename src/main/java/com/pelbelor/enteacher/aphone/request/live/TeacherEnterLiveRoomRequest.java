/*
 * Reports a teacher entering a voice live room, sending params[0] without casting as live_id with
 * postQK and reading the reply as a plain Object.
 */
package com.pelbelor.enteacher.aphone.request.live;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestApi;

import java.util.HashMap;

/**
 * 语音直播老师进入直播
 */

public class TeacherEnterLiveRoomRequest extends RequestApi {
    @Override
    public Request2 createRequest(Object... params) {
        // Only live_id and op_path are put, so a capacity of 6 never needs resizing.
        HashMap<String, Object> map = new HashMap<>(6);
        map.put("live_id", params[0]);
        map.put("op_path", "voicelive.liveroom.submitteacherentervoiceliveroom");
        return new ReaderResult<Object>(new TypeToken<Object>() {
        }).postQK(map);
    }
}
