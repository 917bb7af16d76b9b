/*
 * Builds the math variant of the item-type request: like HomeworkItemTypeRequest it filters by
 * online status, but it also sends the user's subject and edition and posts through
 * ReaderResult.postMath instead of postEdu.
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

public class MathHomeworkItemTypeRequest extends BaseRequest {

    /**
     * Codes for online_status, 1 for online and 2 for offline; fetchMathItemTypes does not reject
     * other values.
     */
    public static final int STATUS_ONLINE = 1;
    public static final int STATUS_OFFLINE = 2;

    public static Request2 fetchMathItemTypes(int online_status) {
        HashMap<String, Object> param = new HashMap<String, Object>();

        param.put("business_id", App.getUserInfo().business_id);
        param.put("online_status", online_status);
        param.put("subject_id", App.getUserInfo().homework_subject_id);
        param.put("edition_id", App.getUserInfo().homework_edition_id);
        param.put("op_path", "mathexercise.maththomework.getmathhomeworkitemtype");

        TypeToken<List<HomeworkItemTypeEntity>> token = new TypeToken<List<HomeworkItemTypeEntity>>() {
        };
        return new ReaderResult<List<HomeworkItemTypeEntity>>(token).postMath(param);
    }

    @Override
    public Request2 createRequest(Object... params) {
        // Expects an Integer first argument; the value is unboxed, so null fails with
        // NullPointerException.
        return fetchMathItemTypes(Integer.valueOf((Integer) params[0]).intValue());
    }
}
