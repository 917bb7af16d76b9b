/*
 * Builds the batch submission of review results from one UpdataReViewResultEntity. It copies the
 * entity's book, page, task, layout and part question ids and its check_infos through getters. It
 * adds the current user's business and subject ids and a fixed page 0 of size 20. The map is
 * posted with an Object type token.
 */
package com.pelbelor.enteacher.aphone.request.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.entity.microlesson.UpdataReViewResultEntity;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

import java.util.HashMap;

public class SubmitReviewResultRequest extends RequestFactory {


    private Request2 buildSubmitReviewResultRequest(UpdataReViewResultEntity entity) {

        HashMap<String, Object> paramsMap = new HashMap<>();
        // App.getCurrentUser() is called once per id. If it returns null, building the request
        // throws NullPointerException.
        paramsMap.put("business_id", App.getCurrentUser().business_id);
        paramsMap.put("subject_id", App.getCurrentUser().subject_id);
        paramsMap.put("page_no", 0);
        paramsMap.put("page_size", 20);
        paramsMap.put("book_id", entity.getBook_id());
        paramsMap.put("page_id", entity.getPage_id());
        paramsMap.put("task_id", entity.getTask_id());
        // Whatever object the getter returns is stored as it is, so how check_infos appears on the
        // wire depends on how postQK turns map values into parameters.
        paramsMap.put("check_infos", entity.getCheck_infos());

        paramsMap.put("layout_guid", entity.getLayout_guid());
        paramsMap.put("part_question_id", entity.getPart_question_id());
        paramsMap.put("op_path", "question.questionlayout.submitreviewresultbatch");

        TypeToken<Object> typeToken = new TypeToken<Object>() {
        };
        return new ReaderResult<>(typeToken).postQK(paramsMap);
    }

    @Override
    public Request2 createRequest(Object... objects) {
        // The single argument must be an UpdataReViewResultEntity. A null passes the cast but
        // fails at the first getter call.
        return buildSubmitReviewResultRequest((UpdataReViewResultEntity)objects[0]);
    }


}
