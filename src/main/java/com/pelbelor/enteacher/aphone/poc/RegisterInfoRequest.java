/*
 * Builds a request that fetches registration information for a phone number and code; create casts
 * two String arguments and calls queryRegisterInfo, which posts through postEdu.
 */
package com.pelbelor.enteacher.aphone.poc;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import zhl.common.request.BaseRequest;
import zhl.common.request.Request2;

public class RegisterInfoRequest extends BaseRequest{
    @Override
    public Request2 create(Object... params) {
        // The first argument is the phone number and the second the code; swapping them sends each
        // value under the wrong key.
        return queryRegisterInfo((String) params[0],(String) params[1]);
    }

    public Request2 queryRegisterInfo(String phone,String code) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("op_path", "information.userinfo.getregisterinfo");
        params.put("phone", phone);
        params.put("code", code);
        // The response type is plain Object, so no entity class describes what comes back.
        TypeToken<Object> token = new TypeToken<Object>() {};
        ReaderResult<Object> result = new ReaderResult<>(token);
        return result.postEdu(params);
    }
}
