/*
 * Loads the province list for one business id through the education gateway, and parses it into a
 * list of DistanceEntity.
 */
package com.pelbelor.enteacher.aphone.poc;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.entity.DistanceEntity;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

/**
 * getProvinceInfo 获取省列表数据
 */
public class ProvinceInfoRequest extends RequestFactory {


    public static Request2 getProvinceInfo(int business_id) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("op_path", "resource.area.getprovinceinfo");
        params.put("business_id", business_id);
        TypeToken<List<DistanceEntity>> typeToken = new TypeToken<List<DistanceEntity>>() {

        };
        ReaderResult<List<DistanceEntity>> result = new ReaderResult<List<DistanceEntity>>(typeToken);
        // postResource targets UrlConfig.getEducationGatewayApi, so with this op_path the URL ends
        // in /resource/area/getprovinceinfo.
        return result.postResource(params);
    }


    @Override
    public Request2 createRequest(Object... args) {
        // args[0] must be a boxed Integer, otherwise the int cast throws.
        return getProvinceInfo((int) args[0]);
    }
}
