/*
 * Fetches the sign-in status of a live. createRequest unboxes five Integer arguments and hands
 * them to getLiveSignStatus, which puts them with the op_path into a map posted through postQK.
 */
package com.pelbelor.enteacher.aphone.request.live;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestApi;

import java.util.HashMap;

/**
 * 获取实况直播签到状态
 */
public class LiveSignStatusRequest extends RequestApi {
    @Override
    public Request2 createRequest(Object... params) {

        // Each (int) cast unboxes an Integer, so every one of the five params must be a non-null
        // Integer; a Long or null throws. The order is live id, business id, page number, page
        // size, subject id.
        return getLiveSignStatus((int) params[0], (int) params[1], (int) params[2], (int) params[3], (int) params[4]);
    }

    /**
     * 获取实况直播签到状态
     *
     * @param live_id     实况直播 ID
     */
    public Request2 getLiveSignStatus(int live_id, int business_id, int page_no, int page_size, int subject_id) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("live_id", live_id);
        map.put("business_id", business_id);
        map.put("page_no", page_no);
        map.put("page_size", page_size);
        map.put("subject_id", subject_id);
        map.put("op_path", "voicelive.liveroom.getlivesignstatus");
        return new ReaderResult<Object>(new TypeToken<Object>() {
        }).postQK(map);
    }
}
