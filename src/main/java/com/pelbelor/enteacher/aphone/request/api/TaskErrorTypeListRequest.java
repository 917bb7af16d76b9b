/*
 * Builds the request for the list of task video error types. It takes no caller input and sends
 * the current user's business and subject ids with a fixed page 0 of size 20. The token is
 * ArrayList<TaskVideoErrorTypeEntity>, a concrete list type rather than List.
 */
package com.pelbelor.enteacher.aphone.request.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;
import com.pelbelor.enteacher.aphone.qiaokao.entity.TaskVideoErrorTypeEntity;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

import java.util.ArrayList;
import java.util.HashMap;

public class TaskErrorTypeListRequest extends RequestFactory {


    private Request2 buildTaskErrorTypeListRequest() {

        HashMap<String, Object> paramsMap = new HashMap<>(8);
        // Both ids come from App.getCurrentUser(), so a user must be set before this request is
        // built, or a NullPointerException is thrown.
        paramsMap.put("business_id", App.getCurrentUser().business_id);
        paramsMap.put("subject_id", App.getCurrentUser().subject_id);
        paramsMap.put("page_no", 0);
        paramsMap.put("page_size", 20);
        paramsMap.put("op_path", "teachertaskvideorecording.taskvideorecording.getteacherrecordingtaskerrortypelist");

        TypeToken<ArrayList<TaskVideoErrorTypeEntity>> typeToken = new TypeToken<ArrayList<TaskVideoErrorTypeEntity>>() {
        };
        return new ReaderResult<>(typeToken).postQK(paramsMap);
    }

    @Override
    public Request2 createRequest(Object... objects) {
        // Arguments are ignored, so any call, even one with no arguments, builds the same request.
        return buildTaskErrorTypeListRequest();
    }
}
