/*
 * Builds a request for the display configuration of a paper template and reads the reply as
 * MergePhotoConfig. createRequest unboxes the template number and queryMergePhotoConfig posts it
 * with the operation path.
 */
package com.pelbelor.enteacher.aphone.request.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;
import com.pelbelor.enteacher.aphone.qiaokao.entity.MergePhotoConfig;

import java.util.HashMap;

import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

public class MergePhotoConfigRequest extends RequestFactory {

    @Override public Request2 createRequest(Object... objects) {
        // The template must be passed as a boxed Integer; a Long or null makes the cast throw
        // before any request is built.
        return queryMergePhotoConfig((int) objects[0]);
    }

    private Request2 queryMergePhotoConfig (int template){
        HashMap<String, Object> params = new HashMap<>(16);
        params.put("template", template);
        params.put("op_path", "teacherphotographrecording.photographrecording.getpaperdisplayconfig");
        TypeToken<MergePhotoConfig> type = new TypeToken<MergePhotoConfig>() {};
        return new ReaderResult<MergePhotoConfig>(type).postQK(params);
    }
}
