/*
 * Builds a request for one page of the teacher's works and reads the reply as a list of Works. The
 * type chooses which operation path is posted, and it is sent as a parameter in either case.
 */
package com.pelbelor.enteacher.aphone.request.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;
import com.pelbelor.enteacher.aphone.qiaokao.entity.Works;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

public class WorksListRequest extends RequestFactory {

    @Override
    public Request2 createRequest(Object... objects) {
        // The order is type, page number, page size, all as boxed Integers; the type comes first,
        // unlike the page-first order of the fans requests.
        return queryWorksPage((int) objects[0], (int) objects[1], (int) objects[2]);
    }

    private Request2 queryWorksPage(int type, int pageNo, int pageSize) {
        HashMap<String, Object> params = new HashMap<>(8);
        params.put("page_no", pageNo);
        params.put("page_size", pageSize);
        params.put("type", type);
        // Type 6 selects the task video recording list and any other value, for example 1, selects
        // the recording book list; both replies are parsed as the same Works type.
        if (type == 6) {
            params.put("op_path", "teachertaskvideorecording.taskvideorecording.getteachertaskvideorecording");
        } else {
            params.put("op_path", "teachertaskvideorecording.taskvideorecording.getteacherrecordingbooklist");
        }
        TypeToken<List<Works>> type1 = new TypeToken<List<Works>>() {
        };
        return new ReaderResult<List<Works>>(type1).postQK(params);
    }
}
