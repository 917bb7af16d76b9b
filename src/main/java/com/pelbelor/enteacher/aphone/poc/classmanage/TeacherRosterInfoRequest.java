/*
 * Requests the teacher roster of one class by class id alone and parses the reply as an ArrayList
 * of TeacherRosterInfoEntity.
 */
package com.pelbelor.enteacher.aphone.poc.classmanage;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.entity.classmanage.TeacherRosterInfoEntity;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import zhl.common.request.BaseRequest;
import zhl.common.request.Request2;

public class TeacherRosterInfoRequest extends BaseRequest {
    public static Request2 buildRequest(Integer class_id) {
        Map<String, Object> param = new HashMap<>();
        param.put("class_id", class_id);
        // This op_path begins with ketangbao rather than group, the same prefix that
        // RemoveStudentRequest and UpdateGroupNameRequest use.
        param.put("op_path", "ketangbao.class.getteacherrosterinfo");
        TypeToken<ArrayList<TeacherRosterInfoEntity>> typeToken = new TypeToken<ArrayList<TeacherRosterInfoEntity>>() {
        };
        return new ReaderResult(typeToken).postEdu(param);
    }

    @Override
    public Request2 buildRequest(Object... param) {
        // The Integer is passed on without unboxing, so a null class id reaches the map as a null
        // value.
        return buildRequest((Integer) param[0]);
    }
}
