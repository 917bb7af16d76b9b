/*
 * Builds a paged request for question video anchors, filtered by a video description.
 * createRequest checks only the argument count, and the build method sends the page number, the
 * shared pageSize and the description. The reply token is List<PreClassDataEntity>; an anonymous
 * TypeToken subclass keeps that generic type, which erasure would otherwise lose.
 */
package com.pelbelor.enteacher.aphone.request.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;
import com.pelbelor.enteacher.aphone.qiaokao.entity.PreClassDataEntity;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

import java.util.HashMap;
import java.util.List;

public class QuestionVideoAnchorListRequest extends RequestFactory {

    /**
     * A mutable static, so an assignment anywhere changes page_size for every later request built
     * by any instance.
     */
    public static int pageSize = 20;

    @Override
    public Request2 createRequest(Object... object) {
        // Only the count is checked. The casts below still throw if object[0] is not an Integer or
        // object[1] is not a String or null.
        if (object.length != 2) {
            throw new RuntimeException("参数错误");
        }
        return buildQuestionVideoAnchorListRequest((int) object[0], (String) object[1]);
    }

    public Request2 buildQuestionVideoAnchorListRequest(int page_no, String video_desc) {

        HashMap<String, Object> paramsMap = new HashMap<>(8);
        paramsMap.put("page_no", page_no);
        paramsMap.put("page_size", pageSize);
        // A null description is put into the map as null rather than being left out.
        paramsMap.put("video_desc", video_desc);
        paramsMap.put("op_path", "question.questionvideo.getquestionvideoanchorlist");

        TypeToken<List<PreClassDataEntity>> typeToken = new TypeToken<List<PreClassDataEntity>>() {
        };
        return new ReaderResult<>(typeToken).postQK(paramsMap);
    }


}
