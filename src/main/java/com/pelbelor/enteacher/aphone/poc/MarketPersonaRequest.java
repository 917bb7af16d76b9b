/*
 * Builds a request for market persona information for the current user's business; create ignores
 * its arguments and calls the static factory, which posts through postEdu.
 */
package com.pelbelor.enteacher.aphone.poc;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.entity.MarketpersonaInfoEntity;

import java.util.HashMap;

import zhl.common.request.BaseRequest;
import zhl.common.request.Request2;

public class MarketPersonaRequest extends BaseRequest {

    public static Request2 queryMarketPersonaInfo() {
        HashMap<String, Object> params = new HashMap<>();
        // business_id is read from App.getCurrentUser() each time the request is built, so a
        // current user must already exist or this line throws NullPointerException.
        params.put("business_id", App.getCurrentUser().business_id);
        params.put("op_path", "ketangbao.evaluation.getmarketpersonalinfo");
        TypeToken<MarketpersonaInfoEntity> token = new TypeToken<MarketpersonaInfoEntity>() {
        };
        ReaderResult<MarketpersonaInfoEntity> result = new ReaderResult<>(token);
        return result.postEdu(params);
    }

    @Override
    public Request2 create(Object... params) {
        return queryMarketPersonaInfo();
    }
}
