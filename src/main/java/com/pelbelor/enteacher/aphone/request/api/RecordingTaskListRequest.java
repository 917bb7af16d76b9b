/*
 * Builds a paged request for the recording task list. createRequest unpacks a page number and a
 * type, and the build method posts them with the static pageSize. CourseRecordTaskEntity is given
 * as the reply type.
 */
package com.pelbelor.enteacher.aphone.request.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;
import com.pelbelor.enteacher.aphone.qiaokao.entity.CourseRecordTaskEntity;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

import java.util.HashMap;

public class RecordingTaskListRequest extends RequestFactory {

    /**
     * Public and not final, so assigning it changes page_size for every later request from any
     * instance.
     */
    public static int pageSize = 20;

    @Override
    public Request2 createRequest(Object... object) {
        // The two arguments must be boxed Integers in the order page number, type.
        return buildRecordingTaskListRequest((int)object[0],(int )object[1]);
    }



    public Request2 buildRecordingTaskListRequest(int pageno, int type) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("page_no", pageno);
        params.put("page_size", pageSize);
        params.put("type", type);
        params.put("op_path", "task.recordingtask.gettasklist");

        TypeToken<CourseRecordTaskEntity> typeToken = new TypeToken<CourseRecordTaskEntity>() {
        };
        return new ReaderResult<>(typeToken).postQK(params);
    }
}
