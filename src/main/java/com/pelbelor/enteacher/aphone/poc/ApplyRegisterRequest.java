/*
 * Builds a request to apply for registration with a phone number and type, plus an optional
 * invitation code; create unpacks its positional arguments and calls applyRegister, which fills
 * the map and posts it through postEdu.
 */
package com.pelbelor.enteacher.aphone.poc;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import zhl.common.request.BaseRequest;
import zhl.common.request.Request2;

/**
 * 申请注册
 */

public class ApplyRegisterRequest extends BaseRequest {

    @Override
    public Request2 create(Object... params) {
        // Arguments must be a String, Integer, Boolean and String, in that order; a null Integer
        // or Boolean throws NullPointerException when unboxed.
        return applyRegister((String) params[0],(Integer) params[1],(Boolean) params[2],(String) params[3]);
    }

    public Request2 applyRegister(String phone, int type,boolean is_register,String invitation_code) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("type", type);
        // The invitation code is added only when is_register is true and the code is neither null
        // nor empty, so is_register false with code "A1" leaves it out.
        if(is_register && !TextUtils.isEmpty(invitation_code))
            params.put("invitation_code", invitation_code);
        params.put("op_path", "message.security.applyregist");
        TypeToken<Object> token = new TypeToken<Object>() {};
        ReaderResult<Object> result = new ReaderResult<>(token);
        return result.postEdu(params);
    }
}
