/*
 * Builds the request that sets a new password after a forgotten one, from a code, user id and new
 * password; create casts three positional arguments and calls updateForgetPassword, which posts
 * through postEdu.
 */
package com.pelbelor.enteacher.aphone.poc;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import zhl.common.request.BaseRequest;
import zhl.common.request.Request2;
import zhl.common.utils.EncryptUtils;

/**
 * 忘记密码（完成设置密码功能）
 */

public class UpdateForgetPasswordRequest extends BaseRequest {

    @Override
    public Request2 create(Object... params) {
        // The order is code (String), user_id (Integer), new password (String); a null user id
        // throws NullPointerException when unboxed.
        return updateForgetPassword((String) params[0],(Integer) params[1],(String) params[2]);
    }

    public Request2 updateForgetPassword(String code, int user_id,String new_password) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_id", user_id);
        // Only the output of EncryptUtils.encode goes into the map; the plain password itself is
        // never put in it.
        params.put("new_password", EncryptUtils.encode(new_password));
        params.put("code", code);
        params.put("op_path", "message.security.updateforgetpassword");
        TypeToken<Object> token = new TypeToken<Object>() {};
        ReaderResult<Object> result = new ReaderResult<>(token);
        return result.postEdu(params);
    }
}
