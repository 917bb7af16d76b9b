/*
 * Builds the login verification request; it takes no arguments and create just calls the static
 * factory.
 */
package com.pelbelor.enteacher.aphone.poc;

import com.pelbelor.enteacher.aphone.entity.VerificationEntity;

import java.util.HashMap;

import zhl.common.request.BaseRequest;
import zhl.common.request.Request2;

/**
 * 用户登录验证接口
 */

public class LoginVerifyRequest extends BaseRequest{

    public static Request2 verifyLogin() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("op_path", "information.userinfo.loginverify");
        ReaderResult<VerificationEntity> result = new ReaderResult<>(VerificationEntity.class);
        // Only op_path is sent, and this request goes out through postUser, with the result type
        // given as the VerificationEntity class.
        return result.postUser(params);
    }

    @Override
    public Request2 create(Object... params) {
        return verifyLogin();
    }
}
