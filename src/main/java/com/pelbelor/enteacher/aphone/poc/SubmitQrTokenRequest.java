/*
 * Reports the user's token and a status for the QR-code login session named by valid_uuid, posting
 * to the OAuth base.
 */
package com.pelbelor.enteacher.aphone.poc;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

/**
 * submitQrToken 扫码登录时提交用户token
 */
public class SubmitQrTokenRequest  extends RequestFactory {

    public  Request2 submitQrToken(String valid_uuid, String usertoken, int status) {

        HashMap<String, Object> params = new HashMap<>();
        params.put("valid_uuid", valid_uuid);
        params.put("token", usertoken);
        params.put("status", status);
        params.put("op_path", "qrcode.submitqrtoken");
        TypeToken<Object> typeToken=new TypeToken<Object>() {

        };
        ReaderResult<Object>  result =new ReaderResult<Object>(typeToken);

        // postScan uses UrlConfig.getOauthBase, so this op_path resolves to /qrcode/submitqrtoken
        // under that base.
        return result.postScan(params);
    }




    @Override
    public Request2 createRequest(Object... args) {
        // Needs two Strings followed by a boxed Integer, otherwise the casts throw.
        return submitQrToken((String)args[0],(String)args[1],(int)args[2]);
    }
}
