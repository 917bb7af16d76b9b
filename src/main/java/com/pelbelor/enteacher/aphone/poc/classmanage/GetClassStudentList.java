/*
 * Builds the request for the first page of a class's student list. It uses the caller's class, id
 * type and subject together with the current user's business_id, and expects a list of
 * ClassMemberEntity.
 */
package com.pelbelor.enteacher.aphone.poc.classmanage;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.entity.ClassMemberEntity;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.RequestBuilder;
import zhl.common.request.RequestTask;

/**
 * <p>
 *   获取 学生列表
 * </p>
 */
public class GetClassStudentList extends RequestBuilder {

    @Override
    public RequestTask buildRequest(Object... params) {
        // All three elements are unboxed into ints, so each one must be a non-null Integer.
        return buildClassStudentList((int)params[0],(int)params[1],(int)params[2]);
    }

    public static RequestTask buildClassStudentList(int class_id,int id_type,int subject_id) {

        HashMap<String, Object> param = new HashMap<String, Object>();
        
        param.put("business_id", App.getCurrentUser().business_id);
        param.put("class_id",class_id);
        param.put("id_type", id_type);
        // Paging is fixed at page 0 with 20 entries, so callers cannot reach later pages through
        // this builder.
        param.put("page_no", 0);
        param.put("page_size", 20);
        param.put("subject_id", subject_id);
        param.put("op_path", "ketangbao.student.getclassstudentlist");
        
        TypeToken<List<ClassMemberEntity>> type = new TypeToken<List<ClassMemberEntity>>() {
        };

        ReaderResult<List<ClassMemberEntity>> reader = new ReaderResult<List<ClassMemberEntity>>(type);
        return (RequestTask) reader.postEdu(param);
    }

}
