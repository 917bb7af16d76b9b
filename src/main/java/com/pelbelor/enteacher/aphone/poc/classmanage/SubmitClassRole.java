/*
 * Builds the request that assigns a class role. It sends the class id, a role_type code and a Long
 * sid under the key family_id, with the reader typed to Object.
 */
package com.pelbelor.enteacher.aphone.poc.classmanage;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;

import java.util.HashMap;

import zhl.common.request.RequestBuilder;
import zhl.common.request.RequestTask;

/**
 * <p>
 *   设置班级职务
 * </p>
 */
public class SubmitClassRole extends RequestBuilder {

    @Override
    public RequestTask buildRequest(Object... params) {
        // Each element is cast to its boxed type and never unboxed, so nulls reach the map; a
        // third element that is not a Long throws ClassCastException.
        return buildSubmitClassRole((Integer)params[0],(Integer)params[1],(Long)params[2]);
    }

    public static RequestTask buildSubmitClassRole(Integer class_id,Integer role_type,Long sid) {

        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("class_id", class_id);
        param.put("role_type", role_type);
        param.put("family_id", sid);
        param.put("op_path", "ketangbao.student.submitclassrole");
        
        TypeToken<Object> type = new TypeToken<Object>() {
        };

        ReaderResult<Object> reader = new ReaderResult<Object>(type);
        return (RequestTask) reader.postEdu(param);
    }

}
