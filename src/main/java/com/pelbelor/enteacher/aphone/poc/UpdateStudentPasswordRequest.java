/*
 * Builds the request a teacher uses to set a student's password, posted with postUser and read as
 * an untyped Object.
 */
package com.pelbelor.enteacher.aphone.poc;

import java.util.HashMap;

import zhl.common.request.Request2;
import zhl.common.request.RequestBuilder;

/**
 * Desc :修改学生的密码
 */

public class UpdateStudentPasswordRequest extends RequestBuilder {
    @Override
    public Request2 execute(Object... params) {
        // params[1] must be a Long, and an Integer there throws ClassCastException; unlike
        // UpdatePasswordRequest, pwd is sent without MD5 hashing.
        return updateStudentPassword((String) params[0], (Long) params[1]);
    }

    public static Request2 updateStudentPassword(String pwd, Long student_id) {
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("pwd", pwd);
        paramsMap.put("student_id", student_id);
        paramsMap.put("op_path", "information.userinfo.updatestudentpwdbyteacher");
        ReaderResult<Object> readerResult = new ReaderResult<Object>(Object.class);
        return readerResult.postUser(paramsMap);
    }
}
