/*
 * Builds the setgroupheadman request, sending a class id, a group id and a Long sid under the key
 * family_id, with the reader typed to Object.
 */
package com.pelbelor.enteacher.aphone.poc.classmanage;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;

import java.util.HashMap;

import zhl.common.request.RequestBuilder;
import zhl.common.request.RequestTask;

/**
 * <p>
 *   设置小组组长
 * </p>
 *
 */
public class SetGroupHeadman extends RequestBuilder {

    @Override
    public RequestTask buildRequest(Object... params) {
        // The third element must be a Long; an Integer there throws ClassCastException, because a
        // cast does not widen boxed types.
        return buildSetGroupHeadman((Integer)params[0],(Integer)params[1],(Long)params[2]);
    }

    public static RequestTask buildSetGroupHeadman(Integer class_id,Integer group_id,Long sid) {

        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("class_id", class_id);
        param.put("group_id", group_id);
        param.put("family_id", sid);
        param.put("op_path", "ketangbao.student.setgroupheadman");
        
        TypeToken<Object> type = new TypeToken<Object>() {
        };

        ReaderResult<Object> reader = new ReaderResult<Object>(type);
        return (RequestTask) reader.postEdu(param);
    }

}
