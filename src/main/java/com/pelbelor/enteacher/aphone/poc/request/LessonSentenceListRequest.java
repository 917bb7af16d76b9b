/*
 * Builds a request for the sentence list of one lesson, typed as a list of SentenceDataEntity and
 * sent through postEdu. createRequest forwards its first argument as the lesson id.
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

public class LessonSentenceListRequest extends RequestFactory {

    public static Request2 getLessonSentenceList(int lessonId) {
        Map<String, Object> params = new HashMap<>();
        params.put("lesson_id", lessonId);
        params.put("op_path", "exercise.thomework.getlessonsentencelist");

        // Same entity type as SentenceDataRequest, but a different op_path selects which server
        // operation fills it.
        TypeToken type = new TypeToken<List<SentenceDataEntity>>() {
        };
        return new ReaderResult(type).postEdu(params);
    }

    @Override
    public Request2 createRequest(Object... objects) {
        // The first argument is unboxed, so null throws.
        return getLessonSentenceList((int) objects[0]);
    }
}
