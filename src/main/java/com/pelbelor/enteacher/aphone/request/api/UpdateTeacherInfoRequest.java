/*
 * Builds the request that updates a teacher's real name and signature from a TeacherInfo object.
 * Unlike the other requests here, it creates ReaderResult with the no-argument constructor and no
 * TypeToken before calling postQK.
 */
package com.pelbelor.enteacher.aphone.request.api;

import com.pelbelor.enteacher.aphone.poc.ReaderResult;
import com.pelbelor.enteacher.aphone.qiaokao.entity.TeacherInfo;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

import java.util.HashMap;

public class UpdateTeacherInfoRequest extends RequestFactory {


    private Request2 buildUpdateTeacherInfoRequest(TeacherInfo teacherInfo) {
        HashMap<String, Object> params = new HashMap<>();
        // Only these two fields of TeacherInfo are sent, and any other fields it holds are
        // ignored.
        params.put("real_name",teacherInfo.real_name);
        params.put("signature", teacherInfo.signature);
        params.put("op_path", "teachertaskvideorecording.taskvideorecording.updateteacherinfo");

        ReaderResult<Object> typeToken = new ReaderResult<>();
        return typeToken.postQK(params);
    }

    @Override
    public Request2 createRequest(Object... objects) {
        // The argument must be a TeacherInfo. A null passes the cast but throws when real_name is
        // read.
        return buildUpdateTeacherInfoRequest((TeacherInfo)objects[0]);
    }
}
