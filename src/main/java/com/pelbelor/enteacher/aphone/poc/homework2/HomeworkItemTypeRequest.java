/*
 * Builds the request that lists HomeworkItemTypeEntity records for the current business_id,
 * filtered by an online status and posted via ReaderResult.postEdu.
 */
package com.pelbelor.enteacher.aphone.poc.homework2;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkItemTypeEntity;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.BaseRequest;
import zhl.common.request.Request2;

public class HomeworkItemTypeRequest extends BaseRequest {

    /**
     * Values callers pass as online_status, 1 for online and 2 for offline; the builder forwards
     * any int unchecked.
     */
    public static final int STATUS_ONLINE = 1;
    public static final int STATUS_OFFLINE = 2;

    public static Request2 fetchHomeworkItemTypes(int online_status) {
        HashMap<String, Object> param = new HashMap<String, Object>();

        param.put("business_id", App.getUserInfo().business_id);
        param.put("online_status", online_status);
        param.put("op_path", "exercise.thomework.gethothomeworkitemtype");

        TypeToken<List<HomeworkItemTypeEntity>> token = new TypeToken<List<HomeworkItemTypeEntity>>() {
        };
        return new ReaderResult<List<HomeworkItemTypeEntity>>(token).postEdu(param);
    }

    @Override
    public Request2 createRequest(Object... params) {
        // The argument must be an Integer: other types throw ClassCastException, and null throws
        // NullPointerException when unboxed for Integer.valueOf.
        return fetchHomeworkItemTypes(Integer.valueOf((Integer) params[0]).intValue());
    }
}
