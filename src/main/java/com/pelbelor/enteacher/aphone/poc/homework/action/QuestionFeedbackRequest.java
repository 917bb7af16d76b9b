/*
 * Builds a request that reports an error in one question, identified by its guid, with a type code
 * and a free-text remark. It is posted through ReaderResult.postResource with the reply typed as
 * plain Object.
 */
package com.pelbelor.enteacher.aphone.poc.homework.action;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;

import java.util.HashMap;

import zhl.common.request.Request;
import zhl.common.request.RequestFactory;

public class QuestionFeedbackRequest extends RequestFactory {

    @Override
    public Request createRequest(Object... params) {
        // Argument order is String guid, Integer type, String remark; guid and remark go into the
        // map without any checks.
        return submitQuestionFeedback((String) params[0], (Integer) params[1], (String) params[2]);
    }

    /**
     * 题目纠错
     *
     */
    public static Request submitQuestionFeedback(String guid, int type, String remark) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("guid", guid);
        params.put("type", type);
        params.put("remark", remark);
        params.put("op_path", "resource.app.submitquestionfeedback");

        TypeToken<Object> typeToken = new TypeToken<Object>() {
        };
        return (Request) new ReaderResult<>(typeToken).postResource(params);
    }
}
