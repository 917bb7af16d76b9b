/*
 * Builds a request for the details of one recorded learning resource and reads the reply as
 * WorksDetail. createRequest unboxes the resource id, and queryWorksDetail adds it, a sign derived
 * from it and the operation path to the map and posts it.
 */
package com.pelbelor.enteacher.aphone.request.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;
import com.pelbelor.enteacher.aphone.qiaokao.entity.WorksDetail;

import java.util.HashMap;

import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;
import zhl.common.utils.Md5HexUtils;

public class WorksDetailRequest extends RequestFactory {

    @Override
    public Request2 createRequest(Object... objects) {
        // The resource id must be a boxed Long; an Integer throws ClassCastException.
        return queryWorksDetail((long) objects[0]);
    }

    private Request2 queryWorksDetail(long learningResId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("learning_res_id", learningResId);
        try {
            // The sign is the MD5 hex of the decimal resource id followed by a fixed suffix, the
            // same scheme the photo question list uses, so both sides must stay in step.
            params.put("sign", Md5HexUtils.md5Hex(learningResId + "&YOUR_SIGN_SALT"));
        } catch (Exception e) {
            // request is sent without a sign
        }
        params.put("op_path", "teachertaskvideorecording.taskvideorecording.getteacherrecordinglearningres");
        TypeToken<WorksDetail> type = new TypeToken<WorksDetail>() {
        };
        return new ReaderResult<WorksDetail>(type).postQK(params);
    }
}
