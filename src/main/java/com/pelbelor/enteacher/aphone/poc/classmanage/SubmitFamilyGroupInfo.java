/*
 * Builds the request that submits a student's family information for a class. The private builder
 * combines the caller's class, gid, subject, student name and number, and member list with the
 * current user's business_id. It expects a list of StudentFamilyEntity back.
 */
package com.pelbelor.enteacher.aphone.poc.classmanage;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.entity.SaveFamilyMemberEntity;
import com.pelbelor.enteacher.aphone.entity.classmanage.StudentFamilyEntity;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;

import java.util.ArrayList;
import java.util.HashMap;

import zhl.common.request.RequestBuilder;
import zhl.common.request.RequestTask;

/**
 * <p>
 *   提交家庭分组信息
 * </p>
 */
public class SubmitFamilyGroupInfo extends RequestBuilder {

    @Override
    public RequestTask buildRequest(Object... params) {
        // This is the builder's only entry point. params need six elements in this order, and a
        // null at position 0, 1 or 4 throws NullPointerException when it is unboxed.
        return buildSubmitFamilyGroupInfo((Integer)params[0],(Long)params[1],(String)params[2],(String)params[3],(Integer)params[4],(ArrayList<SaveFamilyMemberEntity>)params[5]);
    }

    private static RequestTask buildSubmitFamilyGroupInfo(int class_id,long gid, String student_name,String student_no,int subject_id,ArrayList<SaveFamilyMemberEntity> familyList){
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("business_id", App.getCurrentUser().business_id);
        param.put("class_id",class_id);
        // Paging is sent as page 0 with size 0, unlike the size 20 used by the list builders here.
        param.put("page_no", 0);
        param.put("page_size", 0);
        param.put("gid",gid);
        param.put("subject_id",subject_id);
        param.put("student_name",student_name);
        param.put("student_no",student_no);
        param.put("member_list",familyList);
        param.put("op_path", "ketangbao.student.submitfamilygroupinfo");

        TypeToken<ArrayList<StudentFamilyEntity>> type = new TypeToken<ArrayList<StudentFamilyEntity>>() {};
        ReaderResult<ArrayList<StudentFamilyEntity>> reader = new ReaderResult<ArrayList<StudentFamilyEntity>>(type);
        return (RequestTask) reader.postEdu(param);
    }

}
