/*
 * Fetches a paged list of join-class approvals. The varargs entry point passes five values to a
 * private builder, which fills the map with the current user's business id, paging values, class
 * id and process type. ReaderResult.postEdu then sends the map, with the reply parsed as a list of
 * JoinClassAuditEntity.
 */
package com.pelbelor.enteacher.aphone.poc.classmanage;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.entity.classmanage.JoinClassAuditEntity;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zhl.common.request.BaseRequest;
import zhl.common.request.Request2;

/**
 * 获取入群审核列表
 */
public class JoinClassAuditListRequest extends BaseRequest {

    private static Request2 buildRequest(int process_type, int subject_id, int page_on, int page_size, int class_id) {
        Map<String, Object> params = new HashMap<>();
        params.put("business_id", App.getCurrentUser().business_id);
        params.put("page_no", page_on);
        params.put("page_size", page_size);
        params.put("class_id", class_id);
        params.put("process_type", process_type);
        params.put("op_path", "group.sharejoinclassapproval.getjoinclassapprovallist");
        TypeToken<List<JoinClassAuditEntity>> typeToken = new TypeToken<List<JoinClassAuditEntity>>() {

        };
        return new ReaderResult(typeToken).postEdu(params);
    }

    @Override
    public Request2 buildRequest(Object... param) {
        // Each element is cast to Integer and unboxed into an int parameter, so a null element
        // throws NullPointerException and fewer than five throw ArrayIndexOutOfBoundsException;
        // the order is process type, subject id, page number, page size, class id.
        return buildRequest((Integer) param[0], (Integer) param[1], (Integer) param[2], (Integer) param[3], (Integer) param[4]);
    }
}
