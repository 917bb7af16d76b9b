/*
 * Builds the request that adds a batch of students to a class: createRequest copies its three
 * arguments straight into the map along with the current user's business_id, and
 * ReaderResult.postEdu creates the Request2.
 */
package com.pelbelor.enteacher.aphone.poc.classmanage;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

import java.util.HashMap;

/***
 * 拍照批量添加学生
 */

public class BatchAddClassStudentRequest extends RequestFactory {


    @Override
    public Request2 createRequest(Object... params) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("business_id", App.getCurrentUser().business_id);
        param.put("op_path", "ketangbao.student.batchaddclassstudent");
        // No casts here, so class_id, subject_id and student_list enter the map with whatever
        // types the caller passed.
        param.put("class_id", params[0]);
        param.put("subject_id", params[1]);
        param.put("student_list", params[2]);
        TypeToken<Object> token = new TypeToken<Object>() {
        };
        return new ReaderResult<Object>(token).postEdu(param);
    }


}
