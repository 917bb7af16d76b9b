/*
 * Builds the request for socket server configuration, posted with postKeTangBao and read back as a
 * single SocketInfoEntity.
 */
package com.pelbelor.enteacher.aphone.poc;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.entity.SocketInfoEntity;

import java.util.HashMap;

import zhl.common.request.Request2;
import zhl.common.request.RequestBuilder;

/**
 * Desc :获取socket服务器配置信息
 */

public class SocketConfigRequest extends RequestBuilder {
    @Override
    public Request2 execute(Object... params) {
        return getSocketConfig();
    }

    public Request2 getSocketConfig(){
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("op_path", "ketangbao.socket.getsocketserverconfiginfo");
        // The token names one object type, not a list, and the map carries nothing but op_path, so
        // any execute arguments are ignored.
        TypeToken<SocketInfoEntity> token = new TypeToken<SocketInfoEntity>() {
        };
        return new ReaderResult<SocketInfoEntity>(token).postKeTangBao(paramsMap);
    }
}
