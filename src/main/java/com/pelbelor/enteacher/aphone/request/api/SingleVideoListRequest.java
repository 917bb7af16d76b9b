/*
 * Builds a paged request for a teacher's single videos, filtered by a status value. Unlike most of
 * these requests, the caller supplies the page size. The reply is read as List<SingleWorks>, and
 * the build method can only be reached through createRequest.
 */
package com.pelbelor.enteacher.aphone.request.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;
import com.pelbelor.enteacher.aphone.qiaokao.entity.SingleWorks;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

import java.util.HashMap;
import java.util.List;

public class SingleVideoListRequest extends RequestFactory {


    private Request2 buildSingleVideoListRequest(int pageNo, int pageSize, int status) {

        HashMap<String, Object> paramsMap = new HashMap<>(8);
        paramsMap.put("page_no", pageNo);
        // The page size is passed through unchecked, so zero or a negative value reaches the
        // server as it is.
        paramsMap.put("page_size", pageSize);
        paramsMap.put("status", status);
        paramsMap.put("op_path", "teachertaskvideorecording.taskvideorecording.getteachersinglevideolist");

        TypeToken<List<SingleWorks>> typeToken = new TypeToken<List<SingleWorks>>() {
        };
        return new ReaderResult<>(typeToken).postQK(paramsMap);
    }

    @Override
    public Request2 createRequest(Object... objects) {
        // The arguments must be three boxed Integers in the order page number, page size, status.
        return buildSingleVideoListRequest((int)objects[0],(int)objects[1],(int)objects[2]);
    }


}
