/*
 * Submits one score item for a subject through the batch operation
 * ketangbao.score.submituserscorebatch via postKeTangBao. The reply is typed as a list of
 * RewardResultEntity. The single SubmitItemEntity is wrapped in a fresh list because the operation
 * takes a batch.
 */
package com.pelbelor.enteacher.aphone.poc.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.entity.RewardResultEntity;
import com.pelbelor.enteacher.aphone.entity.SubmitItemEntity;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

public class SubmitUserScoreRequest extends RequestFactory {

    /**
     * An instance method, so createRequest calls it on this rather than statically.
     */
    public Request2 submitUserScore(int subject_id, SubmitItemEntity submitItemEntity) {
        // A one-element list is built so a single item fits the batch parameter; a null item is
        // added as is.
        List<SubmitItemEntity> list = new ArrayList<>();
        list.add(submitItemEntity);
        Map<String, Object> params = new HashMap<>();
        params.put("subject_id", subject_id);
        params.put("submit_list", list);
        params.put("op_path", "ketangbao.score.submituserscorebatch");
        TypeToken type = new TypeToken<List<RewardResultEntity>>() {
        };
        return new ReaderResult(type).postKeTangBao(params);
    }

    @Override
    public Request2 createRequest(Object... objects) {
        // objects[0] is the subject id, objects[1] the item to submit.
        return submitUserScore((int) objects[0], (SubmitItemEntity) objects[1]);
    }
}
