/*
 * Builds the request for ad configuration of a given type, posted with postEdu and read back as a
 * list of AdEntity.
 */
package com.pelbelor.enteacher.aphone.poc;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.entity.AdEntity;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.Request2;
import zhl.common.request.RequestBuilder;

/**
 * Desc :获取广告配置
 */

public class AdConfigRequest extends RequestBuilder {
    @Override
    public Request2 execute(Object... params) {
        return getAdConfig((Integer) params[0]);
    }

    public Request2 getAdConfig(int type) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("business_id", App.getCurrentUser().business_id);
        // grade_id and volume are always sent as 0, and business_id is read from the current user
        // at call time, so only type varies between calls.
        params.put("grade_id", 0);
        params.put("volume", 0);
        params.put("type", type);
        params.put("op_path", "resource.app.getadconfig");
        TypeToken<List<AdEntity>> token = new TypeToken<List<AdEntity>>() {
        };
        return new ReaderResult<List<AdEntity>>(token).postEdu(params);
    }
}
