/*
 * Builds the request that reads the list of ConversationTopStatus entries for one type under the
 * current business_id, posted through ReaderResult.postQK.
 */
package com.pelbelor.enteacher.aphone.poc.chat;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.entity.tim.ConversationTopStatus;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.BaseRequest;
import zhl.common.request.Request2;

public class TopListRequest extends BaseRequest {

    @Override
    public Request2 createRequest(Object... params) {
        HashMap<String, Object> p = new HashMap<>();
        p.put("business_id", App.getUserInfo().business_id);
        p.put("op_path", "chat/top/gettoplist");
        // params[0] is the only caller input and is sent as type without a check; business_id
        // comes from App.getUserInfo(), and a null result there throws NullPointerException.
        p.put("type", params[0]);

        TypeToken typeToken = new TypeToken<List<ConversationTopStatus>>() {
        };

        ReaderResult readerResult = new ReaderResult<List<ConversationTopStatus>>(typeToken);

        return readerResult.postQK(p);
    }
}
