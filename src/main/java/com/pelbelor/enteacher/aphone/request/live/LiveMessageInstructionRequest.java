/*
 * Submits a message instruction for a live. live_id and type are taken from the ReqLive in
 * params[0] and posted with postQK, and the reply is read as a plain Object.
 */
package com.pelbelor.enteacher.aphone.request.live;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.entity.live.ReqLive;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestApi;

import java.util.HashMap;

public class LiveMessageInstructionRequest extends RequestApi {
    @Override
    public Request2 createRequest(Object... params) {
        ReqLive reqLive = (ReqLive) params[0];
        HashMap<String, Object> map = new HashMap<>();
        map.put("op_path", "voicelive.liveinfo.submitmessageinstruction");
        map.put("live_id", reqLive.live_id);
        // type is sent exactly as the ReqLive holds it; no range is checked here.
        map.put("type", reqLive.type);
        return new ReaderResult<Object>(new TypeToken<Object>() {
        }).postQK(map);
    }
}
