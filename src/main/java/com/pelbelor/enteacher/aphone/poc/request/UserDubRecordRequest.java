/*
 * Fetches the dub record for one dub id via postEdu, with the reply typed as a single
 * UserDubEntity. createRequest forwards its first argument as that id.
 */
package com.pelbelor.enteacher.aphone.poc.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.entity.homework.course.UserDubEntity;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;

import java.util.HashMap;
import java.util.Map;

import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

public class UserDubRecordRequest extends RequestFactory {
    public static Request2 getUserDubRecord(int dub_id) {
        Map<String, Object> params = new HashMap<>();
        params.put("dub_id", dub_id);
        params.put("op_path", "course.dub.getdubrecordbydubid");
        // A single object type, so the reply is not parsed as a list.
        TypeToken type = new TypeToken<UserDubEntity>() {
        };
        return new ReaderResult(type).postEdu(params);
    }

    @Override
    public Request2 createRequest(Object... objects) {
        // The first argument is unboxed and throws on null.
        return getUserDubRecord((int) objects[0]);
    }
}
