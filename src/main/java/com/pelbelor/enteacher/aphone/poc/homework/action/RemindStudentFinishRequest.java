/*
 * Builds a request that reminds a set of students to finish a homework, sent through
 * ReaderResult.postEdu with no typed reply.
 */
package com.pelbelor.enteacher.aphone.poc.homework.action;

import com.pelbelor.enteacher.aphone.poc.ReaderResult;

import java.util.HashMap;

import zhl.common.request.Request;
import zhl.common.request.RequestFactory;

/**
 * 催促学生完成作业
 *
 */

public class RemindStudentFinishRequest extends RequestFactory {

    @Override
    public Request createRequest(Object... params) {
        // The second argument must be a boxed Long[]; a primitive long[] or a List fails the cast,
        // and the array is put into the map as student_ids as is.
        return remindStudentFinish((Integer) params[0],(Long[]) params[1]);
    }

    public Request remindStudentFinish(int homeworkId, Long[] studentId) {

        HashMap<String, Object> params = new HashMap<>();
        params.put("op_path", "exercise.thomework.remindstudentfinish");
        params.put("homework_id", homeworkId);
        params.put("student_ids", studentId);
        return (Request) new ReaderResult<>(Object.class).postEdu(params);
    }
}
