/*
 * Requests the score types for one subject through postKeTangBao, typed as a list of
 * RewardStudentEntity. Unlike most sibling requests, getScoreTypeList is an instance method.
 */
package com.pelbelor.enteacher.aphone.poc.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.entity.RewardStudentEntity;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

public class ScoreTypeListRequest extends RequestFactory {
    /**
     * Not static, so callers need an instance; createRequest calls it on this.
     */
    public Request2 getScoreTypeList(int subject_id) {
        Map<String, Object> params = new HashMap<>();
        params.put("subject_id", subject_id);
        params.put("op_path", "ketangbao.score.getscoretypelist");
        TypeToken type = new TypeToken<List<RewardStudentEntity>>() {
        };
        return new ReaderResult(type).postKeTangBao(params);
    }

    @Override
    public Request2 createRequest(Object... objects) {
        // The first argument is unboxed to the subject id and throws on null.
        return getScoreTypeList((int) objects[0]);
    }
}
