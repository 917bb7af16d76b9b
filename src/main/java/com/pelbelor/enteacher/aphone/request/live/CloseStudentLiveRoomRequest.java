/*
 * Builds the request that reports a student closing a voice live room. The live id is taken from
 * the ReqLive passed as the first argument and posted with postQK, and the reply is read as a
 * plain Object.
 */
package com.pelbelor.enteacher.aphone.request.live;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.entity.live.ReqLive;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestApi;

import java.util.HashMap;

public class CloseStudentLiveRoomRequest extends RequestApi {
    @Override
    public Request2 createRequest(Object... params) {
        // params[0] must be a ReqLive; another type throws ClassCastException, and a null throws
        // NullPointerException when live_id is read.
        ReqLive reqLive = (ReqLive) params[0];
        HashMap<String, Object> map = new HashMap<>();
        map.put("op_path", "voicelive.liveroom.submitstudentclosevoiceliveroom");
        map.put("live_id", reqLive.live_id);
        return new ReaderResult<Object>(new TypeToken<Object>() {
        }).postQK(map);
    }
}
