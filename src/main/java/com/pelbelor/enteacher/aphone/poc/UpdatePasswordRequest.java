/*
 * Builds the change-password request. The user id comes from OauthApplicationLike, both passwords
 * are MD5-hex hashed before they go into the map, and the request is posted with postEdu,
 * expecting an untyped Object response.
 */
package com.pelbelor.enteacher.aphone.poc;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import zhl.common.oauth.OauthApplicationLike;
import zhl.common.request.Request2;
import zhl.common.request.RequestBuilder;
import zhl.common.utils.Md5HexUtils;

/**
 * Desc :修改密码
 */

public class UpdatePasswordRequest extends RequestBuilder {
    @Override
    public Request2 execute(Object... params) {
        return updatePassword((String) params[0],(String)params[1]);
    }

    public Request2 updatePassword(String oldPassword,String newPassword){
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("user_id", OauthApplicationLike.getUserId());
        // An exception from hashing is only printed, so the request is still built, without
        // whichever password keys were not yet put.
        try {
            paramsMap.put("old_password", Md5HexUtils.md5Hex(oldPassword));
            paramsMap.put("new_password", Md5HexUtils.md5Hex(newPassword));
        } catch (Exception e) {
            e.printStackTrace();
        }
        paramsMap.put("op_path", "message.security.updatepassword");
        TypeToken<Object> token = new TypeToken<Object>() {
        };
        ReaderResult<Object> readerResult = new ReaderResult<Object>(token);
        return readerResult.postEdu(paramsMap);
    }
}
