/*
 * Builds the request that reads the top status for a given id and type, with the reply decoded as
 * an Integer through ReaderResult.postQK.
 */
package com.pelbelor.enteacher.aphone.poc.chat;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;

import java.util.HashMap;

import zhl.common.request.BaseRequest;
import zhl.common.request.Request2;

public class TopStatusRequest extends BaseRequest {

    @Override
    public Request2 createRequest(Object... params) {
        HashMap<String, Object> p = new HashMap<>();
        p.put("business_id", App.getUserInfo().business_id);
        p.put("op_path", "chat/top/gettopstatus");
        // Arguments are id first, then type, the same order UpdateTopRequest uses for its first
        // two.
        p.put("id", params[0]);
        p.put("type", params[1]);

        TypeToken typeToken = new TypeToken<Integer>() {
        };

        ReaderResult readerResult = new ReaderResult<Integer>(typeToken);

        return readerResult.postQK(p);
    }
}
