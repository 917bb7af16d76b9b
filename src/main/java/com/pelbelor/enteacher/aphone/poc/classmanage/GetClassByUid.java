/*
 * Builds the request that fetches one class by its id, sending only class_id and the operation
 * name and expecting a single ClassListEntity back.
 */
package com.pelbelor.enteacher.aphone.poc.classmanage;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassListEntity;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;

import java.util.HashMap;

import zhl.common.request.RequestBuilder;
import zhl.common.request.RequestTask;

/**
 * <p>
 *   获取班级信息
 * </p>
 */
public class GetClassByUid extends RequestBuilder {

    @Override
    public RequestTask buildRequest(Object... params) {
        // Casting Object to int unboxes an Integer, so a null first element throws
        // NullPointerException and a Long throws ClassCastException.
        return buildClassByUid((int)params[0]);
    }

    public static RequestTask buildClassByUid(int class_id) {

        HashMap<String, Object> param = new HashMap<String, Object>();
        
        param.put("op_path", "group.classmanage.getclassbyuid");
        param.put("class_id", class_id);
        
        TypeToken<ClassListEntity> type = new TypeToken<ClassListEntity>() {
        };

        ReaderResult<ClassListEntity> reader = new ReaderResult<ClassListEntity>(type);
        return (RequestTask) reader.postEdu(param);
    }

}
