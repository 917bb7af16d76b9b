/*
 * Builds the request that submits print QR code details for a question. It takes a guid, a
 * learning resource id, the QR code text and a version string, and posts them with an Object type
 * token. The build method is private, so only createRequest reaches it.
 */
package com.pelbelor.enteacher.aphone.request.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

import java.util.HashMap;

public class SubmitQrCodeInfoRequest extends RequestFactory {


    private Request2 buildSubmitQrCodeInfoRequest(String guid, long learning_res_id, String qr_code, String version) {

        HashMap<String, Object> paramsMap = new HashMap<>(8);
        // String values, including null, are put in as they are, with no empty-string filtering.
        paramsMap.put("guid", guid);
        paramsMap.put("learning_res_id", learning_res_id);
        paramsMap.put("qr_code", qr_code);
        paramsMap.put("version", version);
        paramsMap.put("op_path", "teacherphotographrecording.photographrecording.submitquestionprintqrcodeinfo");

        TypeToken<Object> typeToken = new TypeToken<Object>() {
        };
        return new ReaderResult<>(typeToken).postQK(paramsMap);
    }

    @Override
    public Request2 createRequest(Object... objects) {
        // The arguments are String, Long, String, String. An Integer in the second position fails
        // the cast to long.
        return buildSubmitQrCodeInfoRequest((String)objects[0],(long)objects[1],(String)objects[2],(String)objects[3]);
    }
}
