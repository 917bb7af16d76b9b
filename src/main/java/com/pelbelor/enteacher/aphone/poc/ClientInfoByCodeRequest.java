/*
 * Builds a request that looks up client information from a scanned code, sending the code together
 * with a name and avatar URL; create passes its three String arguments straight through.
 */
package com.pelbelor.enteacher.aphone.poc;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.entity.ScanEntity;

import java.util.HashMap;

import zhl.common.request.BaseRequest;
import zhl.common.request.Request2;

/**
 * 根据二维码获取客户端信息
 */

public class ClientInfoByCodeRequest extends BaseRequest{

    @Override
    public Request2 create(Object... params) {
        // All three arguments must be Strings, in this order: code, name, avatar URL.
        return queryClientInfoByCode((String) params[0],(String)params[1],(String)params[2]);
    }

    public Request2 queryClientInfoByCode(String credit, String name,String avatar_url) {
        HashMap<String, Object> params = new HashMap<>();
        // The credit argument is sent under the key valid_uuid, not under its own parameter name.
        params.put("valid_uuid", credit);
        params.put("name", name);
        params.put("avatar_url", avatar_url);
        params.put("op_path", "qrcode.getclientinfobycode");
        TypeToken<ScanEntity> token = new TypeToken<ScanEntity>() {};
        ReaderResult<ScanEntity> result = new ReaderResult<>(token);
        // This request goes out through postScan, while most of the other requests here use
        // postEdu, postUser or postResource.
        return result.postScan(params);
    }



}
