/*
 * Builds a paged keyword search for schools. execute maps nine positional arguments onto
 * searchSchools, which fills the filter and paging fields and posts them with postResource for a
 * list of SchoolInfoEntity.
 */
package com.pelbelor.enteacher.aphone.poc;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.entity.SchoolInfoEntity;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.Request2;
import zhl.common.request.RequestBuilder;

/**
 * Desc :按关键字搜索学校列表
 */

public class SchoolSearchRequest extends RequestBuilder {
    @Override
    public Request2 execute(Object... params) {
        // The argument order differs from the map's key order: 0 area_name, 1 branch_type, 2
        // city_name, 3 key_word, 4 page_no, 5 page_size, 6 province_name, 7 subject_id, 8
        // business_id; the int ones must be non-null Integers.
        return searchSchools((String) params[0], (Integer) params[1],
                (String) params[2], (String) params[3], (Integer) params[4],
                (Integer) params[5], (String) params[6], (Integer) params[7], (Integer) params[8]);
    }

    public static Request2 searchSchools(String area_name, int branch_type, String city_name,
                                         String key_word, int page_no, int page_size, String province_name
            , int subject_id, int business_id) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("area_name", area_name);
        params.put("branch_type", branch_type);//业务分部
        params.put("business_id", business_id);
        params.put("city_name", city_name);
        // A null or empty key_word leaves the key out entirely, so the request then carries only
        // the other filters and the paging fields.
        if (!TextUtils.isEmpty(key_word)) {
            params.put("key_word", key_word);
        }
        params.put("page_no", page_no);
        params.put("page_size", page_size);
        params.put("province_name", province_name);
        params.put("subject_id", subject_id);
        params.put("op_path", "resource.school.getschoollistbykeyword");
        TypeToken<List<SchoolInfoEntity>> token = new TypeToken<List<SchoolInfoEntity>>() {
        };
        return new ReaderResult<List<SchoolInfoEntity>>(token).postResource(params);
    }
}
