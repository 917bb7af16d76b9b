/*
 * Builds the request for a user's gold balance, sending the OauthApplicationLike user id and
 * reading back a GoldEntity through postEdu.
 */
package com.pelbelor.enteacher.aphone.poc;

import com.pelbelor.enteacher.aphone.entity.me.GoldEntity;

import java.util.HashMap;

import zhl.common.oauth.OauthApplicationLike;
import zhl.common.request.Request2;
import zhl.common.request.RequestBuilder;

/**
 * 获取用户金币信息
 */

public class UserGoldRequest extends RequestBuilder {
    @Override
    public Request2 execute(Object... params) {
        return getUserGold();
    }

    /**
     * The method is static, so callers can use it without an instance; execute ignores its
     * arguments and delegates here.
     */
    public static Request2 getUserGold() {
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("op_path", "ketangbao.teacher.getusergold");
        paramsMap.put("user_id", OauthApplicationLike.getUserId());
        ReaderResult<GoldEntity> readerResult = new ReaderResult<GoldEntity>(GoldEntity.class);
        return readerResult.postEdu(paramsMap);
    }
}
