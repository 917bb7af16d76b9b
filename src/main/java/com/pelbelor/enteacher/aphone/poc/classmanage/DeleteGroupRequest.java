/*
 * Builds the request that deletes one group from a class; the static deleteGroup takes class and
 * group ids, and createRequest forwards its first two arguments to it. The response is parsed as a
 * plain Object.
 */
package com.pelbelor.enteacher.aphone.poc.classmanage;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

import java.util.HashMap;

/**
 * 删除班级分组
 */
public class DeleteGroupRequest extends RequestFactory {

    /***
     * 删除班级分组
     * @param class_id 班级ID
     * @param group_id 组号
     */
    public static Request2 deleteGroup(Integer class_id, Integer group_id) {

        // Both ids are Integer parameters, so nulls are not unboxed and go into the map unchanged.
        HashMap<String, Object> params = new HashMap();
        params.put("class_id", class_id);
        params.put("group_id", group_id);
        params.put("op_path", "ketangbao.student.deletegroup");
        TypeToken<Object> token = new TypeToken<Object>() {
        };
        return new ReaderResult<Object>(token).postEdu(params);
    }

    @Override
    public Request2 createRequest(Object... params) {
        return deleteGroup((Integer) params[0], (Integer) params[1]);
    }
}
