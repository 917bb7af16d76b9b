/*
 * Builds the request that maps TIM ids to user ids, posting through ReaderResult.postQK and
 * decoding the reply as an ArrayList of UidForTimEntity.
 */
package com.pelbelor.enteacher.aphone.poc.chat;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.entity.tim.UidForTimEntity;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;

import java.util.ArrayList;
import java.util.HashMap;

import zhl.common.request.BaseRequest;
import zhl.common.request.Request2;

public class UserIdByTimIdRequest extends BaseRequest {

    @Override
    public Request2 createRequest(Object... params) {
        HashMap<String, Object> p = new HashMap<>();
        p.put("op_path", "voicelive.liveroom.getuseridbytimid");
        // params[0] goes in as one value under tim_id_list, whatever its type; no business_id is
        // added for this call.
        p.put("tim_id_list", params[0]);

        TypeToken typeToken = new TypeToken<ArrayList<UidForTimEntity>>() {
        };

        ReaderResult readerResult = new ReaderResult<ArrayList<UidForTimEntity>>(typeToken);

        return readerResult.postQK(p);
    }
}
