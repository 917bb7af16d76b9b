/*
 * Builds the parameterless request for the teacher's task video recording home data, read as
 * TeacherInfo. Any arguments given to createRequest are ignored.
 */
package com.pelbelor.enteacher.aphone.request.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;
import com.pelbelor.enteacher.aphone.qiaokao.entity.TeacherInfo;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

import java.util.HashMap;

public class TeacherHomeRequest extends RequestFactory {


    private Request2 buildTeacherHomeRequest() {
        HashMap<String, Object> params = new HashMap<>();
        // op_path is the only key. No user or paging values are added here.
        params.put("op_path", "teachertaskvideorecording.taskvideorecording.getteachertaskvideorecordinghome");

        TypeToken<TeacherInfo> typeToken = new TypeToken<TeacherInfo>() {
        };
        return new ReaderResult<>(typeToken).postQK(params);
    }

    @Override
    public Request2 createRequest(Object... objects) {
        return buildTeacherHomeRequest();
    }
}
