/*
 * Adds a liaison by user id: the single varargs element is sent as uid along with the current
 * user's business id, and the reply is parsed as an untyped Object.
 */
package com.pelbelor.enteacher.aphone.poc.organization;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;

import java.util.HashMap;
import java.util.Map;

import zhl.common.request.BaseRequest;
import zhl.common.request.Request2;

public class AddLiaisonRequest extends BaseRequest {

    @Override
    public Request2 buildRequest(Object... param) {
        Map<String, Object> params = new HashMap<>();
        params.put("business_id", App.getCurrentUser().business_id);
        params.put("op_path", "organization/teacher/addliaison");
        // param[0] is stored without a cast, so an object of any type is accepted and sent as it
        // is; an empty argument list throws ArrayIndexOutOfBoundsException.
        params.put("uid", param[0]);

        TypeToken<Object> typeToken = new TypeToken<Object>() {};
        return new ReaderResult(typeToken).postEdu(params);
    }
}
