/*
 * Builds a request for the user's personal member information; create ignores its arguments, and
 * the static factory posts the map through postUser.
 */
package com.pelbelor.enteacher.aphone.poc;

import com.pelbelor.enteacher.aphone.entity.me.UserEntity;

import java.util.HashMap;

import zhl.common.request.BaseRequest;
import zhl.common.request.Request2;

/**
 * 获取用户个人会员信息
 */

public class UserMemberInfoRequest extends BaseRequest {
    public static Request2 queryUserMemberInfo() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("op_path", "teaching.member.getusermemberinfo");
        // app_id is always the fixed value 2; no caller argument can change it.
        params.put("app_id", 2);
        ReaderResult<UserEntity> result = new ReaderResult<>(UserEntity.class);
        return result.postUser(params);
    }



    @Override
    public Request2 create(Object... params) {
        return queryUserMemberInfo();
    }
}
