/*
 * Builds a request for the teacher's event list and attaches a listener that rescales the event
 * times in each returned list; create calls the static factory with no arguments.
 */
package com.pelbelor.enteacher.aphone.poc;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.entity.EventEntity;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.AbsResult;
import zhl.common.request.BaseRequest;
import zhl.common.request.Request2;

/**
 * 获取老师事件列表
 */

public class TeacherEventsRequest extends BaseRequest{

    public static Request2 queryTeacherEvents() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("op_path", "event.teacherevent.getevents");
        TypeToken<List<EventEntity>> token = new TypeToken<List<EventEntity>>() {};
        ReaderResult<List<EventEntity>> result = new ReaderResult<>(token);
        Request2 request = result.postEdu(params);
        // The listener is set on the same Request2 that is returned, so callers get it with the
        // time conversion already attached.
        request.setResultListener(new Request2.ResultListener() {
            @Override
            public void onResult(AbsResult result) {
                // This result parameter shadows the outer ReaderResult; getT is cast to the list
                // type named in the TypeToken above.
                List<EventEntity> events = (List<EventEntity>) result.getT();
                // 秒转换为毫秒
                for (EventEntity event : events) {
                    // The times are changed in place on the same entity objects, so a start time
                    // of 1700 becomes 1700000; doing this a second time on one list would multiply
                    // by 1000 again.
                    event.setStartTime(event.getStartTime()*1000L);
                    event.setEndTime(event.getEndTime()*1000L);
                }
            }
        });
        return request;
    }

    @Override
    public Request2 create(Object... params) {
        return queryTeacherEvents();
    }
}
