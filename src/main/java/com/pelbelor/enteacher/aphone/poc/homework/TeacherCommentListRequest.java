/*
 * Requests the teacher's saved homework messages, sending only the operation path and expecting an
 * ArrayList of NewHomeworkCommentEntity.
 */
package com.pelbelor.enteacher.aphone.poc.homework;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.entity.homework.NewHomeworkCommentEntity;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestApi;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 获取老师寄语
 */

public class TeacherCommentListRequest extends RequestApi {

    public static Request2 getTeacherComments() {
        HashMap<String, Object> param = new HashMap<>();
        param.put("op_path", "exercise.thomework.getteachercomment");

        // The token names ArrayList, so the result is typed as that concrete list class rather
        // than the List interface.
        TypeToken<ArrayList<NewHomeworkCommentEntity>> typeToken = new TypeToken<ArrayList<NewHomeworkCommentEntity>>() {
        };
        return new ReaderResult(typeToken).postEdu(param);
    }

    @Override
    public Request2 getRequest(Object... prams) {
        // Any arguments passed in are ignored, because this request has no caller-supplied
        // parameters.
        return getTeacherComments();
    }
}
