/*
 * Requests the student list of one class, sending the class id with the current user's id type,
 * and parses the reply as an ArrayList of StudentFamilyEntity.
 */
package com.pelbelor.enteacher.aphone.poc.classmanage;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.entity.classmanage.StudentFamilyEntity;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import zhl.common.request.BaseRequest;
import zhl.common.request.Request2;

public class StudentListRequest extends BaseRequest {
    public static Request2 buildRequest(Integer class_id) {
        Map<String, Object> param = new HashMap<>();
        param.put("class_id", class_id);
        param.put("id_type", App.getCurrentUser().id_type);
        param.put("op_path", "group.classmanage.getstudentlist");
        // The anonymous TypeToken subclass keeps the full generic type
        // ArrayList<StudentFamilyEntity> at runtime, which a plain Class object cannot carry.
        TypeToken<ArrayList<StudentFamilyEntity>> typeToken = new TypeToken<ArrayList<StudentFamilyEntity>>() {
        };
        return new ReaderResult(typeToken).postEdu(param);
    }

    @Override
    public Request2 buildRequest(Object... param) {
        // Exactly one Integer element is read; because the static builder takes Integer, a null
        // passes into the map as a null value.
        return buildRequest((Integer) param[0]);
    }
}
