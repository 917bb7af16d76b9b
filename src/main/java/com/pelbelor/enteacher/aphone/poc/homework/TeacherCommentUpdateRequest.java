/*
 * Updates one teacher message by id, sending its text, status and use count.
 */
package com.pelbelor.enteacher.aphone.poc.homework;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestApi;

import java.util.HashMap;

/**
 * 更新老师留言
 */

public class TeacherCommentUpdateRequest extends RequestApi {

    public static Request2 updateTeacherComment(String comment, int comment_id, int status, int usecount) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("comment", comment);
        params.put("comment_id", comment_id);
        params.put("status", status);
        // The usecount argument is sent under the key use_count.
        params.put("use_count", usecount);
        params.put("op_path","exercise.thomework.updateteachercomment");
        // The result is typed as plain Object, so no entity type is attached to the response.
        TypeToken<Object> typeToken = new TypeToken<Object>() {
        };
        return new ReaderResult(typeToken).postEdu(params);
    }

    @Override
    public Request2 getRequest(Object... prams) {
        // Arguments are read by position: comment text, then comment_id, status and use count.
        // Each of the last three is cast to int and so must be a non-null Integer.
        return updateTeacherComment((String) prams[0], (int) prams[1], (int) prams[2], (int) prams[3]);
    }
}
