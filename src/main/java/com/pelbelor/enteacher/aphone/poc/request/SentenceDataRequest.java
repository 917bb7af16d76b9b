/*
 * Builds a request for the sentence data of one lesson via postEdu, with the reply typed as a list
 * of SentenceDataEntity. createRequest forwards its first argument as the lesson id.
 */
package com.pelbelor.enteacher.aphone.poc.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.entity.homework.course.SentenceDataEntity;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

public class SentenceDataRequest extends RequestFactory {
    public static Request2 getSentenceData(int lessonId) {
        Map<String, Object> params = new HashMap<>();
        params.put("lesson_id", lessonId);
        params.put("op_path", "oral.spokenmanager.getsentencedata");

        // The anonymous subclass preserves the List element type for parsing.
        TypeToken type = new TypeToken<List<SentenceDataEntity>>() {
        };
        return new ReaderResult(type).postEdu(params);
    }

    @Override
    public Request2 createRequest(Object... objects) {
        // Throws on a null or non-Integer first argument.
        return getSentenceData((int) objects[0]);
    }
}
