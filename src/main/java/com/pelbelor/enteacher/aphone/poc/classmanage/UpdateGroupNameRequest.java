/*
 * Renames a student group within a class by posting the class id, group id and new name, with the
 * reply parsed as a plain Object.
 */
package com.pelbelor.enteacher.aphone.poc.classmanage;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;

import java.util.HashMap;
import java.util.Map;

import zhl.common.request.BaseRequest;
import zhl.common.request.Request2;

//更新分组名称
public class UpdateGroupNameRequest extends BaseRequest {

    public static Request2 buildRequest(Integer class_id, Integer group_id, String group_name) {
        Map<String, Object> param = new HashMap<>();
        param.put("class_id", class_id);
        param.put("group_id", group_id);
        // The name is sent exactly as given; it is not trimmed or checked for emptiness here.
        param.put("group_name", group_name);
        param.put("op_path", "ketangbao.student.updategroupname");

        TypeToken<Object> typeToken = new TypeToken<Object>() {
        };
        return new ReaderResult(typeToken).postEdu(param);
    }

    @Override
    public Request2 buildRequest(Object... param) {
        // The order is class id, group id, name; an element of any other type throws
        // ClassCastException.
        return buildRequest((Integer) param[0], (Integer) param[1], (String) param[2]);
    }
}
