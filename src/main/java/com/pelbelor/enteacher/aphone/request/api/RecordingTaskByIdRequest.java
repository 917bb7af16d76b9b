/*
 * Builds the request that fetches one recording task by its id within a layout. It sends the task
 * id and layout guid from the caller, the business and subject ids of the current user, and a
 * fixed page 0 of size 20. TaskRecordEntity is the reply type.
 */
package com.pelbelor.enteacher.aphone.request.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;
import com.pelbelor.enteacher.aphone.qiaokao.entity.TaskRecordEntity;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

import java.util.HashMap;

public class RecordingTaskByIdRequest extends RequestFactory {


    @Override
    public Request2 createRequest(Object... objects) {
        // object[0] must be a boxed Long, since an Integer fails the unboxing cast. object[1] must
        // be the layout guid String.
        return buildRecordingTaskByIdRequest((long)objects[0],(String)objects[1]);
    }


    public Request2 buildRecordingTaskByIdRequest(long taskId, String layoutGuid) {
        HashMap<String, Object> params = new HashMap<>();
        // App.getCurrentUser() is read for each id, and a null user makes this throw
        // NullPointerException.
        params.put("business_id", App.getCurrentUser().business_id);
        params.put("page_no", 0);
        params.put("page_size", 20);
        params.put("layout_guid", layoutGuid);
        params.put("subject_id", App.getCurrentUser().subject_id);
        // Sent as task_id, whereas the recording question video list sends its task id as job_id.
        params.put("task_id", taskId);
        params.put("op_path", "teachertaskvideorecording.taskvideorecording.getteacherrecordingtaskbytaskid");

        TypeToken<TaskRecordEntity> typeToken = new TypeToken<TaskRecordEntity>() {
        };
        return new ReaderResult<>(typeToken).postQK(params);
    }
}
