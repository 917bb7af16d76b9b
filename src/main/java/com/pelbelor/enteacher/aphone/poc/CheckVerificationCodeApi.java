/*
 * Builds the edu POST request that checks an SMS verification code: create unpacks the positional
 * arguments, checkVerificationCode fills the parameter map with the operation path, and the reply
 * is parsed into MessageValidateEntity.
 */
package com.pelbelor.enteacher.aphone.poc;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.entity.MessageValidateEntity;

import java.util.HashMap;

import zhl.common.request.BaseRequest;
import zhl.common.request.Request2;

/**
 * 校验短信验证码
 */

public class CheckVerificationCodeApi extends BaseRequest {

    @Override
    public Request2 create(Object... params) {
        // Order is phone, code, type, old phone, invitation code; the last two may be missing.
        return checkVerificationCode((String) params[0], (String) params[1], (Integer) params[2],
                params.length > 3 ? (String) params[3] : "", params.length > 4 ? (String) params[4] : "");
    }

    public Request2 checkVerificationCode(String phone, String code, int type, String old_phone, String invitation_code) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("code", code);
        params.put("type", type);
        // TextUtils.isEmpty is true for null as well as "", so either value leaves the key out
        // entirely instead of sending it blank.
        if (!TextUtils.isEmpty(old_phone))
            params.put("old_phone", old_phone);
        if (!TextUtils.isEmpty(invitation_code))
            params.put("invitation_code", invitation_code);
        params.put("op_path", "message.security.checkverificationcode");
        TypeToken<MessageValidateEntity> token = new TypeToken<MessageValidateEntity>() {};
        ReaderResult<MessageValidateEntity> result = new ReaderResult<>(token);
        return result.postEdu(params);
    }
}
