/*
 * Builds the request for the user's profile, posted with postUser and parsed as one UserEntity.
 */
package com.pelbelor.enteacher.aphone.poc;

import com.pelbelor.enteacher.aphone.entity.me.UserEntity;

import java.util.HashMap;

import zhl.common.request.Request2;
import zhl.common.request.RequestBuilder;

/**
 * Desc :获取用户信息
 */

public class TeacherInfoRequest extends RequestBuilder {
    @Override
    public Request2 execute(Object... params) {
        return getTeacherInfo();
    }

    public static Request2 getTeacherInfo() {
        HashMap<String, Object> paramsMap = new HashMap<String, Object>();

        paramsMap.put("op_path", "information.userinfo.getteacherinfo");
        // app_id is sent as the fixed value 2 on every call; the method is static, so execute
        // simply delegates and ignores its arguments.
        paramsMap.put("app_id", 2);
        ReaderResult<UserEntity> readerResult = new ReaderResult<UserEntity>(UserEntity.class);
        return readerResult.postUser(paramsMap);
    }
}
