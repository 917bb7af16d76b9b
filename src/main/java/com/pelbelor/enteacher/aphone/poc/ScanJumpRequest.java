/*
 * Resolves where a scanned QR code URL should lead by posting it to the BFY base with a fixed
 * type, business id and scope, and parses the reply into ScanJumpEntity.
 */
package com.pelbelor.enteacher.aphone.poc;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

/**
 * 获取二维码跳转地址
 */
public class ScanJumpRequest  extends RequestFactory {

    @Override
    public Request2 createRequest(Object... args) {

        // args[0] must be a String, otherwise the cast throws ClassCastException.
        return getQrCodeJumpUrl ((String)args[0]);
    }

    public  Request2 getQrCodeJumpUrl(String qr_code_url)  {
        HashMap<String, Object> params = new HashMap<>();
        params.put("qr_code_url", qr_code_url);
        params.put("type", 1);
        // business_id is fixed at 200468 here rather than taken from the current user, as
        // ReaderResult.getRequestBusinessId does elsewhere.
        params.put("business_id", 200468);
        params.put("scope", "com.pelbelor.xby.web");
        params.put("op_path", "resource.homeworkcollection.getqrcodejumpurl");
        TypeToken<com.pelbelor.enteacher.aphone.entity.ScanJumpEntity> typeToken =
                new TypeToken<com.pelbelor.enteacher.aphone.entity.ScanJumpEntity>() {

                };
        ReaderResult<com.pelbelor.enteacher.aphone.entity.ScanJumpEntity> result =
                new ReaderResult<com.pelbelor.enteacher.aphone.entity.ScanJumpEntity>(typeToken);

        return result.postBFY(params);
    }
}
