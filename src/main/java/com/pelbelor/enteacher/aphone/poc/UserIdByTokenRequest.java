/*
 * Builds a request that carries only op_path and is posted with postEdu. Its response is read as
 * an untyped Object, so callers must interpret its shape themselves.
 */
package com.pelbelor.enteacher.aphone.poc;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import zhl.common.request.Request2;
import zhl.common.request.RequestBuilder;

/**
 * Desc :根据token获取用户id
 */

public class UserIdByTokenRequest extends RequestBuilder {
    @Override
    public Request2 execute(Object... params) {
        return getUserIdByToken();
    }


    public Request2 getUserIdByToken() {
        HashMap<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("op_path", "information.userinfo.getuseridbytoken");
        // With TypeToken<Object>, Gson returns maps, lists or primitives, whichever the JSON
        // holds.
        TypeToken<Object> token = new TypeToken<Object>() {};
        return new ReaderResult<Object>(token).postEdu(paramsMap);
    }
}
