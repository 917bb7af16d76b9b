/*
 * Builds the request for the list of teacher research types, sending only an operation path and
 * reading the reply as a list of TeacherTypeEntity.
 */
package com.pelbelor.enteacher.aphone.poc.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.entity.me.TeacherTypeEntity;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.BaseRequestApi;
import zhl.common.request.Request;

public class TeacherResearchTypeRequest extends BaseRequestApi {

    @Override
    public Request createRequest(Object... param) {
        // Arguments given to the generic entry point are ignored, since the request takes no
        // parameters.
        return fetchTeacherResearchTypes();
    }

    public Request fetchTeacherResearchTypes() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("op_path", "information.userinfo.getteacherresearchtypelist");
        // The anonymous subclass keeps the element type available at runtime, so Gson can build
        // TeacherTypeEntity items rather than generic maps.
        TypeToken<List<TeacherTypeEntity>> typeToken = new TypeToken<List<TeacherTypeEntity>>() {
        };
        Request request = (Request) new ReaderResult(typeToken).postEdu(map);
        return request;
    }
}
