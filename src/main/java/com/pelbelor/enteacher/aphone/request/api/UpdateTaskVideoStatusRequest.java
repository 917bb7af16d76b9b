/*
 * Builds the request that updates a task video's status from its id alone. It posts the id with an
 * Object type token.
 */
package com.pelbelor.enteacher.aphone.request.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

import java.util.HashMap;

public class UpdateTaskVideoStatusRequest extends RequestFactory {


    @Override
    public Request2 createRequest(Object... object) {
        // The single argument must be a boxed Long. An Integer such as an int literal fails with
        // ClassCastException.
        return buildUpdateTaskVideoStatusRequest((long)object[0]);
    }



    public Request2 buildUpdateTaskVideoStatusRequest(long taskVideoId) {
        HashMap<String, Object> params = new HashMap<>();
        // Only the id is sent, so the new status is not chosen by the caller.
        params.put("task_video_id", taskVideoId);
        params.put("op_path", "task.recordingtask.updatetaskvideostatus");
        TypeToken<Object> typeToken = new TypeToken<Object>() {
        };
        return new ReaderResult<>(typeToken).postQK(params);
    }
}
