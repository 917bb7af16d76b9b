/*
 * Builds the request that removes the binding for one sid, sending only sid and the operation
 * name.
 */
package com.pelbelor.enteacher.aphone.poc.classmanage;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassListEntity;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.RequestBuilder;
import zhl.common.request.RequestTask;

/**
 * <p>
 *   解除学生绑定
 * </p>
 */
public class RemoveStudentBinding extends RequestBuilder {

    @Override
    public RequestTask buildRequest(Object... params) {
        // The first element is unboxed into an int, so it must be a non-null Integer.
        return buildRemoveBinding((int)params[0]);
    }

    public static RequestTask buildRemoveBinding(int sid) {

        HashMap<String, Object> param = new HashMap<String, Object>();
        
        param.put("op_path", "ketangbao.student.removebinding");
        // sid is the only identifier sent; no class id goes with it.
        param.put("sid", sid);
        
        TypeToken<List<ClassListEntity>> type = new TypeToken<List<ClassListEntity>>() {
        };

        ReaderResult<List<ClassListEntity>> reader = new ReaderResult<List<ClassListEntity>>(type);
        return (RequestTask) reader.postEdu(param);
    }

}
