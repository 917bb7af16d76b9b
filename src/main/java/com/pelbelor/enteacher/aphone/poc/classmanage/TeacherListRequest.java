/*
 * Requests the teachers of a school for a subject, sending only those two ids, and parses the
 * reply as an ArrayList of TeacherEntity; unlike most classmanage requests, it reads nothing from
 * the current user.
 */
package com.pelbelor.enteacher.aphone.poc.classmanage;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.entity.classmanage.TeacherEntity;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import zhl.common.request.BaseRequest;
import zhl.common.request.Request2;

/**
 * Desction: 教师列表
 */
public class TeacherListRequest extends BaseRequest {
    public static Request2 buildRequest(int school_id, int subject_id) {
        Map<String, Object> param = new HashMap<>();
        param.put("school_id", school_id);
        param.put("subject_id", subject_id);
        param.put("op_path", "group.classmanage.getteacherlist");

        TypeToken<ArrayList<TeacherEntity>> typeToken = new TypeToken<ArrayList<TeacherEntity>>() {
        };
        return new ReaderResult(typeToken).postEdu(param);
    }

    @Override
    public Request2 buildRequest(Object... param) {
        // Expects the school id, then the subject id, both unboxed to int, so a null or missing
        // element fails here before any map is built.
        return buildRequest((Integer) param[0], (Integer) param[1]);
    }
}
