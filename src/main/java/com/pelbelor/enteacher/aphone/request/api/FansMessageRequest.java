/*
 * Builds a request for one page of follower activity messages and reads the reply as a list of
 * FansMessage. createRequest unpacks the page number and page size and passes them to
 * queryFansMessagePage, which builds and posts the parameter map.
 */
package com.pelbelor.enteacher.aphone.request.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;
import com.pelbelor.enteacher.aphone.qiaokao.entity.FansMessage;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

public class FansMessageRequest extends RequestFactory {

    @Override
    public Request2 createRequest(Object... objects) {
        // The argument order is page number, then page size; both must be boxed Integers, and
        // fewer than two arguments throws ArrayIndexOutOfBoundsException.
        return queryFansMessagePage((int) objects[0], (int) objects[1]);
    }

    private Request2 queryFansMessagePage(int pageNo, int pageSize) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("page_no", pageNo);
        params.put("page_size", pageSize);
        params.put("op_path", "teachertaskvideorecording.taskvideorecording.getteachertaskvideodynamic");
        TypeToken<List<FansMessage>> type = new TypeToken<List<FansMessage>>() {
        };
        return new ReaderResult<List<FansMessage>>(type).postQK(params);
    }
}
