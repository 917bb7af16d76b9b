/*
 * Builds the request for a class's family group list: getClassFamilyGroups combines the class id,
 * id type and subject with the current user's business_id and fixed paging, and
 * ReaderResult.postEdu creates a Request2 parsed as an ArrayList of StudentFamilyEntity.
 */
package com.pelbelor.enteacher.aphone.poc.classmanage;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.entity.classmanage.StudentFamilyEntity;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 获取班级家庭群列表
 */
public class GetFamilyGroupListRequest extends RequestFactory {

    public GetFamilyGroupListRequest() {
    }

    /**
     * 获取班级家庭群列表
     */
    public static Request2 getClassFamilyGroups(int class_id, int idTyoe, int subject) {
        HashMap<String, Object> params = new HashMap();
        params.put("business_id", App.getCurrentUser().business_id);
        params.put("class_id", class_id);
        // One page starting at page_no 0 with page_size 200 is always asked for; no further pages
        // are requested here.
        params.put("page_no", 0);
        params.put("page_size", 200);
        params.put("id_type", idTyoe);
        params.put("subject_id", subject);
        params.put("op_path", "ketangbao.student.getclassfamilygrouplist");
        TypeToken<ArrayList<StudentFamilyEntity>> token = new TypeToken<ArrayList<StudentFamilyEntity>>() {
        };
        return new ReaderResult<ArrayList<StudentFamilyEntity>>(token).postEdu(params);
    }

    @Override
    public Request2 createRequest(Object... params) {
        // Order is class_id, idTyoe, subject; all three must be non-null Integers.
        return getClassFamilyGroups((Integer) params[0], (Integer) params[1], (Integer) params[2]);
    }
}
