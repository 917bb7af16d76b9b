/*
 * Builds the request that dismisses a group, posting the operation path and a group id through
 * ReaderResult.postQK.
 */
package com.pelbelor.enteacher.aphone.poc.chat;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;

import java.util.HashMap;

import zhl.common.request.BaseRequest;
import zhl.common.request.Request2;

public class DismissGroupRequest extends BaseRequest {

    @Override
    public Request2 createRequest(Object... params) {
        HashMap<String, Object> p = new HashMap<>();
        p.put("op_path", "voicelive/liveroom/dismissgroup");
        // No business_id is sent with this call; params[0] is the group id and must be present, or
        // indexing throws.
        p.put("group_id", params[0]);

        TypeToken typeToken = new TypeToken<Object>() {
        };

        ReaderResult readerResult = new ReaderResult<Object>(typeToken);

        return readerResult.postQK(p);
    }
}
