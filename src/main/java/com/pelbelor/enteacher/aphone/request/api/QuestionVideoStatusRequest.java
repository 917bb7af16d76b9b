/*
 * Builds a request for the video status of one question and leaves the reply as an untyped Object.
 * createRequest reads an optional task id and queryQuestionVideoStatus puts the guid, task id and
 * operation path into the map and posts it.
 */
package com.pelbelor.enteacher.aphone.request.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;

import java.util.HashMap;

import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

public class QuestionVideoStatusRequest extends RequestFactory {



    @Override public Request2 createRequest(Object... objects) {
        if (objects.length==2) {
            // With exactly two arguments the task id must be a boxed Long; an Integer here throws
            // ClassCastException.
            return queryQuestionVideoStatus((String) objects[0], (long) objects[1]);
        }else {
            // One argument, or three or more, takes this branch and sends task id 0, and any extra
            // arguments are ignored; zero arguments throws ArrayIndexOutOfBoundsException.
            return queryQuestionVideoStatus((String) objects[0],0);
        }
    }

    public Request2 queryQuestionVideoStatus(String quesGuid, long task_id){
        HashMap<String, Object> params = new HashMap<>(4);
        params.put("ques_guid", quesGuid);
        params.put("task_id", task_id);
        params.put("op_path", "question.questionlayout.getquestionvideostatus");
        // TypeToken of Object leaves the reply unbound to any entity class, so callers must
        // inspect its structure themselves.
        TypeToken<Object> entityType = new TypeToken<Object>() {};
        return new ReaderResult<Object>(entityType).postQK(params);
    }
}
