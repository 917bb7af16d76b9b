/*
 * Sets a class's entrance status by posting the class id and the status value, with the reply
 * parsed as an untyped Object; no current-user fields are added.
 */
package com.pelbelor.enteacher.aphone.poc.classmanage;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;

import java.util.HashMap;
import java.util.Map;

import zhl.common.request.BaseRequest;
import zhl.common.request.Request2;

public class UpdateClassEntranceStatusRequest extends BaseRequest {

    /**
     * Both parameters are Integer, so nulls pass into the map unchecked.
     */
    public static Request2 buildRequest(Integer class_id, Integer entrance_status) {
        Map<String, Object> param = new HashMap<>();
        param.put("class_id", class_id);
        param.put("entrance_status", entrance_status);
        param.put("op_path", "group.classmanage.updateclassentrancestatus");
        TypeToken<Object> typeToken = new TypeToken<Object>() {
        };
        return new ReaderResult(typeToken).postEdu(param);
    }

    @Override
    public Request2 buildRequest(Object... param) {
        // Expects the class id, then the status value.
        return buildRequest((Integer) param[0], (Integer) param[1]);
    }
}
