/*
 * Builds the request that asks for the current account's cancellation-application status, and
 * parses the reply into CheckAccountStatusEntity.
 */
package com.pelbelor.enteacher.aphone.poc;

import com.pelbelor.enteacher.aphone.entity.CheckAccountStatusEntity;

import java.util.HashMap;

import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

/**
 * getAccountCancelStatus 判断账号申请注销状态
 */
public class AccountCancelStatusRequest extends RequestFactory {

    public static Request2 getAccountCancelStatus() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("op_path", "information.userinfo.getaccountcancelapplystatus");
        // Unlike most requests in this package, this one goes through postResource to the
        // education gateway base, where op_path is appended as a URL path.
        ReaderResult<CheckAccountStatusEntity> result = new ReaderResult<>(CheckAccountStatusEntity.class);
        return result.postResource(params);
    }


    @Override
    public Request2 createRequest(Object... args) {
        return getAccountCancelStatus();
    }
}
