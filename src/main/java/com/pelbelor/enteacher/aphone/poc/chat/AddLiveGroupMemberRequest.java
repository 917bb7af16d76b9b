/*
 * Builds the request that adds an account to a live group, posting a parameter map through
 * ReaderResult.postQK with a reply typed as a list of objects.
 */
package com.pelbelor.enteacher.aphone.poc.chat;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.BaseRequest;
import zhl.common.request.Request2;

public class AddLiveGroupMemberRequest extends BaseRequest {

    @Override
    public Request2 createRequest(Object... params) {
        HashMap<String, Object> p = new HashMap<>();
        p.put("business_id", App.getUserInfo().business_id);
        p.put("op_path", "voicelive/liveinfo/addlivegroupmember");
        // Callers pass the group id first and the account second; fewer than two arguments throws
        // ArrayIndexOutOfBoundsException.
        p.put("group_id", params[0]);
        p.put("user_account", params[1]);

        TypeToken typeToken = new TypeToken<List<Object>>() {
        };

        ReaderResult readerResult = new ReaderResult<List<Object>>(typeToken);

        return readerResult.postQK(p);
    }
}
