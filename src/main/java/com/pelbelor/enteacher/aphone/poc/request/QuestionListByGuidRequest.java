/*
 * Fetches full question data for a list of question GUIDs via postHomework and, when a payload
 * arrives, passes the QInfoEntity list to QuestionInfoUtils.downloadAudio. The callback is
 * attached before the request is handed back.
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

public class QuestionListByGuidRequest extends RequestFactory {
    public static Request2 getQuestionListByGuids(List<String> questionGuidList) {

        Map<String, Object> params = new HashMap<>();
        // The GUID list is sent as given; an empty list still produces a request.
        params.put("question_guid_list", questionGuidList);
        params.put("op_path", "exercise.homeworkresource.getquestionlistv2");
        TypeToken type = new TypeToken<List<QInfoEntity>>() {
        };
        Request2 request = new ReaderResult(type).postHomework(params);
        request.setResultCallback(new Request2.ResultCallback() {
            @Override
            public void onResult(AbsResult result) {
                // Keyed only on a non-null payload, not on the success flag.
                if (result.getT() != null) {
                    QuestionInfoUtils.downloadAudio((List) result.getT());
                }
            }
        });
        return request;
    }

    @Override
    public Request2 createRequest(Object... objects) {
        // The cast checks only that objects[0] is a List; element types are not verified.
        return getQuestionListByGuids((List<String>) objects[0]);
    }
}
