/*
 * Builds a request for one page of the current list of followers and reads the reply as a list of
 * Fans. createRequest only unpacks two positional arguments and passes them to queryFansPage,
 * which fills the parameter map and posts it.
 */
package com.pelbelor.enteacher.aphone.request.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;
import com.pelbelor.enteacher.aphone.qiaokao.entity.Fans;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

public class FansListRequest extends RequestFactory {

    @Override
    public Request2 createRequest(Object... objects) {
        // Argument 0 is the page number and argument 1 the page size; each must be a boxed
        // Integer, because the unboxing cast throws ClassCastException for a Long and
        // NullPointerException for null.
        return queryFansPage((int) objects[0], (int) objects[1]);
    }

    private Request2 queryFansPage(int pageNo, int pageSize) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("page_no", pageNo);
        params.put("page_size", pageSize);
        params.put("op_path", "teachertaskvideorecording.taskvideorecording.getreacherattentionuser");
        TypeToken<List<Fans>> type = new TypeToken<List<Fans>>() {
        };
        return new ReaderResult<List<Fans>>(type).postQK(params);
    }
}
