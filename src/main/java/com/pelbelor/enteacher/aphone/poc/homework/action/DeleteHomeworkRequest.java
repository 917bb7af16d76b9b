/*
 * Builds a request that deletes one homework by id through ReaderResult.postResource, with the
 * response typed as plain Object so callers get no typed payload.
 */
package com.pelbelor.enteacher.aphone.poc.homework.action;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;

import java.util.HashMap;

import zhl.common.request.Request;
import zhl.common.request.RequestFactory;

public class DeleteHomeworkRequest extends RequestFactory {

    @Override
    public Request createRequest(Object... params) {
        return deleteHomework((Integer) params[0]);
    }

    public static Request deleteHomework(int homeworkId) {
        HashMap<String, Object> params = new HashMap<>();
        // Sent under the key home_work_id, not the homework_id key that the sibling requests use.
        params.put("home_work_id", homeworkId);
        params.put("op_path", "exercise.thomework.deletehomework");

        TypeToken<Object> typeToken = new TypeToken<Object>() {
        };
        return (Request) new ReaderResult<>(typeToken).postResource(params);
    }
}
