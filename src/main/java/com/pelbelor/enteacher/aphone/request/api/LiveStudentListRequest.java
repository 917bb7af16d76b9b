/*
 * Builds a paged request for a live room's student list, which is read as LiveStudentsListEntity.
 * The build method is static, so it can be used without a factory instance. createRequest just
 * unpacks three Integers and passes them to it.
 */
package com.pelbelor.enteacher.aphone.request.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;
import com.pelbelor.enteacher.aphone.qiaokao.entity.live.LiveStudentsListEntity;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

import java.util.HashMap;

public class LiveStudentListRequest extends RequestFactory {


    public static Request2 buildLiveStudentListRequest(int live_id, int page_no, int subject_id) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("live_id", live_id);
        params.put("page_no", page_no);
        // The page size is the literal 20 here, so changing another class's page-size constant has
        // no effect on this request.
        params.put("page_size", 20);
        params.put("subject_id", subject_id);
        params.put("op_path", "voicelive.liveroom.getstudentavatarlist");

        TypeToken<LiveStudentsListEntity> typeToken = new TypeToken<LiveStudentsListEntity>() {
        };
        return new ReaderResult<>(typeToken).postQK(params);
    }

    @Override
    public Request2 createRequest(Object... objects) {
        // The argument order is live_id, page_no, subject_id. All three must be boxed Integers, or
        // the cast throws.
        return buildLiveStudentListRequest((int)objects[0],(int)objects[1],(int)objects[2]);
    }
}
