/*
 * Builds the request for a class's group membership, sending only class_id and the operation name
 * and expecting a ClassGroupStudentEntity.
 */
package com.pelbelor.enteacher.aphone.poc.classmanage;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassGroupStudentEntity;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;

import java.util.HashMap;

import zhl.common.request.RequestBuilder;
import zhl.common.request.RequestTask;

/**
 * <p>
 *   获得班级分组成员
 * </p>
 */
public class GetClassGroupStudent extends RequestBuilder {

    @Override
    public RequestTask buildRequest(Object... params) {
        // class_id stays boxed all the way through, so a null first element is put into the map as
        // null instead of throwing.
        return buildClassGroupStudent((Integer)params[0]);
    }

    public static RequestTask buildClassGroupStudent(Integer class_id) {

        HashMap<String, Object> param = new HashMap<String, Object>();
        
        param.put("class_id", class_id);
        param.put("op_path", "ketangbao.student.getclassgroupstudent");
        
        // The empty anonymous subclass lets Gson's TypeToken capture the generic type argument,
        // which is then handed to ReaderResult.
        TypeToken<ClassGroupStudentEntity> type = new TypeToken<ClassGroupStudentEntity>() {
        };

        ReaderResult<ClassGroupStudentEntity> reader = new ReaderResult<ClassGroupStudentEntity>(type);
        return (RequestTask) reader.postEdu(param);
    }

}
