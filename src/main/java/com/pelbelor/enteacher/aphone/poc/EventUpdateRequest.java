/*
 * Sends every field of an EventEntity to update the existing event with that id, and keeps the
 * reply as an untyped Object.
 */
package com.pelbelor.enteacher.aphone.poc;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.entity.EventEntity;

import java.util.HashMap;

import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

/**
 * EventUpdateRequest 更新事件
 */
public class EventUpdateRequest extends RequestFactory {


    /**
     * This method is static, unlike EventAddRequest.addEvent, so it can be called without an
     * instance.
     */
    public static Request2 updateEvent(EventEntity eventEntity) {

        HashMap<String, Object> params = new HashMap<>();
        // Apart from event_id and op_path, these keys match EventAddRequest key for key, so the
        // two requests stay in step only if both are edited together.
        params.put("event_id", eventEntity.getId());
        params.put("title", eventEntity.getTitle());
        params.put("is_all_day", eventEntity.getIsAllDay());
        params.put("start_time", eventEntity.getStartTime()/1000);
        params.put("end_time", eventEntity.getEndTime()/1000);
        params.put("repeat_type", eventEntity.getRepeat());
        params.put("ahead_remind_time", eventEntity.getRemindTime());
        params.put("importance", eventEntity.getImportance());
        params.put("content",eventEntity.getContent());
        params.put("op_path",  "event.teacherevent.updateevent");
        TypeToken<Object> typeToken=new TypeToken<Object>() {

        };
        ReaderResult<Object> result=new ReaderResult<>(typeToken);

        return result.postEdu(params);
    }



    @Override
    public Request2 createRequest(Object... args) {
        return updateEvent((EventEntity) (args[0]));
    }
}
