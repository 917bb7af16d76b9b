package com.pelbelor.enteacher.aphone.request.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;
import com.pelbelor.enteacher.aphone.qiaokao.entity.TaskVideoEntity;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

import java.util.HashMap;
import java.util.List;

/**
 * Lists the videos a teacher has uploaded for one recording task, with their audit status.
 */
public class TaskVideoListRequest extends RequestFactory {

    public static int pageSize = 20;

    @Override
    public Request2 createRequest(Object... object) {
        // Expects a Long task id and an Integer page number.
        return buildTaskVideoListRequest((long) object[0], (int) object[1]);
    }

    public Request2 buildTaskVideoListRequest(long taskId, int page_no) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("task_id", taskId);
        params.put("page_no", page_no);
        params.put("page_size", pageSize);
        params.put("op_path", "task.recordingtask.gettaskvideolist");

        TypeToken<List<TaskVideoEntity>> typeToken = new TypeToken<List<TaskVideoEntity>>() {
        };
        return new ReaderResult<>(typeToken).postQK(params);
    }
}
