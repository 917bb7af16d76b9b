/*
 * Builds the request for the list of teacher titles, sending only an operation path and reading
 * the reply as a list of TeacherTitleEntity.
 */
package com.pelbelor.enteacher.aphone.poc.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.entity.me.TeacherTitleEntity;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.BaseRequestApi;
import zhl.common.request.Request;

public class TeacherTitleRequest extends BaseRequestApi {

    @Override
    public Request createRequest(Object... param) {
        // Arguments given to the generic entry point are ignored, since the request takes no
        // parameters.
        return fetchTeacherTitles();
    }

    public Request fetchTeacherTitles() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("op_path", "information.userinfo.getteachertitlelist");
        // The anonymous subclass keeps the element type available at runtime, so Gson can build
        // TeacherTitleEntity items rather than generic maps.
        TypeToken<List<TeacherTitleEntity>> typeToken = new TypeToken<List<TeacherTitleEntity>>() {
        };
        Request request = (Request) new ReaderResult(typeToken).postEdu(map);
        return request;
    }
}
