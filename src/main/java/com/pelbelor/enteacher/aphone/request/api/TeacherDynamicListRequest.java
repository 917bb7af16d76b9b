/*
 * Builds a paged request for the teacher dynamic list. The caller gives the page number and page
 * size, and the reply is read as List<TeacherDynamic>.
 */
package com.pelbelor.enteacher.aphone.request.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;
import com.pelbelor.enteacher.aphone.qiaokao.entity.TeacherDynamic;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

import java.util.HashMap;
import java.util.List;

public class TeacherDynamicListRequest extends RequestFactory {


    private Request2 buildTeacherDynamicListRequest(int pageNo, int pageSize) {

        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("page_no", pageNo);
        // The page size comes from the caller with no default, so each caller chooses its own page
        // length.
        paramsMap.put("page_size", pageSize);
        paramsMap.put("op_path", "dynamic.teacherdynamic.getteacherdynamiclist");
        TypeToken<List<TeacherDynamic>> typeToken = new TypeToken<List<TeacherDynamic>>() {
        };
        return new ReaderResult<>(typeToken).postQK(paramsMap);
    }

    @Override
    public Request2 createRequest(Object... objects) {
        // The arguments must be two boxed Integers in the order page number, page size. A missing
        // second argument throws ArrayIndexOutOfBoundsException.
        return buildTeacherDynamicListRequest((int)objects[0],(int)objects[1]);
    }
}
