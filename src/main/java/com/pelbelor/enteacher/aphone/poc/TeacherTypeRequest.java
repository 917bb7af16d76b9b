/*
 * Builds a request for the teacher type of the current user; create ignores its arguments, and the
 * static factory posts only op_path through postEdu.
 */
package com.pelbelor.enteacher.aphone.poc;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.entity.QKTeacherType;

import java.util.HashMap;

import zhl.common.request.BaseRequest;
import zhl.common.request.Request2;

/**
 * 获取老师类型
 */

public class TeacherTypeRequest extends BaseRequest{

    public static Request2 queryTeacherType() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("op_path", "information.userinfo.getteachertype");
        // The result is read as one QKTeacherType rather than a list.
        TypeToken<QKTeacherType> token = new TypeToken<QKTeacherType>() {};
        ReaderResult<QKTeacherType> result = new ReaderResult<>(token);
        return result.postEdu(params);
    }



    @Override
    public Request2 create(Object... params) {
        return queryTeacherType();
    }
}
