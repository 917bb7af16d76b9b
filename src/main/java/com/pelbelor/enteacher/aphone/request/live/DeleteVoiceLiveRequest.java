/*
 * Builds the request that deletes a voice live, sending the first argument as live_id with postQK
 * and reading the reply as a plain Object.
 */
package com.pelbelor.enteacher.aphone.request.live;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestApi;

import java.util.HashMap;

public class DeleteVoiceLiveRequest extends RequestApi {
    @Override
    public Request2 createRequest(Object... params) {
        HashMap<String, Object> map = new HashMap<>(4);
        // params[0] is not cast, so whatever the caller passes is sent as it is.
        map.put("live_id", params[0]);
        map.put("op_path", "voicelive.liveinfo.deletevoicelive");
        return new ReaderResult<Object>(new TypeToken<Object>() {
        }).postQK(map);
    }
}
