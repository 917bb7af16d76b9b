/*
 * Builds the request that adds a named group to a class; createRequest unpacks the class id and
 * group name, and the static addClassGroup can also be called directly. The response is parsed as
 * a plain Object.
 */
package com.pelbelor.enteacher.aphone.poc.classmanage;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

import java.util.HashMap;

/**
 * 添加班级分组
 */
public class AddClassGroupRequest extends RequestFactory {

    @Override
    public Request2 createRequest(Object... params) {
        // Both casts accept null, since class_id stays an Integer and is not unboxed; a null then
        // goes into the map as is.
        return addClassGroup((Integer) params[0], (String) params[1]);
    }


    /***
     * 添加班级分组
     * @param class_id 班级ID
     * @param group_name 分组名称
     */
    public static Request2 addClassGroup(Integer class_id, String group_name) {
        HashMap<String, Object> params = new HashMap();
        params.put("class_id", class_id);
        params.put("group_name", group_name);
        params.put("op_path", "ketangbao.student.addclassgroup");
        // TypeToken<Object> means no specific response shape is expected.
        TypeToken<Object> token = new TypeToken<Object>() {
        };
        return new ReaderResult<Object>(token).postEdu(params);
    }

}
