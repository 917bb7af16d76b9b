/*
 * Sets the like status of a live from a ReqLiveStar, sending its live_id and status through
 * postQK. createRequest only casts params[0] and delegates.
 */
package com.pelbelor.enteacher.aphone.request.live;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.entity.live.ReqLiveStar;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestApi;

import java.util.HashMap;

/**
 * 设置点赞状态
 */
public class LiveStarRequest extends RequestApi {
    @Override
    public Request2 createRequest(Object... params) {
        return addLivePraise((ReqLiveStar) params[0]);
    }

    /**
     * Static, so it can be called without an instance; status is sent as stored, not flipped, and
     * a null argument throws on the first field read.
     */
    public static Request2 addLivePraise(ReqLiveStar reqLiveStar) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("op_path", "voicelive.livepraise.addvoicelivepraise");
        map.put("live_id", reqLiveStar.live_id);
        map.put("status", reqLiveStar.status);
        return new ReaderResult<Object>(new TypeToken<Object>() {
        }).postQK(map);
    }

}
