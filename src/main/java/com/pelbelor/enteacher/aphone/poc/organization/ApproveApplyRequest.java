/*
 * Decides a join application: the application id, department id, job title and status come from
 * four varargs elements, and the reply is parsed as a plain Object.
 */
package com.pelbelor.enteacher.aphone.poc.organization;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;

import java.util.HashMap;
import java.util.Map;

import zhl.common.request.BaseRequest;
import zhl.common.request.Request2;

public class ApproveApplyRequest extends BaseRequest {

    @Override
    public Request2 buildRequest(Object... param) {
        Map<String, Object> params = new HashMap<>();
        params.put("business_id", App.getCurrentUser().business_id);
        params.put("op_path", "organization/teacher/approveapply");
        params.put("id", param[0]);
        params.put("department_id", param[1]);
        params.put("job_title", param[2]);
        // No value is checked here, and a missing fourth element throws
        // ArrayIndexOutOfBoundsException.
        params.put("status", param[3]);

        TypeToken<Object> typeToken = new TypeToken<Object>() {};
        return new ReaderResult(typeToken).postEdu(params);
    }
}
