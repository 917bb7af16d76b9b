/*
 * Fetches the liaison list for the current user's business id and parses the reply as a list of
 * AgencyEntity.
 */
package com.pelbelor.enteacher.aphone.poc.organization;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.entity.contact.AgencyEntity;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zhl.common.request.BaseRequest;
import zhl.common.request.Request2;

public class LiaisonListRequest extends BaseRequest {

    @Override
    public Request2 buildRequest(Object... param) {
        // No element of param is read, so the call needs no arguments and any that are passed are
        // ignored.
        Map<String, Object> params = new HashMap<>();
        params.put("business_id", App.getCurrentUser().business_id);
        params.put("op_path", "organization/teacher/getliaisonlist");

        TypeToken<List<AgencyEntity>> typeToken = new TypeToken<List<AgencyEntity>>() {};
        return new ReaderResult(typeToken).postEdu(params);
    }
}
