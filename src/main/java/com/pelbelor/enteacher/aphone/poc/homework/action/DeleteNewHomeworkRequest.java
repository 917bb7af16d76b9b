/*
 * Builds a request that deletes a homework by id through ReaderResult.postResource, with the
 * response typed as plain Object.
 */
package com.pelbelor.enteacher.aphone.poc.homework.action;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;

import java.util.HashMap;

import zhl.common.request.Request;
import zhl.common.request.RequestFactory;

public class DeleteNewHomeworkRequest extends RequestFactory {
    @Override
    public Request createRequest(Object... params) {
        return deleteNewHomework((Integer) params[0]);
    }

    public static Request deleteNewHomework(int homeworkId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("homework_id", homeworkId);

        TypeToken<Object> typeToken = new TypeToken<Object>() {
        };
        ReaderResult result = new ReaderResult<>(typeToken);

        int subject_id = App.getCurrentUser().subject_id;
        // Subjects 1 and 2 collapse to 1 and every other id to 2; either branch sets the same
        // op_path and posts through postResource, so the request sent is the same for every
        // subject.
        subject_id = subject_id == 1 || subject_id == 2 ? 1 : 2;
        switch (subject_id) {
            case 1:
                params.put("op_path", "exercise.thomework.deletenewhomework");
                return (Request) result.postResource(params);
            default:
                params.put("op_path", "exercise.thomework.deletenewhomework");
                return (Request) result.postResource(params);
        }
    }
}
