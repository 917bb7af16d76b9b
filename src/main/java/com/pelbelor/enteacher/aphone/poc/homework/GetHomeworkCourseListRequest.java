/*
 * Builds a request for the homework course list and decodes the reply as a list of
 * CourseTypeEntity. The operation path is its only parameter; nothing from the caller or the user
 * info is sent.
 */
package com.pelbelor.enteacher.aphone.poc.homework;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.entity.homework.CourseTypeEntity;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.Request2;
import zhl.common.request.RequestBuilder;

public class GetHomeworkCourseListRequest extends RequestBuilder {
    public static Request2 getHomeworkCourseList() {
        HashMap<String, Object> data = new HashMap<>();
        data.put("op_path", "exercise.thomework.gethomeworkcourselist");
        ReaderResult<List<CourseTypeEntity>> readerResult = new ReaderResult(new TypeToken<List<CourseTypeEntity>>(){});
        return readerResult.postEdu(data);
    }

    /**
     * Arguments are ignored.
     */
    @Override
    public Request2 buildRequest(Object... param) {
        return getHomeworkCourseList();
    }
}
