/*
 * Builds the request that submits a teacher's permission settings for a class:
 * submitTeacherPurview packs eight ints with the current user's business_id, zero paging values
 * and the op_path, and ReaderResult.postEdu creates the Request2, parsed as a plain Object.
 */
package com.pelbelor.enteacher.aphone.poc.classmanage;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

import java.util.HashMap;

public class SetTeacherPurviewRequest extends RequestFactory {

    /**
     * 提交设置权限
     */
    public static Request2 submitTeacherPurview(int class_id, int class_purview, int group_purview, int student_purview, int class_role_purview, int subject_id, int teacher_subject_id, int teacher_id) {

        // Keys are put in a different order from the parameters, but a HashMap keeps no order, so
        // only the key names matter.
        HashMap<String, Object> params = new HashMap();
        params.put("business_id", App.getCurrentUser().business_id);
        params.put("class_id", class_id);
        params.put("class_purview", class_purview);
        params.put("class_role_purview", class_role_purview);
        params.put("group_purview", group_purview);
        params.put("page_no", 0);
        params.put("page_size", 0);
        params.put("student_purview", student_purview);
        params.put("subject_id", subject_id);
        params.put("teacher_subject_id", teacher_subject_id);
        params.put("teacher_id", teacher_id);
        params.put("op_path", "group.classmanage.submitsetteacherpurview");
        TypeToken<Object> token = new TypeToken<Object>() {
        };
        return new ReaderResult<Object>(token).postEdu(params);
    }

    @Override
    public Request2 createRequest(Object... params) {
        // Slot order must match submitTeacherPurview: class_id, class_purview, group_purview,
        // student_purview, class_role_purview, subject_id, teacher_subject_id, teacher_id; all
        // eight must be non-null Integers, and swapping two goes undetected since all are ints.
        return submitTeacherPurview((Integer) params[0], (Integer) params[1], (Integer) params[2], (Integer) params[3], (Integer) params[4], (Integer) params[5], (Integer) params[6], (Integer) params[7]);
    }
}
