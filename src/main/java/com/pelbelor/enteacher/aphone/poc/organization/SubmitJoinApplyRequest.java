/*
 * Submits an application to join an agency, sending the agency id, real name, remark and applicant
 * uid from four varargs elements, with the reply parsed as an untyped Object.
 */
package com.pelbelor.enteacher.aphone.poc.organization;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;

import java.util.HashMap;
import java.util.Map;

import zhl.common.request.BaseRequest;
import zhl.common.request.Request2;

public class SubmitJoinApplyRequest extends BaseRequest {

    @Override
    public Request2 buildRequest(Object... param) {
        Map<String, Object> params = new HashMap<>();
        params.put("business_id", App.getCurrentUser().business_id);
        params.put("op_path", "organization/teacher/submitjoinapply");
        params.put("agency_id", param[0]);
        params.put("real_name", param[1]);
        params.put("remark", param[2]);
        // The job title is not taken from param, so the caller's elements skip it and the
        // applicant uid sits at index 3.
        params.put("job_title", "");
        params.put("applicant_uid", param[3]);

        TypeToken<Object> typeToken = new TypeToken<Object>() {};
        return new ReaderResult(typeToken).postEdu(params);
    }
}
