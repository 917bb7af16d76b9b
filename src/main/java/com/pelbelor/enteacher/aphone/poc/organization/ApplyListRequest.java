/*
 * Fetches a page of join applications for one agency, filtered by status, and parses the reply as
 * a list of FriendRequestEntity.
 */
package com.pelbelor.enteacher.aphone.poc.organization;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.entity.contact.FriendRequestEntity;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zhl.common.request.BaseRequest;
import zhl.common.request.Request2;

public class ApplyListRequest extends BaseRequest {

    @Override
    public Request2 buildRequest(Object... param) {
        Map<String, Object> params = new HashMap<>();
        params.put("business_id", App.getCurrentUser().business_id);
        params.put("op_path", "organization/teacher/getapplylist");
        // The elements map in order to status, agency id, page number and page size; none is cast,
        // so the caller decides each value's type.
        params.put("status", param[0]);
        params.put("agency_id", param[1]);
        params.put("page_no", param[2]);
        params.put("page_size", param[3]);

        TypeToken<List<FriendRequestEntity>> typeToken = new TypeToken<List<FriendRequestEntity>>() {};
        return new ReaderResult(typeToken).postEdu(params);
    }
}
