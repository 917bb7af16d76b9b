/*
 * Builds the request that moves a family member into another family group of a class: the private
 * moveMemberToNewFamily is reached only through createRequest, which unpacks five values, and the
 * method adds the current user's business_id before ReaderResult.postEdu creates the Request2.
 */
package com.pelbelor.enteacher.aphone.poc.classmanage;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

import java.util.HashMap;

public class MoveMemberFamilyRequest extends RequestFactory {

    /***
     * 移动家庭成员到家庭
     * @param class_id 班级ID
     */
    private static Request2 moveMemberToNewFamily(int class_id, long family_group_id, int subject_id, int family_mapping_id, int is_new_family) {
        HashMap<String, Object> params = new HashMap();
        // business_id comes from App.getCurrentUser(), not from the arguments.
        params.put("business_id", App.getCurrentUser().business_id);
        params.put("class_id", class_id);
        params.put("family_group_id", family_group_id);
        params.put("subject_id", subject_id);
        params.put("family_mapping_id", family_mapping_id);
        // is_new_family is sent exactly as the caller gave it, unchecked.
        params.put("is_new_family", is_new_family);
        params.put("op_path", "group.classmanage.movemembertonewfamily");
        TypeToken<Object> token = new TypeToken<Object>() {
        };
        return new ReaderResult<Object>(token).postEdu(params);
    }

    @Override
    public Request2 createRequest(Object... params) {
        // Slot order is class_id, family_group_id, subject_id, family_mapping_id, is_new_family;
        // the second must be a Long such as 9L and the rest Integers.
        return moveMemberToNewFamily((Integer) params[0], (Long) params[1], (Integer) params[2], (Integer) params[3], (Integer) params[4]);
    }
}
