/*
 * Checks users' TIM status by posting param[0] as user_id_list with the business id through
 * postQK, and parses the reply as a plain Object.
 */
package com.pelbelor.enteacher.aphone.poc.organization;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;

import java.util.HashMap;
import java.util.Map;

import zhl.common.request.BaseRequest;
import zhl.common.request.Request2;

/**
 * Description:检验账户在tim中的状态。
 */

public class TimStatusCheckRequest extends BaseRequest {

    @Override
    public Request2 buildRequest(Object... param) {
        Map<String, Object> params = new HashMap<>();
        params.put("business_id", App.getCurrentUser().business_id);
        params.put("op_path", "voicelive/liveroom/gettimstatuscheck");
        // The value is sent as whatever object the caller passes; nothing here converts it to a
        // string or collection.
        params.put("user_id_list", param[0]);

        TypeToken<Object> typeToken = new TypeToken<Object>() {};
        return new ReaderResult(typeToken).postQK(params);
    }
}
