/*
 * Registers a device token for a user with the message notification service, posting through the
 * English env API base.
 */
package com.pelbelor.enteacher.aphone.poc;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

/**
 * submitToken 用户提交token
 */
public class SubmitTokenRequest  extends RequestFactory {

    public static Request2 submitToken(long user_id, String device_token) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_id",user_id);
        params.put("token", device_token);
        params.put("op_path",  "message.notify.submittoken");
        TypeToken<Object> typeToken=new TypeToken<Object>() {

        };
        ReaderResult<Object> result=new ReaderResult<>(typeToken);
        return result.postMessage(params);
    }


    @Override
    public Request2 createRequest(Object... args) {
        // Reads the user id from args[1] as a boxed Long and the token from args[2], so callers
        // must pass at least three arguments and args[0] is not read.
        return submitToken((long) args[1],(String) args[2]);
    }


}
