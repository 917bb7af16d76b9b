/*
 * Builds the change-phone request from a new number and a code, posted with postEdu and read back
 * as an untyped Object.
 */
package com.pelbelor.enteacher.aphone.poc;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import zhl.common.request.Request2;
import zhl.common.request.RequestBuilder;

/**
 * Desc : 修改手机号
 */

public class UpdatePhoneRequest extends RequestBuilder {
    @Override
    public Request2 execute(Object... params) {
        // params[0] is the new phone and params[1] the code, both Strings, and both are sent as
        // given, with no hashing or trimming.
        return updatePhone((String) params[0], (String) params[1]);
    }

    public Request2 updatePhone(String new_phone, String code) {
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("new_phone", new_phone);
        paramsMap.put("code", code);
        paramsMap.put("op_path", "message.security.updatephone");
        TypeToken<Object> token = new TypeToken<Object>() {
        };
        ReaderResult<Object> readerResult = new ReaderResult<Object>(token);
        return readerResult.postEdu(paramsMap);
    }
}
