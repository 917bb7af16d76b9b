/*
 * Builds a request that deletes a teacher event by id; create casts its single argument and calls
 * the static removeEvent, which posts through postEdu.
 */
package com.pelbelor.enteacher.aphone.poc;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import zhl.common.request.BaseRequest;
import zhl.common.request.Request2;

/**
 * 删除老师事件
 */

public class RemoveEventRequest extends BaseRequest{

    public static Request2 removeEvent(long event_id) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("event_id", event_id);
        params.put("op_path", "event.teacherevent.removeevent");
        TypeToken<Object> token = new TypeToken<Object>() {};
        // The result is typed only as Object, since nothing in the response is read.
        ReaderResult<Object> result = new ReaderResult<>(token);
        return result.postEdu(params);
    }



    @Override
    public Request2 create(Object... params) {
        // The id must be a Long; a boxed Integer throws ClassCastException.
        return removeEvent((Long) params[0]);
    }
}
