/*
 * Searches agencies by name, id, phone and region codes, taken in that order from six varargs
 * elements, and parses the reply as a list of AgencyEntity.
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

public class AgencyListQueryRequest extends BaseRequest {

    @Override
    public Request2 buildRequest(Object... param) {
        Map<String, Object> params = new HashMap<>();
        params.put("business_id", App.getCurrentUser().business_id);
        params.put("op_path", "organization/teacher/queryagencylist");
        // Every filter is put in as given, so a null element becomes a null map value rather than
        // being left out; fewer than six elements throw ArrayIndexOutOfBoundsException.
        params.put("name", param[0]);
        params.put("id", param[1]);
        params.put("phone", param[2]);
        params.put("province_code", param[3]);
        params.put("city_code", param[4]);
        params.put("area_code", param[5]);

        TypeToken<List<AgencyEntity>> typeToken = new TypeToken<List<AgencyEntity>>() {};
        return new ReaderResult(typeToken).postEdu(params);
    }
}
