/*
 * Fetches the questions tied to given materials and catalogs, sends them through postHomework
 * rather than postEdu, and starts audio downloads for the returned QInfoEntity list. The catalog
 * ids travel under source_ids with a fixed source_type of 1.
 */
package com.pelbelor.enteacher.aphone.poc.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.entity.homework.question.QInfoEntity;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;
import com.pelbelor.enteacher.aphone.utils.QuestionInfoUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zhl.common.request.AbsResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

public class MaterialQuestionListRequest extends RequestFactory {

    public static Request2 getQuestionListByMaterialIds(List<Integer> material_ids, List<Integer> catalogIds) {
        Map<String, Object> params = new HashMap<>();
        params.put("material_ids", material_ids);
        // The catalogIds argument is sent as source_ids, and source_type is always 1.
        params.put("source_ids", catalogIds);
        params.put("source_type", 1);
        params.put("op_path", "course.inner.getquestionlistbymid");
        TypeToken type = new TypeToken<List<QInfoEntity>>() {
        };
        Request2 request = new ReaderResult(type).postHomework(params);
        request.setResultCallback(new Request2.ResultCallback() {
            @Override
            public void onResult(AbsResult result) {
                // Downloads start whenever a payload is present, regardless of getR().
                if (result.getT() != null) {
                    QuestionInfoUtils.downloadAudio((List) result.getT());
                }
            }
        });
        return request;
    }

    @Override
    public Request2 createRequest(Object... objects) {
        // objects[0] is material ids, objects[1] catalog ids; a missing element throws
        // ArrayIndexOutOfBoundsException.
        return getQuestionListByMaterialIds((List<Integer>) objects[0], (List<Integer>) objects[1]);
    }
}
