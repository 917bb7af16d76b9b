/*
 * Turns an EventEntity into an add-event call on the teacher event service; the reply is parsed as
 * a Long.
 */
package com.pelbelor.enteacher.aphone.poc;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.entity.EventEntity;

import java.util.HashMap;

import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

/**
 * addEvent 添加事件
 */
public class EventAddRequest  extends RequestFactory {


    public  Request2 addEvent(EventEntity eventEntity) {

        HashMap<String, Object> params = new HashMap<>();
        params.put("title", eventEntity.getTitle());
        params.put("is_all_day", eventEntity.getIsAllDay());
        // Start and end times are divided by 1000 before sending, so a getter value of
        // 1700000000000 goes out as 1700000000; EventUpdateRequest scales them the same way.
        params.put("start_time", eventEntity.getStartTime()/1000);
        params.put("end_time", eventEntity.getEndTime()/1000);
        params.put("repeat_type", eventEntity.getRepeat());
        params.put("ahead_remind_time", eventEntity.getRemindTime());
        params.put("importance", eventEntity.getImportance());
        params.put("content",eventEntity.getContent());
        params.put("op_path", "event.teacherevent.addevent");
        TypeToken<Long> typeToken=new TypeToken<Long>() {

        };
        ReaderResult<Long> result =new ReaderResult<>(typeToken);

        return result.postEdu(params);
    }



    @Override
    public Request2 createRequest(Object... args) {

        // args[0] must be an EventEntity, otherwise the cast throws ClassCastException.
        return addEvent((EventEntity) (args[0]));
    }
}
