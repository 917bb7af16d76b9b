/*
 * Builds the request that submits an audit decision for a task video. It takes the video id, a
 * reason code, a status code and a free-text remark, and posts them with an Object type token.
 */
package com.pelbelor.enteacher.aphone.request.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

import java.util.HashMap;

public class SubmitVideoAuditRequest extends RequestFactory {


    @Override
    public Request2 createRequest(Object... object) {
        // The arguments must be Long, Integer, Integer, String, in that order. The first must be a
        // boxed Long, because an Integer fails the long cast.
        return buildSubmitVideoAuditRequest((long)object[0],(int)object[1],(int)object[2],(String)object[3]);
    }



    public Request2 buildSubmitVideoAuditRequest(long task_video_id, int audit_reason, int audit_status, String remark) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("task_video_id", task_video_id);
        params.put("audit_reason", audit_reason);
        params.put("audit_status", audit_status);
        // The remark is sent even when it is null or empty, and no filtering is done.
        params.put("remark", remark);
        params.put("op_path", "task.audittask.submitvideoaudit");

        TypeToken<Object> typeToken = new TypeToken<Object>() {
        };
        return new ReaderResult<>(typeToken).postQK(params);
    }
}
