/*
 * Builds the request for an agency's staff list in a single execute call. It posts agency,
 * department and name filters together with the current user's business_id and reads back a list
 * of AgencyEntity.
 */
package com.pelbelor.enteacher.aphone.poc;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.entity.contact.AgencyEntity;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.Request2;
import zhl.common.request.RequestBuilder;

/**
 * Desc :获取机构员工列表
 */

public class AgencyStaffListRequest extends RequestBuilder {
    @Override
    public Request2 execute(Object... params) {
        int business_id = App.getCurrentUser().business_id;

        HashMap<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("business_id", business_id);
        paramsMap.put("op_path", "organization/teacher/getagencystafflist");
        // The three arguments go into the map uncast, in the order agency_id, department_id_list,
        // staff_name, so they are sent with whatever types the caller passes.
        paramsMap.put("agency_id", params[0]);
        paramsMap.put("department_id_list",params[1]);
        paramsMap.put("staff_name", params[2]);

        TypeToken<List<AgencyEntity>> token = new TypeToken<List<AgencyEntity>>() {
        };
        return new ReaderResult<List<AgencyEntity>>(token).postEdu(paramsMap);
    }
}
