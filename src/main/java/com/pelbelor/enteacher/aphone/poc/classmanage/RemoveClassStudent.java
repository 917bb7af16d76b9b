/*
 * Builds the request that removes students from a class. It sends the caller's class id, student
 * ids and names along with the current user's id_type, real_name and subject_id, and types the
 * reader to Object.
 */
package com.pelbelor.enteacher.aphone.poc.classmanage;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;

import java.util.HashMap;

import zhl.common.request.RequestBuilder;
import zhl.common.request.RequestTask;

/**
 * <p>
 *   删除班级成员
 * </p>
 */
public class RemoveClassStudent extends RequestBuilder {
    @Override
    public RequestTask buildRequest(Object... params) {
        return buildRemoveClassStudent((Integer)params[0],(String)params[1],(String)params[2]);
    }

    public static RequestTask buildRemoveClassStudent(Integer class_id, String student_ids,String student_real_names) {

        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("class_id", class_id);
        
        param.put("id_type", App.getCurrentUser().id_type);
        param.put("real_name", App.getCurrentUser().real_name);
        // Both strings are sent exactly as given: this code neither splits them nor checks that
        // the ids and names match in count.
        param.put("student_ids", student_ids);
        param.put("student_real_names", student_real_names);
        param.put("subject_id", App.getCurrentUser().subject_id);
        param.put("op_path", "group.classmanage.removestudent");

        TypeToken<Object> type = new TypeToken<Object>() {
        };

        ReaderResult<Object> reader = new ReaderResult<Object>(type);
        return (RequestTask) reader.postEdu(param);
    }
}
