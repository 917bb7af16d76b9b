/*
 * Submits a write-word result by copying a SubmitQuesResultParamEntity field by field into the
 * parameter map, with catalog_id fixed. The reply is decoded as a plain Object rather than a
 * specific entity.
 */
package com.pelbelor.enteacher.aphone.poc.homework;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.entity.homework.param.SubmitQuesResultParamEntity;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;

import java.util.HashMap;

import zhl.common.request.Request2;
import zhl.common.request.RequestBuilder;

public class SubmitWriteWordResultRequest extends RequestBuilder {

    /**
     * The entity cannot be null, because every entry reads one of its fields. Null fields end up
     * as null map values.
     */
    public static Request2 submitWriteWordResult(SubmitQuesResultParamEntity submitQuesResultParamEntity) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("audio_span_times", submitQuesResultParamEntity.audio_span_times);
        data.put("comment_id", submitQuesResultParamEntity.audio_urls);
        // catalog_id is the constant 2 for every call.
        data.put("catalog_id",2);
        data.put("course_catalog_id",submitQuesResultParamEntity.course_catalog_id);
        data.put("course_module_id",submitQuesResultParamEntity.course_module_id);
        data.put("dub_id", submitQuesResultParamEntity.dub_id);
        data.put("homework_id", submitQuesResultParamEntity.homework_id);
        data.put("if_right", submitQuesResultParamEntity.if_right);
        data.put("lesson_id", submitQuesResultParamEntity.lesson_id);
        data.put("module_id", submitQuesResultParamEntity.module_id);
        data.put("question_guids", submitQuesResultParamEntity.question_guids);
        data.put("remark", submitQuesResultParamEntity.remark);
        data.put("result_jsons", submitQuesResultParamEntity.result_jsons);
        data.put("score", submitQuesResultParamEntity.score);
        data.put("speed_time", submitQuesResultParamEntity.speed_time);
        data.put("star", submitQuesResultParamEntity.star);
        data.put("total_score", submitQuesResultParamEntity.total_score);
        data.put("type", submitQuesResultParamEntity.type);
        data.put("word_ids", submitQuesResultParamEntity.word_ids);
        // This write-word operation path is the only difference from the other submit-result
        // builders in this package.
        data.put("op_path", "exercise.shomework.submitnewhomeworkwritewordresult");
        ReaderResult<Object> readerResult = new ReaderResult(new TypeToken<Object>(){});
        return readerResult.postEdu(data);
    }

    /**
     * Requires a SubmitQuesResultParamEntity as the first argument; other types throw
     * ClassCastException.
     */
    @Override
    public Request2 buildRequest(Object... param) {
        return submitWriteWordResult((SubmitQuesResultParamEntity) param[0]);
    }
}
