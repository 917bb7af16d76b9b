/*
 * Builds a server request for the current teacher's class list and decodes the reply as an
 * ArrayList of ClassEntity. buildRequest is a positional front end to the static builder.
 */
package com.pelbelor.enteacher.aphone.poc.homework;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassEntity;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;

import java.util.ArrayList;
import java.util.HashMap;

import zhl.common.request.Request2;
import zhl.common.request.RequestBuilder;

public class GetClassListByTeacherRequest extends RequestBuilder {

    public static Request2 getClassListByTeacher(int grade_id, int school_id, String school_name, int school_type) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("grade_id", grade_id);
        data.put("school_id", school_id);
        data.put("school_name", school_name);
        data.put("school_type", school_type);
        // Unlike the homework builders in this package, the subject here comes from the user's
        // subject_id field rather than homework_subject_id.
        data.put("subject_id", App.getUserInfo().subject_id);
        data.put("op_path", "group.classmanage.getclasslistbyteacher");
        ReaderResult<ArrayList<ClassEntity>> readerResult = new ReaderResult(new TypeToken<ArrayList<ClassEntity>>(){});
        return readerResult.postEdu(data);
    }

    /**
     * Expects grade id, school id, school name and school type in that order. A null or
     * non-Integer value in an int slot fails on the cast or on unboxing.
     */
    @Override
    public Request2 buildRequest(Object... param) {
        return getClassListByTeacher((int) param[0], (int) param[1], (String) param[2], (int) param[3]);
    }
}
