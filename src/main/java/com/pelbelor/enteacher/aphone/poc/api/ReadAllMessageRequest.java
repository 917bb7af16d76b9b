/*
 * Builds the request that marks all messages as read. It sends only an operation path through the
 * message channel rather than the education channel used by the other requests here.
 */
package com.pelbelor.enteacher.aphone.poc.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;

import java.util.HashMap;

import zhl.common.request.BaseRequestApi;
import zhl.common.request.Request;

public class ReadAllMessageRequest extends BaseRequestApi {


    /**
     * 所有消息已读
     */
    public static Request readAllMessages(int messageType) {
        HashMap<String, Object> chargeRequest = new HashMap<>();

        chargeRequest.put("op_path", "group.classmanage.readallmessage");

        // A plain Object token leaves the reply unmapped to any specific entity type.
        TypeToken<Object> typeToken = new TypeToken<Object>() {
        };
        Request request = (Request) new ReaderResult(typeToken).postMessage(chargeRequest);
        return request;
    }

    @Override
    public Request createRequest(Object... param) {
        // param[0] must be a boxed Integer or the cast throws ClassCastException.
        return readAllMessages((int) param[0]);
    }
}
