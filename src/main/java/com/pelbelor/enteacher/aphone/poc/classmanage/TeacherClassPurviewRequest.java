/*
 * Requests one teacher's permissions in a class. The class id, teacher id and two subject ids go
 * into the map with the current user's business id and fixed paging values. The reply is parsed as
 * a single ClassListEntity.TeacherInfo, not a list.
 */
package com.pelbelor.enteacher.aphone.poc.classmanage;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassListEntity;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;

import java.util.HashMap;
import java.util.Map;

import zhl.common.request.BaseRequest;
import zhl.common.request.Request2;

/**
 * Desction: 获取教师班级权限
 */
public class TeacherClassPurviewRequest extends BaseRequest {
    public static Request2 buildRequest(int class_id, int teacher_id, int subject_id, int teacher_subject_id) {
        Map<String, Object> param = new HashMap<>();
        param.put("business_id", App.getCurrentUser().business_id);
        param.put("class_id", class_id);
        // Paging is always sent as page 0 with size 0; callers have no way to change it.
        param.put("page_no", 0);
        param.put("page_size", 0);
        param.put("subject_id", subject_id);
        param.put("teacher_id", teacher_id);
        param.put("teacher_subject_id", teacher_subject_id);
        param.put("op_path", "group.classmanage.getteacherclasspurview");

        TypeToken<ClassListEntity.TeacherInfo> typeToken = new TypeToken<ClassListEntity.TeacherInfo>() {
        };
        return new ReaderResult(typeToken).postEdu(param);
    }

    @Override
    public Request2 buildRequest(Object... param) {
        // The order is class id, teacher id, subject id, teacher subject id; each is unboxed to
        // int, so a null element throws NullPointerException.
        return buildRequest((Integer) param[0], (Integer) param[1], (Integer) param[2], (Integer) param[3]);
    }
}
