/*
 * Lists the organizations of the logged-in user, sending only the business id and a fixed type,
 * and parses the reply as a list of AgencyEntity.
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

/**
 * Description: 获取当前登录人的组织列表
 */

public class CurrentDepartmentRequest extends BaseRequest {

    @Override
    public Request2 buildRequest(Object... param) {
        // The varargs are never read, so callers may pass no arguments at all.
        Map<String, Object> params = new HashMap<>();
        params.put("business_id", App.getCurrentUser().business_id);
        params.put("op_path", "organization/teacher/getcurrentdepartment");
        // The type is fixed at the int 0 and cannot be set by the caller.
        params.put("type", 0);

        TypeToken<List<AgencyEntity>> typeToken = new TypeToken<List<AgencyEntity>>() {};
        return new ReaderResult(typeToken).postEdu(params);
    }
}
