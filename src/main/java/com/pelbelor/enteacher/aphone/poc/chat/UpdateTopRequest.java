/*
 * Builds the request that sets the top status of an item identified by id and type, posting
 * through ReaderResult.postQK and reading back an Integer.
 */
package com.pelbelor.enteacher.aphone.poc.chat;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;

import java.util.HashMap;

import zhl.common.request.BaseRequest;
import zhl.common.request.Request2;

public class UpdateTopRequest extends BaseRequest {

    @Override
    public Request2 createRequest(Object... params) {
        HashMap<String, Object> p = new HashMap<>();
        p.put("business_id", App.getUserInfo().business_id);
        p.put("op_path", "chat/top/updatetop");
        p.put("id", params[0]);

        p.put("type", params[1]);

        // params[2] carries the new status and is sent unchecked; the three arguments must come in
        // id, type, status order.
        p.put("status", params[2]);

        TypeToken typeToken = new TypeToken<Integer>() {
        };

        ReaderResult readerResult = new ReaderResult<Integer>(typeToken);

        return readerResult.postQK(p);
    }
}
