package com.pelbelor.enteacher.aphone.request.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

import java.util.HashMap;

/**
 * Adds the chosen question videos to a recording task as its pre-class material.
 */
public class AddPreClassDataRequest extends RequestFactory {

    @Override
    public Request2 createRequest(Object... object) {
        // Expects a Long task id and a String of comma separated task video ids, e.g. "3,7".
        return buildAddPreClassDataRequest((long) object[0], (String) object[1]);
    }

    public Request2 buildAddPreClassDataRequest(long taskId, String task_video_ids) {
        HashMap<String, Object> paramsMap = new HashMap<>(8);
        paramsMap.put("task_id", taskId);
        paramsMap.put("task_video_ids", task_video_ids);
        paramsMap.put("op_path", "task.recordingtask.addtaskpreclassdata");

        TypeToken<Object> typeToken = new TypeToken<Object>() {
        };
        return new ReaderResult<>(typeToken).postQK(paramsMap);
    }
}
