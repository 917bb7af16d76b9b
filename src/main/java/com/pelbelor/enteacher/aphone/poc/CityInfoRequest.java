/*
 * Builds a request for the city list of one province within a business; create casts its two
 * positional arguments and calls the static queryCityInfo, which posts the map through
 * postResource.
 */
package com.pelbelor.enteacher.aphone.poc;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.entity.DistanceEntity;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.BaseRequest;
import zhl.common.request.Request2;

/**
 * 城市信息
 */

public class CityInfoRequest extends BaseRequest{

    public static Request2 queryCityInfo(int business_id, String province_code) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("province_code", province_code);
        params.put("business_id", business_id);
        params.put("op_path", "resource.area.getcityinfo");
        // A TypeToken is needed here because List<DistanceEntity> is generic, and a plain Class
        // could not carry the element type.
        TypeToken<List<DistanceEntity>> typeToken = new TypeToken<List<DistanceEntity>>() {};
        ReaderResult<List<DistanceEntity>> result = new ReaderResult<>(typeToken);
        return result.postResource(params);
    }


    @Override
    public Request2 create(Object... params) {
        // params[0] must be an Integer and params[1] a String; a wrong type throws
        // ClassCastException, and a null Integer throws NullPointerException when unboxed.
        return queryCityInfo((Integer) params[0],(String) params[1]);
    }
}
