/*
 * Builds the request that cancels a voice live. It sends the first argument as live_id with the
 * cancel operation path and an Object type token.
 */
package com.pelbelor.enteacher.aphone.request.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

import java.util.HashMap;

public class CancelVoiceLiveRequest extends RequestFactory {


    @Override
    public Request2 createRequest(Object... object) {

        HashMap<String, Object> paramsMap = new HashMap<>(4);

        // object[0] is stored without a cast, so whatever boxed type the caller passes is
        // forwarded as it is, and no argument check is made.
        paramsMap.put("live_id", object[0]);
        paramsMap.put("op_path", "voicelive.liveinfo.cancelvoicelive");


        TypeToken<Object> typeToken = new TypeToken<Object>() {
        };
        return new ReaderResult<>(typeToken).postQK(paramsMap);


    }
}
