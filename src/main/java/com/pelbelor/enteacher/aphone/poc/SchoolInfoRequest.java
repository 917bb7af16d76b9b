/*
 * Looks up the schools in a city and area for one business and branch type through the education
 * gateway, and parses them into a list of SchoolInfoEntity.
 */
package com.pelbelor.enteacher.aphone.poc;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.entity.SchoolInfoEntity;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

/**
 * getSchoolInfo 获取学校信息数据
 */
public class SchoolInfoRequest  extends RequestFactory {

    public static Request2 getSchoolInfo(int business_id, String cityCode, String areaCode, int branch_type) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("city_code",cityCode);
        params.put("area_code",areaCode);
        params.put("branch_type",branch_type);
        params.put("business_id",business_id);
        params.put("op_path",  "resource.school.getschoolinfo");
        TypeToken<List<SchoolInfoEntity>> typeToken=new TypeToken<List<SchoolInfoEntity>>() {

        };
        ReaderResult<List<SchoolInfoEntity>> result=new ReaderResult<>(typeToken);
        return result.postResource(params);
    }


    @Override
    public Request2 createRequest(Object... args) {
        // Arguments come in the order business id, city code, area code, branch type, which
        // differs from the order the map is filled; both int arguments must be boxed Integers,
        // otherwise the casts throw.
        return getSchoolInfo((int) args[0],(String) args[1],(String) args[2],(int) args[3]);
    }
}
