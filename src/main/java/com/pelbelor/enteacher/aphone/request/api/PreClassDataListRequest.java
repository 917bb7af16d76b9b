/*
 * Builds the request that fetches a recording task's pre-class material. createRequest unpacks the
 * task id and passes it to buildPreClassDataListRequest, which puts it with the operation path
 * into a parameter map and posts it through ReaderResult.postQK. The reply is parsed as a list of
 * PreClassDataEntity.
 */
package com.pelbelor.enteacher.aphone.request.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;
import com.pelbelor.enteacher.aphone.qiaokao.entity.PreClassDataEntity;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

import java.util.HashMap;
import java.util.List;

/**
 * Lists the pre-class material videos added to a recording task.
 */
public class PreClassDataListRequest extends RequestFactory {

    @Override
    public Request2 createRequest(Object... object) {
        // Expects a Long task id.
        return buildPreClassDataListRequest((long) object[0]);
    }

    /**
     * Callers holding a primitive task id can call this directly and skip the Object varargs.
     */
    public Request2 buildPreClassDataListRequest(long taskId) {
        HashMap<String, Object> paramsMap = new HashMap<>(8);
        paramsMap.put("task_id", taskId);
        paramsMap.put("op_path", "task.recordingtask.gettaskpreclassdata");

        // The anonymous subclass keeps the generic list type at run time, so Gson can build
        // PreClassDataEntity elements.
        TypeToken<List<PreClassDataEntity>> typeToken = new TypeToken<List<PreClassDataEntity>>() {
        };
        return new ReaderResult<>(typeToken).postQK(paramsMap);
    }
}
