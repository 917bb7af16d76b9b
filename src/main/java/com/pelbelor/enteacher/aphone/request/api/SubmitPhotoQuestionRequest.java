/*
 * Builds the request that submits a photographed question. It takes two image ids, a name, and
 * template, grade and subject values, posts them with the submit operation path, and reads the
 * reply as PhotoQuestionInfo. The build method is private, so createRequest is the only way in.
 */
package com.pelbelor.enteacher.aphone.request.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;
import com.pelbelor.enteacher.aphone.qiaokao.entity.PhotoQuestionInfo;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

import java.util.HashMap;

public class SubmitPhotoQuestionRequest extends RequestFactory {


    /**
     * The first argument, mergevalue, is sent as combine_image_id, and id is sent as image_id.
     */
    private Request2 buildSubmitPhotoQuestionRequest(long mergevalue, long id, String question_name, int template, int grade, int subject) {

        HashMap<String, Object> paramsMap = new HashMap<>(16);
        paramsMap.put("combine_image_id", mergevalue);
        paramsMap.put("grade", grade);
        paramsMap.put("image_id", id);
        paramsMap.put("question_name", question_name);
        paramsMap.put("subject", subject);
        paramsMap.put("template", template);
        paramsMap.put("op_path", "teacherphotographrecording.photographrecording.submitphotographquestion");

        TypeToken<PhotoQuestionInfo> typeToken = new TypeToken<PhotoQuestionInfo>() {
        };
        return new ReaderResult<>(typeToken).postQK(paramsMap);
    }

    @Override
    public Request2 createRequest(Object... objects) {
        // The argument order is Long, Long, String, then three Integers for template, grade and
        // subject. This matches the build method's parameters, not the order in which keys are
        // put.
        return buildSubmitPhotoQuestionRequest((long)objects[0],(long)objects[1],(String)objects[2],(int)objects[3],(int)objects[4],(int)objects[5]);
    }
}
