/*
 * Builds the request that renames a group, posting the group id and new name through
 * ReaderResult.postQK with the reply left as a plain Object.
 */
package com.pelbelor.enteacher.aphone.poc.chat;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;

import java.util.HashMap;

import zhl.common.request.BaseRequest;
import zhl.common.request.Request2;

public class ModifyGroupNicknameRequest extends BaseRequest {

    @Override
    public Request2 createRequest(Object... params) {
        HashMap<String, Object> p = new HashMap<>();
        p.put("op_path", "voicelive/liveroom/modifygroupnickname");
        // Expects the group id, then the name; neither is checked, and HashMap accepts null
        // values.
        p.put("group_id", params[0]);
        p.put("name", params[1]);

        TypeToken typeToken = new TypeToken<Object>() {
        };

        ReaderResult readerResult = new ReaderResult<Object>(typeToken);

        return readerResult.postQK(p);
    }
}
