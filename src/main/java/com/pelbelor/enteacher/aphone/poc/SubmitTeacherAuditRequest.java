/*
 * Submits a teacher's verification request with a picture id and an optional invitation code, and
 * keeps the reply as an untyped Object.
 */
package com.pelbelor.enteacher.aphone.poc;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

/**
 * submitTeacherAudit 提交教师认证信息
 */
public class SubmitTeacherAuditRequest extends RequestFactory {

    public Request2 submitTeacherAudit(long user_pic, String invitation_code) {

        HashMap<String, Object> params = new HashMap<>();
        params.put("user_pic", user_pic);
        // An empty or null invitation code is left out of the parameters instead of being sent
        // blank.
        if (!TextUtils.isEmpty(invitation_code)) {
            params.put("invitation_code", invitation_code);
        }
        params.put("op_path", "information.userinfo.submitteacheraudits");

        TypeToken<Object> typeToken = new TypeToken<Object>() {

        };
        ReaderResult<Object> result = new ReaderResult<Object>(typeToken);

        return result.postEdu(params);
    }


    @Override
    public Request2 createRequest(Object... args) {

        // args[0] must be a boxed Long; an Integer makes the (long) cast throw ClassCastException.
        return submitTeacherAudit((long) (args[0]), (String) args[1]);
    }
}
