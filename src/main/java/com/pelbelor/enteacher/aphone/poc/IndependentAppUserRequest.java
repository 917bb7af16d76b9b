/*
 * Requests the independent-app national user for app_id 110 and the fixed identity held in
 * userIdentity, and keeps the reply as an untyped Object.
 */
package com.pelbelor.enteacher.aphone.poc;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

/**
 * fetchIndependentAppUser 获取独立应用用户
 */
public class IndependentAppUserRequest  extends RequestFactory {

    /**
     * Sent in user_identity as the string "1", not as a number.
     */
    public static final String userIdentity = "1";
    public static Request2 fetchIndependentAppUser() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("app_id", 110);
        params.put("user_identity", userIdentity);
        params.put("op_path", "thirdparty.nationaldigital.independentappnationaluser");
        TypeToken<Object> typeToken=new TypeToken<Object>() {

        };
        ReaderResult<Object> result=new ReaderResult<>(typeToken);
        return result.postEdu(params);
    }



    @Override
    public Request2 createRequest(Object... args) {
        // Arguments are ignored, so every call builds the same parameters.
        return fetchIndependentAppUser();
    }
}
