/*
 * Builds the request for the districts of a city, keyed by business_id and city_code, posted with
 * postResource and read back as a list of DistanceEntity.
 */
package com.pelbelor.enteacher.aphone.poc;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.entity.DistanceEntity;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.Request2;
import zhl.common.request.RequestBuilder;

/**
 * Desc :获取区县
 */

public class AreaInfoRequest extends RequestBuilder {
    @Override
    public Request2 execute(Object... params) {
        // params[0] is the business id as an Integer and params[1] the city code as a String, the
        // same order getAreaInfo takes.
        return getAreaInfo((Integer) params[0], (String) params[1]);
    }

    public static Request2 getAreaInfo(int business_id, String city_code) {
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("city_code", city_code);
        paramsMap.put("business_id", business_id);
        paramsMap.put("op_path","resource.area.getareainfo");
        TypeToken<List<DistanceEntity>> token = new TypeToken<List<DistanceEntity>>() {
        };
        return new ReaderResult<List<DistanceEntity>>(token).postResource(paramsMap);
    }
}
