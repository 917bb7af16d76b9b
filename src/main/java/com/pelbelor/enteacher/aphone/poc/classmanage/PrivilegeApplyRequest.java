/*
 * Builds the request that applies for a class permission: applyPrivilege sends the class id,
 * permission type, subject and flag with the op_path through ReaderResult.postEdu, and
 * createRequest forwards four arguments to it.
 */
package com.pelbelor.enteacher.aphone.poc.classmanage;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

import java.util.HashMap;

/**
 * 申请权限
 */
public class PrivilegeApplyRequest extends RequestFactory {

    public PrivilegeApplyRequest() {
    }

    /***
     * 申请权限
     * @param class_id 班级ID
     * @param type 申请权限类型
     * @param flag 判断是学生还是学生家长
     */
    public static Request2 applyPrivilege(Integer class_id, int type, int subject, int flag) {
        // class_id stays an Integer and may be null, while type, subject and flag arrive as
        // unboxed ints.
        HashMap<String, Object> params = new HashMap();
        params.put("class_id", class_id);
        params.put("type", type);
        params.put("subject_id", subject);
        params.put("flag", flag);
        params.put("op_path", "group.classmanage.privilegeapply");
        TypeToken<Object> token = new TypeToken<Object>() {
        };
        return new ReaderResult<Object>(token).postEdu(params);
    }

    @Override
    public Request2 createRequest(Object... params) {
        // Slots are class_id, type, subject, flag in that order; a null in any of the last three
        // throws NullPointerException.
        return applyPrivilege((Integer) params[0], (Integer) params[1], (Integer) params[2], (Integer) params[3]);
    }
}
