/*
 * Builds a paged request for the subject dropdown list of a business, expecting a list of
 * MainPopEntity back; create casts four Integer arguments and calls the static factory, which
 * posts through postEdu.
 */
package com.pelbelor.enteacher.aphone.poc;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.entity.homeschool.MainPopEntity;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.BaseRequest;
import zhl.common.request.Request2;

/**
 * 获取学科下拉列表
 */

public class SubjectDropdownRequest extends BaseRequest{

    public static Request2 querySubjectDropdownList(int business_id, int page_no, int page_size, int subject_id) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("business_id", business_id);
        params.put("page_no", page_no);
        params.put("page_size", page_size);
        params.put("subject_id", subject_id);
        params.put("op_path", "resource.app.getsubjectdropdownlist");
        // A TypeToken keeps the List element type for the result, which a plain Class could not
        // express.
        TypeToken<List<MainPopEntity>> token = new TypeToken<List<MainPopEntity>>() {};
        ReaderResult<List<MainPopEntity>> result = new ReaderResult<>(token);
        return result.postEdu(params);
    }



    @Override
    public Request2 create(Object... params) {
        // Arguments come in the order business_id, page_no, page_size, subject_id; each must be a
        // non-null Integer, or casting or unboxing throws.
        return querySubjectDropdownList((Integer) params[0],(Integer) params[1],(Integer) params[2],(Integer) params[3]);
    }
}
