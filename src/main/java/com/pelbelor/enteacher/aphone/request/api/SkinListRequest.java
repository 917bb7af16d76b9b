/*
 * Builds the parameterless request for the task video skin list. The only key is op_path, and the
 * reply is read as List<SkinEntity>.
 */
package com.pelbelor.enteacher.aphone.request.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;
import com.pelbelor.enteacher.aphone.qiaokao.entity.SkinEntity;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

import java.util.HashMap;
import java.util.List;

public class SkinListRequest extends RequestFactory {


    @Override
    public Request2 createRequest(Object... object) {
        // Any arguments passed in are ignored, so an empty call works the same as one with values.
        return buildSkinListRequest();
    }



    public Request2 buildSkinListRequest() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("op_path", "taskvideo.taskvideoskin.gettaskvideoskinlist");

        TypeToken<List<SkinEntity>> typeToken = new TypeToken<List<SkinEntity>>() {
        };
        return new ReaderResult<>(typeToken).postQK(params);
    }
}
