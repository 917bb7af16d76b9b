/*
 * Builds the request for a class's family list, taking the subject from the current user and
 * expecting a ClassGroupFamilyEntity; a boolean flag can add one more filter parameter.
 */
package com.pelbelor.enteacher.aphone.poc.classmanage;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassGroupFamilyEntity;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;

import java.util.HashMap;

import zhl.common.request.RequestBuilder;
import zhl.common.request.RequestTask;

/**
 * <p>
 *   获得家长列表
 * </p>
 */
public class GetClassGroupFamily extends RequestBuilder {

    @Override
    public RequestTask buildRequest(Object... params) {
        // The second element must be a non-null Boolean, because it is unboxed into the primitive
        // parameter.
        return buildClassGroupFamily((Integer)params[0],(Boolean)params[1]);
    }

    public static RequestTask buildClassGroupFamily(Integer class_id,boolean isSubmitHomework) {

        HashMap<String, Object> param = new HashMap<String, Object>();
        
        param.put("class_id", class_id);
        param.put("subject_id", App.getCurrentUser().subject_id);
        // When the flag is false the if_only_active key is left out entirely rather than sent as
        // 0; when it is true the value 1 is sent.
        if(isSubmitHomework){
            param.put("if_only_active",1);
        }
        param.put("op_path", "ketangbao.student.getclassgroupstudentnew");
        
        TypeToken<ClassGroupFamilyEntity> type = new TypeToken<ClassGroupFamilyEntity>() {
        };

        ReaderResult<ClassGroupFamilyEntity> reader = new ReaderResult<ClassGroupFamilyEntity>(type);
        return (RequestTask) reader.postEdu(param);
    }

}
