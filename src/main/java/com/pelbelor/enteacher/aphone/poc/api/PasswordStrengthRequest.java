/*
 * Builds the request that asks the server for the current user's password strength. The reply is
 * read as a single PasswordStrengthEntity.
 */
package com.pelbelor.enteacher.aphone.poc.api;

import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.entity.me.PasswordStrengthEntity;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;

import java.util.HashMap;

import zhl.common.request.BaseRequestApi;
import zhl.common.request.Request;

public class PasswordStrengthRequest extends BaseRequestApi {

    @Override
    public Request createRequest(Object... param) {
        // Any arguments passed through the generic entry point are ignored.
        return fetchPasswordStrength();
    }

    public Request fetchPasswordStrength() {
        HashMap<String, Object> map = new HashMap<>();
        // The business id is read from the current user when the request is built. A user must
        // therefore be set first, or dereferencing it throws NullPointerException.
        map.put("business_id", App.getCurrentUser().business_id);
        map.put("op_path", "information.userinfo.getpasswordstrength");
        Request request = (Request) new ReaderResult(PasswordStrengthEntity.class).postEdu(map);
        return request;
    }
}
