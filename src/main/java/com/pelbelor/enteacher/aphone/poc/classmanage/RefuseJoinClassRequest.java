/*
 * Builds the request that refuses a join-class application; it matches AgreeJoinClassRequest key
 * for key and differs only in op_path, sending the record id, subject, optional approver name, the
 * current user's business_id and zero paging values through ReaderResult.postEdu.
 */
package com.pelbelor.enteacher.aphone.poc.classmanage;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

import java.util.HashMap;

/**
 * 拒绝申请加入班级
 */
public class RefuseJoinClassRequest extends RequestFactory {

    @Override
    public Request2 createRequest(Object... params) {
        // Order is record id, subject id, approver name; the two ids must be non-null Integers.
        return refuseJoinClassApplication((Integer) params[0], (Integer) params[1], (String) params[2]);
    }


    /***
     * 拒绝申请加入班级
     * @param id 申请记录id
     */
    public static Request2 refuseJoinClassApplication(int id, int subject_id, String approver_name) {
        HashMap<String, Object> params = new HashMap();
        params.put("business_id", App.getCurrentUser().business_id);
        params.put("page_no", 0);
        params.put("page_size", 0);
        // The approver_name key is omitted when the name is null or "".
        if (!TextUtils.isEmpty(approver_name)) {
            params.put("approver_name", approver_name);
        }
        params.put("id", id);
        params.put("subject_id", subject_id);
        params.put("op_path", "group.sharejoinclassapproval.refusejoinclassapplication");
        TypeToken<Object> token = new TypeToken<Object>() {
        };
        return new ReaderResult<Object>(token).postEdu(params);
    }

}
