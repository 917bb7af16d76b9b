/*
 * Builds a request asking that a student's parent be reminded to sign a homework, posted through
 * ReaderResult.postEdu.
 */
package com.pelbelor.enteacher.aphone.poc.homework.action;

import com.pelbelor.enteacher.aphone.poc.ReaderResult;

import java.util.HashMap;

import zhl.common.request.Request;
import zhl.common.request.RequestFactory;

public class RemindParentSignRequest extends RequestFactory {

    @Override
    public Request createRequest(Object... params) {
        return remindParentSign((Integer) params[0], (Long) params[1]);
    }

    /**
     * Unlike the static builders beside it, this is an instance method, and it passes the raw
     * Object.class to ReaderResult, as no generic type needs capturing.
     */
    public Request remindParentSign(int homeworkId, long studentId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("op_path", "exercise.thomework.remindparentsign");
        params.put("homework_id", homeworkId);
        params.put("student_id", studentId);

        return (Request) new ReaderResult<>(Object.class).postEdu(params);
    }
}
