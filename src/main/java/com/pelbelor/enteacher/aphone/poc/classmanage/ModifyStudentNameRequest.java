/*
 * Builds the request that renames a student: modifyStudentName puts the sid and new name with the
 * op_path into a map for ReaderResult.postEdu.
 */
package com.pelbelor.enteacher.aphone.poc.classmanage;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

import java.util.HashMap;

/***
 * 更新学生姓名
 */

public class ModifyStudentNameRequest extends RequestFactory {

    @Override
    public Request2 createRequest(Object... params) {
        // params[0] must be a boxed Long; an Integer such as 15 fails the cast, so pass 15L.
        return modifyStudentName((Long) params[0], (String) params[1]);
    }

    /***
     * 更新学生姓名请求
     */
    public static Request2 modifyStudentName(long sid, String name) {
        HashMap<String, Object> params = new HashMap();
        params.put("sid", sid);
        params.put("name", name);
        params.put("op_path", "ketangbao.student.modifystudentname");
        TypeToken<Object> token = new TypeToken<Object>() {
        };
        return new ReaderResult<Object>(token).postEdu(params);
    }

}
