/*
 * Builds the request for a class's students arranged by group, adding the current user's
 * business_id and expecting a list of TeacherRosterInfoEntity.
 */
package com.pelbelor.enteacher.aphone.poc.classmanage;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.entity.classmanage.TeacherRosterInfoEntity;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;

import java.util.ArrayList;
import java.util.HashMap;

import zhl.common.request.RequestBuilder;
import zhl.common.request.RequestTask;

/**
 * <p>
 *   获取班级分组学生列表
 * </p>
 */
public class GetGroupStudentList extends RequestBuilder {

    @Override
    public RequestTask buildRequest(Object... params) {
        // The Integer is unboxed into the int parameter, so a null first element throws
        // NullPointerException before anything reaches the map.
        return buildGroupStudentList((Integer)params[0]);
    }

    public static RequestTask buildGroupStudentList(int class_id) {

        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("class_id", class_id);
        param.put("business_id", App.getCurrentUser().business_id);
        param.put("op_path", "ketangbao.student.getgroupstudentlist");

        // The TypeToken names ArrayList rather than List, so the declared result type is that
        // concrete class, matching the reader's type argument.
        TypeToken<ArrayList<TeacherRosterInfoEntity>> type = new TypeToken<ArrayList<TeacherRosterInfoEntity>>() {
        };

        ReaderResult<ArrayList<TeacherRosterInfoEntity>> reader = new ReaderResult<ArrayList<TeacherRosterInfoEntity>>(type);
        return (RequestTask) reader.postEdu(param);
    }

}
