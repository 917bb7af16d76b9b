/*
 * Builds a paged request for dynamic greetings filtered by business and subject; create casts four
 * Integer arguments and calls the static factory, which posts the map through postEdu and expects
 * a single DynamicGreetingsEntity.
 */
package com.pelbelor.enteacher.aphone.poc;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.entity.DynamicGreetingsEntity;

import java.util.HashMap;

import zhl.common.request.BaseRequest;
import zhl.common.request.Request2;

/**
 * 根据日期获取动态问候语列表
 */

public class DynamicGreetingsRequest extends BaseRequest{

    public static Request2 queryDynamicGreetings(int business_id,int page_no,int page_size,int subject_id) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("business_id", business_id);
        // Page number and size are sent exactly as given, with no check of their range; a
        // page_size of 0 is passed along unchanged.
        params.put("page_no", page_no);
        params.put("page_size", page_size);
        params.put("subject_id", subject_id);
        params.put("op_path", "greetings.getdynamicgreetingsbydatetime");
        TypeToken<DynamicGreetingsEntity> token = new TypeToken<DynamicGreetingsEntity>() {};
        ReaderResult<DynamicGreetingsEntity> result = new ReaderResult<>(token);
        return result.postEdu(params);
    }



    @Override
    public Request2 create(Object... params) {
        // The order is business_id, page_no, page_size, subject_id, and every argument must be a
        // non-null Integer.
        return queryDynamicGreetings((Integer) params[0],(Integer)params[1],(Integer)params[2],(Integer)params[3]);
    }
}
