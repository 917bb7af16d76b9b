/*
 * Requests the sentence list of one lesson, identified only by lesson_id, expecting an ArrayList
 * of LessonSentencesEntity.
 */
package com.pelbelor.enteacher.aphone.poc.homework;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.entity.homework.LessonSentencesEntity;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestApi;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 获取课文句子列表
 */

public class LessonSentencesRequest extends RequestApi{

    public static Request2 getLessonSentences(Integer lesson_id){
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("lesson_id",lesson_id);
        params.put("op_path","exercise.thomework.getlessonsentencelist");
        TypeToken<ArrayList<LessonSentencesEntity>> typeToken = new TypeToken<ArrayList<LessonSentencesEntity>>(){};
    return new ReaderResult(typeToken).postEdu(params);
}

    @Override
    public Request2 getRequest(Object... prams) {
        // The single argument is cast to Integer and passed through unchanged, so a null lesson id
        // is not rejected here and goes into the request map as null.
        return getLessonSentences((Integer)prams[0]);
    }
}
