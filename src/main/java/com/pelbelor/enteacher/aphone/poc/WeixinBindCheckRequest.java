/*
 * Builds a request that checks whether a WeChat open id is already bound, sending it with an app
 * id and a fixed client id; create casts two String arguments and calls the static factory, which
 * posts through postUser.
 */
package com.pelbelor.enteacher.aphone.poc;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.entity.ThreeIsBindEntity;

import java.util.HashMap;

import zhl.common.request.BaseRequest;
import zhl.common.request.Request2;

/**
 * 微信绑定信息查询
 */

public class WeixinBindCheckRequest extends BaseRequest{

    public static Request2 checkWeixinBind(String openId,String app_id) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("open_id", openId);
        params.put("app_id", app_id);
        // client_id is a constant, so only open_id and app_id vary between calls.
        params.put("client_id",  "enteacher");
        params.put("op_path", "information.weixinapi.ifhasbindweixinopenid");
        TypeToken<ThreeIsBindEntity> token = new TypeToken<ThreeIsBindEntity>() {};
        ReaderResult<ThreeIsBindEntity> result = new ReaderResult<>(token);
        return result.postUser(params);
    }



    @Override
    public Request2 create(Object... params) {
        // The order is open id, then app id, and both must be Strings.
        return checkWeixinBind((String) params[0],(String)params[1]);
    }
}
