/*
 * Builds the request that removes all members of one family group from a class: the private
 * removeAllFamilyMembers, reached only via createRequest, adds the current user's business_id and
 * subject_id to the class id and gid before ReaderResult.postEdu.
 */
package com.pelbelor.enteacher.aphone.poc.classmanage;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

import java.util.HashMap;

public class RemoveFamilyMembersRequest extends RequestFactory {

    /***
     * 移除全部家庭成员
     * @param class_id 班级ID
     */
    private static Request2 removeAllFamilyMembers(int class_id, long gid) {
        HashMap<String, Object> params = new HashMap();
        // App.getCurrentUser() is called twice in this method; both calls must find a current user
        // or the field read throws.
        params.put("business_id", App.getCurrentUser().business_id);
        params.put("class_id", class_id);
        params.put("page_no", 0);
        params.put("page_size", 0);
        params.put("gid", gid);
        // subject_id is taken from App.getCurrentUser(), not passed in. page_no and page_size are always 0.
        params.put("subject_id", App.getCurrentUser().subject_id);
        params.put("op_path", "ketangbao.student.removeallfamilymember");
        TypeToken<Object> token = new TypeToken<Object>() {
        };
        return new ReaderResult<Object>(token).postEdu(params);
    }

    @Override
    public Request2 createRequest(Object... params) {
        // params[1] must be a Long; an Integer gid such as 3 throws ClassCastException, so pass
        // 3L.
        return removeAllFamilyMembers((Integer) params[0], (Long) params[1]);
    }
}
