/*
 * Builds a request that fetches one teacher event by its id; create casts its single argument and
 * calls the static queryEventById, which posts through postEdu.
 */
package com.pelbelor.enteacher.aphone.poc;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.entity.EventEntity;

import java.util.HashMap;

import zhl.common.request.BaseRequest;
import zhl.common.request.Request2;

/**
 * 根据id获取老师事件
 */

public class EventByIdRequest extends BaseRequest{

    public static Request2 queryEventById(long event_id) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("event_id", event_id);
        params.put("op_path", "event.teacherevent.geteventbyid");
        TypeToken<EventEntity> token = new TypeToken<EventEntity>() {};
        ReaderResult<EventEntity> result = new ReaderResult<>(token);
        return result.postEdu(params);
    }



    @Override
    public Request2 create(Object... params) {
        // The argument must be a Long; an Integer such as 5 throws ClassCastException even though
        // its value would fit.
        return queryEventById((Long) params[0]);
    }
}
