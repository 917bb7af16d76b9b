/*
 * Builds the request that fetches a TIM token for the current user's business, decoding the reply
 * as a TimTokenEntity via ReaderResult.postQK.
 */
package com.pelbelor.enteacher.aphone.poc.chat;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.entity.tim.TimTokenEntity;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;

import java.util.HashMap;

import zhl.common.request.BaseRequest;
import zhl.common.request.Request2;

public class TimTokenRequest extends BaseRequest {

    @Override
    public Request2 createRequest(Object... params) {
        HashMap<String, Object> p = new HashMap<>();
        p.put("business_id", App.getUserInfo().business_id);
        p.put("op_path", "voicelive/liveroom/gettimtoken");
        // The type is fixed at 1 and any caller arguments are ignored, so createRequest needs no
        // params.
        p.put("type", 1);

        TypeToken typeToken = new TypeToken<TimTokenEntity>() {
        };

        ReaderResult readerResult = new ReaderResult<TimTokenEntity>(typeToken);

        return readerResult.postQK(p);
    }
}
