/*
 * Builds the request that removes students from a class. The caller supplies the class id and the
 * student ids, names and family ids as strings. The current user's id type, real name and subject
 * id are added before ReaderResult.postEdu sends the map, with the reply parsed as an untyped
 * Object.
 */
package com.pelbelor.enteacher.aphone.poc.classmanage;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;

import java.util.HashMap;
import java.util.Map;

import zhl.common.request.BaseRequest;
import zhl.common.request.Request2;

public class RemoveStudentRequest extends BaseRequest {
    public static Request2 buildRequest(Integer class_id, String student_ids, String student_real_names, String family_ids) {
        Map<String, Object> param = new HashMap<>();
        param.put("class_id", class_id);
        param.put("id_type", App.getCurrentUser().id_type);
        param.put("real_name", App.getCurrentUser().real_name);
        // The three strings are put in as given; nothing here splits or joins them, or checks that
        // they line up with each other.
        param.put("student_ids", student_ids);
        param.put("family_ids", family_ids);
        param.put("student_real_names", student_real_names);
        param.put("subject_id", App.getCurrentUser().subject_id);
        param.put("op_path", "ketangbao.student.removestudent");

        TypeToken<Object> typeToken = new TypeToken<Object>() {
        };
        return new ReaderResult(typeToken).postEdu(param);
    }

    @Override
    public Request2 buildRequest(Object... param) {
        // The order is class id, student ids, student names, family ids, so the names come before
        // the family ids even though the map stores the family ids first.
        return buildRequest((Integer) param[0], (String) param[1], (String) param[2], (String) param[3]);
    }
}
