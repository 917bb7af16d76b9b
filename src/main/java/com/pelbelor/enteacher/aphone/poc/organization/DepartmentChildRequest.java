/*
 * Queries the child departments under one department of an agency; the reply is parsed as a single
 * AgencyEntity, not a list.
 */
package com.pelbelor.enteacher.aphone.poc.organization;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.entity.contact.AgencyEntity;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;

import java.util.HashMap;
import java.util.Map;

import zhl.common.request.BaseRequest;
import zhl.common.request.Request2;

/**
 * Description: 查询组织的下级部门
 */

public class DepartmentChildRequest extends BaseRequest {

    @Override
    public Request2 buildRequest(Object... param) {
        Map<String, Object> params = new HashMap<>();
        params.put("business_id", App.getCurrentUser().business_id);
        params.put("op_path", "organization/teacher/getdepartmentchild");
        params.put("agency_id", param[0]);
        // param[0] is the agency id and param[1] the department id; both are sent without a cast,
        // and fewer than two elements throw ArrayIndexOutOfBoundsException.
        params.put("department_id", param[1]);

        TypeToken<AgencyEntity> typeToken = new TypeToken<AgencyEntity>() {};
        return new ReaderResult(typeToken).postEdu(params);
    }
}
