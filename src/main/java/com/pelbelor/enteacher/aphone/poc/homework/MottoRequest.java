/*
 * Requests the famous-quote content for a grade and type, using the current user's book type and
 * term.
 */
package com.pelbelor.enteacher.aphone.poc.homework;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.entity.homework.MottoEntity;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestApi;

import java.util.HashMap;

/**
 * 名人名句
 */

public class MottoRequest extends RequestApi{
    public static Request2 getMotto(Integer grade_id, Integer type){
        HashMap<String, Object> params = new HashMap<>();
        // Unlike the homework requests, these fields come from the user's plain book_type and term
        // rather than the homework settings. The term is sent under the key volume.
        params.put("book_type", App.getCurrentUser().book_type);
        params.put("grade_id", grade_id);
        params.put("type", type);
        params.put("volume", App.getCurrentUser().term);
        params.put("op_path","course.inner.getmotto");
        TypeToken<MottoEntity> typeToken = new TypeToken<MottoEntity>(){};
        return new ReaderResult(typeToken).postEdu(params);
    }

    @Override
    public Request2 getRequest(Object... prams) {
        return getMotto((Integer) prams[0],(Integer) prams[1]);
    }
}
