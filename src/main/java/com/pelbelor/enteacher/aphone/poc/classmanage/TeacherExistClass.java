/*
 * Builds the teacherexistclass request for one class id, sending only class_id and the operation
 * name, with the reader typed to Object.
 */
package com.pelbelor.enteacher.aphone.poc.classmanage;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;

import java.util.HashMap;

import zhl.common.request.RequestBuilder;
import zhl.common.request.RequestTask;

public class TeacherExistClass extends RequestBuilder {

    @Override
    public RequestTask buildRequest(Object... params) {
        // A null first element passes through as a null class_id, because the value is never
        // unboxed.
        return buildTeacherExistClass((Integer)params[0]);
    }

    public static RequestTask buildTeacherExistClass(Integer class_id) {

        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("class_id", class_id);
        param.put("op_path", "group.classmanage.teacherexistclass");
        
        TypeToken<Object> type = new TypeToken<Object>() {
        };

        ReaderResult<Object> reader = new ReaderResult<Object>(type);
        return (RequestTask) reader.postEdu(param);
    }

}
