/*
 * Sends a live comment for sensitive-content filtering. The live id and comment text come from the
 * ReqLive in params[0]. Unlike the other live requests shown, it posts with postEdu and parses the
 * reply into an ImMessageHolder.
 */
package com.pelbelor.enteacher.aphone.request.live;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.entity.live.ReqLive;
import com.pelbelor.enteacher.aphone.im.ImMessageHolder;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestApi;

import java.util.HashMap;

public class FilterContentRequest extends RequestApi {
    @Override
    public Request2 createRequest(Object... params) {
        ReqLive reqLive = (ReqLive) params[0];
        HashMap<String, Object> map = new HashMap<>();
        map.put("op_path", "im.filtersensitive.filtercontent");
        map.put("live_id", reqLive.live_id);
        map.put("content", reqLive.comment);
        // The anonymous TypeToken subclass keeps ImMessageHolder as the runtime type the reply is
        // parsed into.
        return new ReaderResult<ImMessageHolder>(new TypeToken<ImMessageHolder>() {
        }).postEdu(map);
    }
}
